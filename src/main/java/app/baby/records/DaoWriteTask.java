package app.baby.records;

import java.util.concurrent.Callable;

/**
 * Writes one ReminderEntry through the dao, with the variant choosing which adapter receives it.
 */
public final class DaoWriteTask implements Callable {
    public final int variant;
    public final SymptomRecordDao dao;
    public final ReminderEntry entry;

    public DaoWriteTask(final SymptomRecordDao dao, final ReminderEntry entry, final int variant) {
        this.variant = variant;
        this.dao = dao;
        this.entry = entry;
    }

    @Override
    public final Object call() {
        // Every variant except 0 goes to symptomInsertAdapter; variant 0 alone uses
        // deviceInsertAdapter.
        switch (this.variant) {
            default: {
                final SymptomRecordDao dao = this.dao;
                final V0.q_2 database = dao.database;
                // o() is reached only when the adapter call returns normally; k() runs in every
                // case.
                database.c();
                try {
                    dao.symptomInsertAdapter.f(this.entry);
                    database.o();
                    // The static kotlin.Unit.INSTANCE is returned rather than any result of the write.
                    return kotlin.Unit.INSTANCE;
                }
                finally {
                    database.k();
                }
            }
            case 0: {
                final SymptomRecordDao dao = this.dao;
                final V0.q_2 database = dao.database;
                database.c();
                try {
                    dao.deviceInsertAdapter.h(this.entry);
                    database.o();
                    return kotlin.Unit.INSTANCE;
                }
                finally {
                    database.k();
                }
            }
        }
    }
}
