/*
 * Writes one ImmunizationRecord through the DAO's stored adapter inside a single database
 * transaction, run when a caller invokes call(). The kind chosen at construction selects a branch,
 * but both branches run the same steps and return Unit.INSTANCE rather than a value.
 */
package app.baby.records;

import kotlin.Unit;

import androidx.room.RoomDatabase;

import app.database.RecordInserter;

import com.obreno.apps.baby.model.BabyDatabase_Impl;

import java.util.concurrent.Callable;

public final class EntryWriteTask implements Callable {
   // 0 writes a new record, any other value an existing one; both through the insert-or-replace adapter
   public final int kind;
   public final ImmunizationRecord record;

   public final ImmunizationRecordDao dao;

   public EntryWriteTask(ImmunizationRecordDao dao, ImmunizationRecord record, int i) {
      this.kind = i;
      this.dao = dao;
      this.record = record;
   }

   @Override
   public final Object call() {
      int i = this.kind;
      ImmunizationRecordDao immunizationRecordDao = this.dao;

      switch (i) {
         case 0:
            // The cast requires the DAO's database to be a BabyDatabase_Impl; otherwise a
            // ClassCastException is thrown before any transaction starts.
            RoomDatabase database = (BabyDatabase_Impl) immunizationRecordDao.getDatabase();
            database.beginTransaction();
            try {
               ((RecordInserter) immunizationRecordDao.getTertiary()).insert(record);
               // Marked successful only after insert returns; if insert throws, the finally block
               // ends the transaction unmarked, so nothing is committed.
               database.setTransactionSuccessful();
               return Unit.INSTANCE;
            } finally {
               database.endTransaction();
            }

         default:
            // This is the same sequence as kind 0: the insert-or-replace adapter rewrites the stored row.
            RoomDatabase database2 = (BabyDatabase_Impl) immunizationRecordDao.getDatabase();
            database2.beginTransaction();
            try {
               ((RecordInserter) immunizationRecordDao.getTertiary()).insert(record);
               database2.setTransactionSuccessful();
               return Unit.INSTANCE;
            } finally {
               database2.endTransaction();
            }
      }

   }
}
