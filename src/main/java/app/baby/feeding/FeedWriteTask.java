/*
 * Writes one FeedingRecord through its FeedingDao as a Callable, wrapping the write in a
 * transaction on the DAO's database. A kind of 0 calls insert on the DAO's insert adapter, seen as
 * a RecordInserter, and any other kind calls upsert on that same adapter. The task returns
 * Unit.INSTANCE once the transaction ends.
 */
package app.baby.feeding;

import androidx.room.RoomDatabase;

import app.database.RecordInserter;

import com.obreno.apps.baby.model.BabyDatabase_Impl;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class FeedWriteTask implements Callable {
   /**
    * Chooses the write: 0 inserts, and all other values, for example 1 or -1, upsert.
    */
   public final int kind;
   public final FeedingDao owner;
   public final FeedingRecord record;

   public FeedWriteTask(FeedingDao owner, FeedingRecord record, int kind) {
      this.kind = kind;
      this.owner = owner;
      this.record = record;
   }

   @Override
   public final Object call() {
      Unit result;
      switch (this.kind) {
         case 0: {
            final FeedingDao dao = this.owner;
            // The database is cast to the generated Room class before the transaction begins.
            final RoomDatabase db = (BabyDatabase_Impl) dao.database;
            db.beginTransaction();
            try {
               ((RecordInserter)dao.insertAdapter).insert(record);
               // Success is marked only after insert returns; if insert throws, endTransaction in
               // the finally block still runs, with the transaction unmarked.
               db.setTransactionSuccessful();
            } finally {
               db.endTransaction();
            }
            result = Unit.INSTANCE;
            return result;
         }
         // Non-zero kinds go through the same adapter object as kind 0, calling upsert instead of
         // insert.
         default: {
            final FeedingDao dao = this.owner;
            final RoomDatabase db = (BabyDatabase_Impl) dao.database;
            db.beginTransaction();
            try {
               ((RecordInserter)dao.insertAdapter).upsert(record);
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
