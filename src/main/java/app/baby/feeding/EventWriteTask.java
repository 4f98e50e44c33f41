/*
 * Writes one DiaperRecord through its DiaperRecordDao as a Callable, so the write can be run off
 * the calling thread. The kind value chooses the operation: 0 inserts the record and any other
 * value updates it. Either way the write runs inside a database transaction and the task returns
 * Unit.INSTANCE.
 */
package app.baby.feeding;

import androidx.room.RoomDatabase;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class EventWriteTask implements Callable {
   /**
    * Operation selector: 0 picks insert, and every other value, for example 1 or 7, picks update.
    */
   public final int kind;
   public final DiaperRecordDao owner;
   public final DiaperRecord record;

   public EventWriteTask(DiaperRecordDao owner, DiaperRecord record, int kind) {
      this.kind = kind;
      this.owner = owner;
      this.record = record;
   }

   @Override
   public final Object call() {
      Unit result;
      switch (this.kind) {
         case 0: {
            final DiaperRecordDao dao = this.owner;
            final RoomDatabase db = dao.database;
            // The transaction is marked successful only after the adapter call returns, so an
            // exception ends it unmarked and reaches the caller.
            db.beginTransaction();
            try {
               dao.insertionAdapter.insert(record);
               db.setTransactionSuccessful();
            } finally {
               db.endTransaction();
            }
            result = Unit.INSTANCE;
            return result;
         }
         // Every non-zero kind lands here and writes through updateAdapter rather than
         // insertionAdapter.
         default: {
            final DiaperRecordDao dao = this.owner;
            final RoomDatabase db = dao.database;
            db.beginTransaction();
            try {
               dao.updateAdapter.update(record);
               db.setTransactionSuccessful();
            } finally {
               db.endTransaction();
            }
            result = Unit.INSTANCE;
            return result;
         }
      }
   }
}
