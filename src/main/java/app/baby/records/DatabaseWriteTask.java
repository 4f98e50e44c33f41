/*
 * Inserts one entry in a transaction on the database returned by repository.getCache(), then
 * returns Unit.INSTANCE. The steps run in this order: the transaction begins, the entry goes to
 * the cast adapter, success is marked, and the transaction ends in finally. An exception from the
 * adapter therefore leaves the write rolled back.
 */
package app.baby.records;

import app.database.RecordInserter;
import database.MultiEntityInsertAdapter;
import kotlin.Unit;

import androidx.room.RoomDatabase;

import com.obreno.apps.baby.model.BabyDatabase_Impl;

import java.util.concurrent.Callable;

/**
 * Writes one AppointmentQuestionRecord inside a c()/o()/k() bracket, with the variant choosing the target object.
 */
public final class DatabaseWriteTask implements Callable {
    public final int variant;
    public final RecordRepository2 repository;
    public final AppointmentQuestionRecord entry;

    public DatabaseWriteTask(final RecordRepository2 repository, final AppointmentQuestionRecord entry, final int variant) {
        this.variant = variant;
        this.repository = repository;
        this.entry = entry;
    }

    @Override
    public final Object call() {
        // Variant 0 inserts through repository.lock; every other variant saves through
        // repository.store. A field holding another type throws ClassCastException.
        switch (this.variant) {
            default: {
                final RecordRepository2 repository = this.repository;
                // The cache is cast before beginTransaction, so a cache that is not a
                // BabyDatabase_Impl throws with no transaction opened.
                final RoomDatabase database = (BabyDatabase_Impl) repository.getCache();
                database.beginTransaction();
                // The adapter cast runs inside try, so a ClassCastException there still reaches
                // endTransaction without success being marked.
                try {
                    ((RecordInserter) repository.getStore()).handle(this.entry);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                }
                finally {
                    database.endTransaction();
                }
            }
            case 0: {
                final RecordRepository2 repository = this.repository;
                // This branch uses the same ordering as the default branch: the cast runs first
                // and the transaction begins after it.
                final RoomDatabase database = (BabyDatabase_Impl) repository.getCache();
                database.beginTransaction();
                try {
                    ((MultiEntityInsertAdapter) repository.getLock()).insert(this.entry);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                }
                finally {
                    database.endTransaction();
                }
            }
        }
    }
}
