package app.baby.records;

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
        // Variant 0 casts repository.lock to o3.h; every other variant casts repository.store to
        // o3.d_2. A field holding another type throws ClassCastException before o() is reached.
        switch (this.variant) {
            default: {
                final RecordRepository2 repository = this.repository;
                final RoomDatabase database = (BabyDatabase_Impl) repository.database;
                // If f throws, o() is skipped but k() still runs in the finally block.
                database.beginTransaction();
                try {
                    ((o3.d_2) repository.store).f(this.entry);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                }
                finally {
                    database.endTransaction();
                }
            }
            case 0: {
                final RecordRepository2 repository = this.repository;
                final RoomDatabase database = (BabyDatabase_Impl) repository.database;
                database.beginTransaction();
                try {
                    ((o3.h) repository.lock).h(this.entry);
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
