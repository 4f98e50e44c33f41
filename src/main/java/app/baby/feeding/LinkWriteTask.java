/*
 * Runs a single MoodRecord write through RecordDao as a Callable returning Unit. call() takes the
 * database from getPrimary, the inserter from getTertiary and the updater from getSecondary. Each
 * path wraps the write in its own transaction, which commits only if the write returns normally.
 */
package app.baby.feeding;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import kotlin.Unit;
import androidx.room.RoomDatabase;

import com.obreno.apps.baby.model.BabyDatabase_Impl;

import java.util.concurrent.Callable;

public final class LinkWriteTask implements Callable {

    public final int mode;

    public final RecordDao dao;

    public final MoodRecord record;

    public LinkWriteTask(RecordDao recordDao, MoodRecord moodRecord, int mode) {
        this.mode = mode;
        this.dao = recordDao;
        this.record = moodRecord;
    }

    // Mode 0 writes through the insertion adapter, any other mode through the deletion/update adapter.
    @Override
    public final Object call() {
        switch (this.mode) {
            case 0: {
                RecordDao recordDao = this.dao;
                // getPrimary is the DAO's database; the cast fails unless it is a
                // BabyDatabase_Impl.
                RoomDatabase roomDatabase = (BabyDatabase_Impl) recordDao.getPrimary();
                roomDatabase.beginTransaction();
                try {
                    ((EntityInsertionAdapter) recordDao.getTertiary()).insert(this.record);
                    roomDatabase.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    roomDatabase.endTransaction();
                }
            }
            default: {
                RecordDao recordDao = this.dao;
                RoomDatabase roomDatabase = (BabyDatabase_Impl) recordDao.getPrimary();
                roomDatabase.beginTransaction();
                try {
                    ((EntityDeletionOrUpdateAdapter) recordDao.getSecondary()).handle(this.record);
                    roomDatabase.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    roomDatabase.endTransaction();
                }
            }
        }
    }
}
