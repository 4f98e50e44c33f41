/*
 * Performs one FeedingRecord write inside a Room transaction and returns Unit, choosing the write
 * path by kind. The write commits only if it returns without throwing.
 */
package app.baby.records;

import kotlin.Unit;

import androidx.room.RoomDatabase;

import com.obreno.apps.baby.model.BabyDatabase_Impl;

import app.database.RecordInserter;

import java.util.concurrent.Callable;

/**
 * Kind 0 writes the payload through the DAO's data field. Any other kind uses the delegate's
 * insert. Both return Unit.INSTANCE.
 */
public final class WriteCallable implements Callable {
    public final int kind;
    public final DevelopmentalRecordDao owner;
    public final FeedingRecord payload;

    /**
     * The third argument becomes kind. The record is held and passed to the chosen write each time
     * call runs.
     */
    public WriteCallable(DevelopmentalRecordDao owner, FeedingRecord record, int i) {
        this.kind = i;
        this.owner = owner;
        this.payload = record;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (this.kind) {
            case 0:
                final DevelopmentalRecordDao developmentalRecordDao2 = this.owner;
                final RoomDatabase database2 = (BabyDatabase_Impl) developmentalRecordDao2.database;
                database2.beginTransaction();
                try {
                    ((o3.h) developmentalRecordDao2.data).h(this.payload);
                    // If the write throws, this line is skipped, and endTransaction rolls the
                    // transaction back before the exception leaves call.
                    database2.setTransactionSuccessful();
                } finally {
                    database2.endTransaction();
                }
                return Unit.INSTANCE;
            default:
                final DevelopmentalRecordDao developmentalRecordDao = this.owner;
                final RoomDatabase database = (BabyDatabase_Impl) developmentalRecordDao.database;
                database.beginTransaction();
                try {
                    ((RecordInserter) developmentalRecordDao.delegate).insert(this.payload);
                    // Same commit rule as kind 0: success is marked only after insert returns, and
                    // endTransaction in finally always runs.
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return Unit.INSTANCE;
        }
    }
}
