/*
 * Runs one PumpingRecord write through PumpingRecordStore as a Callable that returns Unit. call()
 * opens a transaction on the store's database, inserts or updates the record, marks success, and
 * ends the transaction in a finally block. An exception from the write skips the success mark, so
 * nothing is committed.
 */
package app.baby.feeding;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import kotlin.Unit;
import androidx.room.RoomDatabase;

import com.obreno.apps.baby.model.BabyDatabase_Impl;

import java.util.concurrent.Callable;

public final class HistoryWriteTask implements Callable {

    public final int mode;

    public final PumpingRecordStore store;

    public final PumpingRecord record;

    public HistoryWriteTask(PumpingRecordStore pumpingRecordStore, PumpingRecord pumpingRecord, int mode) {
        this.mode = mode;
        this.store = pumpingRecordStore;
        this.record = pumpingRecord;
    }

    // Mode 0 writes through the insertion adapter, any other mode through the deletion/update adapter.
    @Override
    public final Object call() {
        switch (this.mode) {
            case 0: {
                PumpingRecordStore pumpingRecordStore = this.store;
                // getDatabase already returns a RoomDatabase, so no cast is needed here, unlike
                // the sibling tasks.
                RoomDatabase roomDatabase = pumpingRecordStore.getDatabase();
                roomDatabase.beginTransaction();
                try {
                    ((EntityInsertionAdapter) pumpingRecordStore.tertiary).insert(this.record);
                    roomDatabase.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    roomDatabase.endTransaction();
                }
            }
            default: {
                PumpingRecordStore pumpingRecordStore = this.store;
                RoomDatabase roomDatabase = pumpingRecordStore.getDatabase();
                roomDatabase.beginTransaction();
                try {
                    // A new RecordUpdater is built on each call and bound to the same database, so
                    // its write falls inside the transaction opened just above.
                    new app.database.RecordUpdater(roomDatabase, 23).handle(this.record);
                    // Reached only if the update did not throw; otherwise endTransaction rolls the
                    // work back.
                    roomDatabase.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    roomDatabase.endTransaction();
                }
            }
        }
    }
}
