/*
 * Writes one GrowthRecord in a single database transaction: kind 0 inserts through the DAO's
 * delegate adapter, and any other kind updates through its option adapter. Each call opens, marks
 * and ends its own transaction and returns Unit.INSTANCE rather than a value.
 */
package app.baby.records;

import kotlin.Unit;

import androidx.room.RoomDatabase;

import app.database.RecordInserter;
import app.database.RecordUpdater;

import com.obreno.apps.baby.model.BabyDatabase_Impl;

import java.util.concurrent.Callable;

public final class RecordWriteTask implements Callable {
    // 0 writes through the first adapter, any other value through the second
    public final int kind;
    public final GrowthRecord record;
    public final GrowthRecordDao dao;

    public RecordWriteTask(GrowthRecordDao dao, GrowthRecord record, int i) {
        this.kind = i;
        this.dao = dao;
        this.record = record;
    }

    @Override
    public final Object call() {
        int i = this.kind;
        GrowthRecordDao growthRecordDao = this.dao;

        switch (i) {
            case 0:
                RoomDatabase database = (BabyDatabase_Impl) growthRecordDao.container;
                database.beginTransaction();
                try {
                    ((RecordInserter) growthRecordDao.delegate).insert(record);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }

            default:
                // This is the same sequence as kind 0, but with the update adapter.
                RoomDatabase roomDatabase = (BabyDatabase_Impl) growthRecordDao.container;
                roomDatabase.beginTransaction();
                try {
                    ((RecordUpdater) growthRecordDao.option).update(record);
                    // o() is reached only when update returned without throwing.
                    roomDatabase.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    // Always runs, even when update throws; a transaction that was never marked
                    // successful ends without committing.
                    roomDatabase.endTransaction();
                }
        }
    }
}
