/*
 * Picks an adapter from mode, then opens a transaction on the DAO's database and performs a single
 * insert or update of the record. It marks the transaction successful only after the write
 * returns, and always ends the transaction in finally, so a write that fails leaves nothing
 * committed. call() returns Unit.
 */
package app.baby.feeding;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import kotlin.Unit;
import androidx.room.RoomDatabase;

import com.obreno.apps.baby.model.BabyDatabase_Impl;

import java.util.concurrent.Callable;

/**
 * Runs one SleepRecord write through SleepRecordDao, inside its own transaction.
 */
public final class ItemWriteTask implements Callable {

    public final int mode;

    public final SleepRecordDao dao;

    public final SleepRecord record;

    public ItemWriteTask(SleepRecordDao sleepRecordDao, SleepRecord timedRecord, int mode) {
        this.mode = mode;
        this.dao = sleepRecordDao;
        this.record = timedRecord;
    }

    // Mode 0 writes through the insertion adapter, any other mode through the deletion/update adapter.
    @Override
    public final Object call() {
        switch (this.mode) {
            case 0: {
                SleepRecordDao sleepRecordDao = this.dao;
                // The DAO's database field is read directly and cast to BabyDatabase_Impl; a
                // different implementation throws before beginTransaction.
                RoomDatabase roomDatabase = (BabyDatabase_Impl) sleepRecordDao.database;
                roomDatabase.beginTransaction();
                try {
                    ((EntityInsertionAdapter) sleepRecordDao.writer).insert(this.record);
                    roomDatabase.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    roomDatabase.endTransaction();
                }
            }
            default: {
                SleepRecordDao sleepRecordDao = this.dao;
                RoomDatabase roomDatabase = (BabyDatabase_Impl) sleepRecordDao.database;
                roomDatabase.beginTransaction();
                try {
                    ((EntityDeletionOrUpdateAdapter) sleepRecordDao.updater).handle(this.record);
                    roomDatabase.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    roomDatabase.endTransaction();
                }
            }
        }
    }
}
