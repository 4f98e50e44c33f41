/*
 * Runs one write of a MedicationRecord inside a transaction on the repository's owner database and
 * returns Unit.INSTANCE once the write completes.
 */
package app.baby.records;

import app.database.RecordInserter;
import app.database.RecordUpdater;
import kotlin.Unit;

import androidx.room.RoomDatabase;

import com.obreno.apps.baby.model.BabyDatabase_Impl;

import java.util.concurrent.Callable;

/**
 * Writes one MedicationRecord. kind 0 goes through the insert adapter, and any other kind goes through the update adapter.
 */
public final class WriteTask implements Callable {
    public final int kind;
    public final RecordRepository repository;
    public final MedicationRecord item;

    public WriteTask(RecordRepository repository, MedicationRecord item, int kind) {
        this.kind = kind;
        this.repository = repository;
        this.item = item;
    }

    @Override
    public final Object call() {
        switch (kind) {
            case 0: {
                // owner must be a BabyDatabase_Impl and extra a RecordInserter, or the casts throw
                // ClassCastException; the owner cast happens before the transaction starts.
                RoomDatabase global = (BabyDatabase_Impl) this.repository.owner;
                global.beginTransaction();
                try {
                    ((RecordInserter) this.repository.extra).insert(this.item);
                    // Marked successful only after insert returns; if insert throws, the finally
                    // still ends the transaction, but unmarked, so the write is rolled back.
                    global.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    global.endTransaction();
                }
            }
            default: {
                // Same transaction pattern, but holder must be a RecordUpdater, and its handle
                // method performs the write.
                RoomDatabase global = (BabyDatabase_Impl) this.repository.owner;
                global.beginTransaction();
                try {
                    ((RecordUpdater) this.repository.holder).handle(this.item);
                    global.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    global.endTransaction();
                }
            }
        }
    }
}
