/*
 * Runs one ActivityRecord write through ActivityRecordDao as a Callable that returns Unit. call()
 * chooses the adapter from mode, opens a transaction on the DAO's database, writes the record,
 * marks the transaction successful and then ends it in a finally block. If the write throws, the
 * success mark is skipped and the transaction is not committed.
 */
package app.baby.feeding;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import kotlin.Unit;
import androidx.room.RoomDatabase;

import com.obreno.apps.baby.model.BabyDatabase_Impl;

import java.util.concurrent.Callable;

public final class EntityWriteTask implements Callable {

    public final int mode;

    public final ActivityRecordDao dao;

    public final ActivityRecord record;

    public EntityWriteTask(ActivityRecordDao activityRecordDao, ActivityRecord activityRecord, int mode) {
        this.mode = mode;
        this.dao = activityRecordDao;
        this.record = activityRecord;
    }

    // Mode 0 writes through the insertion adapter, any other mode through the deletion/update adapter.
    @Override
    public final Object call() {
        switch (this.mode) {
            case 0: {
                ActivityRecordDao activityRecordDao = this.dao;
                // The source is cast to BabyDatabase_Impl, so a DAO backed by any other database
                // type fails here with ClassCastException before a transaction is opened.
                RoomDatabase roomDatabase = (BabyDatabase_Impl) activityRecordDao.getSource();
                roomDatabase.beginTransaction();
                try {
                    ((EntityInsertionAdapter) activityRecordDao.getInserter()).insert(this.record);
                    // Without this mark, endTransaction would roll the insert back; it runs only
                    // when insert returned normally.
                    roomDatabase.setTransactionSuccessful();
                    // The return value is chosen before the finally block runs, so the commit
                    // happens after this line.
                    return Unit.INSTANCE;
                } finally {
                    roomDatabase.endTransaction();
                }
            }
            default: {
                ActivityRecordDao activityRecordDao = this.dao;
                RoomDatabase roomDatabase = (BabyDatabase_Impl) activityRecordDao.getSource();
                roomDatabase.beginTransaction();
                try {
                    ((EntityDeletionOrUpdateAdapter) activityRecordDao.getUpdater()).handle(this.record);
                    roomDatabase.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    roomDatabase.endTransaction();
                }
            }
        }
    }
}
