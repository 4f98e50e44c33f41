/*
 * Writes one ConnectionDefaults entity through a DiagnosisRecordDao inside a database transaction
 * when call() runs, and picks the adapter by variant: 0 uses the dao's updateAdapter, and any
 * other value uses its insertionAdapter. Both branches return NoValue.INSTANCE, and the write
 * commits only if the adapter call returns normally.
 */
package app.baby.records;

import com.obreno.apps.baby.model.BabyDatabase_Impl;

import common.NoValue;
import database.EntityWriter;
import app.database.RecordInserter;
import androidx.room.RoomDatabase;

import java.util.concurrent.Callable;

public final class JoinStateFlowLambda implements Callable {
    /**
     * Only 0 is special here, so 1, -1 or 7 all take the insertionAdapter branch.
     */
    public final int variant;
    public final ConnectionDefaults entity;
    public final DiagnosisRecordDao owner;

    public JoinStateFlowLambda(DiagnosisRecordDao diagnosisRecordDao, ConnectionDefaults connectionDefaults, int variant) {
        this.variant = variant;
        this.owner = diagnosisRecordDao;
        this.entity = connectionDefaults;
    }

    @Override
    public final Object call() {
        DiagnosisRecordDao diagnosisRecordDao;
        switch (this.variant) {
            case 0:
                diagnosisRecordDao = this.owner;
                RoomDatabase roomDatabase = (BabyDatabase_Impl) diagnosisRecordDao.database;
                roomDatabase.beginTransaction();
                try {
                    ((EntityWriter) diagnosisRecordDao.updateAdapter).insert(this.entity);
                    // Marked successful only after insert returns. If insert throws, the finally
                    // block still ends the transaction, but it is unmarked, so the write is rolled
                    // back and the exception reaches the caller.
                    roomDatabase.setTransactionSuccessful();
                    return NoValue.INSTANCE;
                } finally {
                    roomDatabase.endTransaction();
                }
            default:
                diagnosisRecordDao = this.owner;
                RoomDatabase roomDatabase2 = (BabyDatabase_Impl) diagnosisRecordDao.database;
                roomDatabase2.beginTransaction();
                try {
                    ((RecordInserter) diagnosisRecordDao.insertionAdapter).insert(this.entity);
                    roomDatabase2.setTransactionSuccessful();
                    return NoValue.INSTANCE;
                } finally {
                    roomDatabase2.endTransaction();
                }
        }
    }
}
