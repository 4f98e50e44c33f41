/*
 * Runs one insert of entry inside a Room transaction on dao.database and returns Unit.INSTANCE.
 * Variant 0 sends the entry to dao.deviceInsertAdapter.insert, and any other value sends it to
 * dao.symptomInsertAdapter.handle.
 */
package app.baby.records;

import kotlin.Unit;

import androidx.room.RoomDatabase;

import java.util.concurrent.Callable;

/**
 * Writes one SymptomRecord through the dao, with the variant choosing which adapter receives it.
 */
public final class DaoWriteTask implements Callable {
    public final int variant;
    public final SymptomRecordDao dao;
    public final SymptomRecord entry;

    public DaoWriteTask(final SymptomRecordDao dao, final SymptomRecord entry, final int variant) {
        this.variant = variant;
        this.dao = dao;
        this.entry = entry;
    }

    @Override
    public final Object call() {
        // Java chooses the branch by value, not by its position in the source, so this leading
        // default still handles only variants other than 0.
        switch (this.variant) {
            default: {
                final SymptomRecordDao dao = this.dao;
                final RoomDatabase database = dao.database;
                database.beginTransaction();
                try {
                    dao.symptomInsertAdapter.handle(this.entry);
                    database.setTransactionSuccessful();
                    // The static Unit.INSTANCE is returned rather than any result of the write.
                    return Unit.INSTANCE;
                }
                finally {
                    // Ending the transaction in finally pairs it with beginTransaction on every
                    // exit. If handle throws, setTransactionSuccessful is skipped and Room rolls
                    // the write back.
                    database.endTransaction();
                }
            }
            case 0: {
                final SymptomRecordDao dao = this.dao;
                final RoomDatabase database = dao.database;
                database.beginTransaction();
                try {
                    dao.deviceInsertAdapter.insert(this.entry);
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
