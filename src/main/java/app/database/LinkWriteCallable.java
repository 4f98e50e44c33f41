/*
 * Wraps a single write of a Child as a Callable against the BabyDao's Room database. The
 * transaction is begun, the adapter call made and then marked successful, and endTransaction() in
 * finally commits only if that mark was reached, so an exception rolls the write back and leaves
 * call().
 */
package app.database;

import kotlin.Unit;
import androidx.room.RoomDatabase;

import java.util.concurrent.Callable;

/**
 * Key 0 inserts the child through childInsertAdapter (BabyDao.saveChild), and any other key
 * updates it through childChangeAdapter (BabyDao.saveChildPhoto).
 * Each runs in its own transaction and returns Unit.INSTANCE.
 */
public final class LinkWriteCallable implements Callable {
    public final int key;
    public final BabyDao database;
    public final Child entity;

    public LinkWriteCallable(BabyDao database, Child entity, int key) {
        this.key = key;
        this.database = database;
        this.entity = entity;
    }

    @Override
    public final Object call() {
        switch (key) {
            case 0:
                // The local RoomDatabase shadows the BabyDao field named database, so the DAO is
                // reached through this.database.
                RoomDatabase database = this.database.database;
                database.beginTransaction();
                try {
                    this.database.getChildInsertAdapter().insert(entity);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return Unit.INSTANCE;
            default:
                RoomDatabase database2 = this.database.database;
                database2.beginTransaction();
                try {
                    this.database.getChildChangeAdapter().handle(entity);
                    // Skipped when handle throws, which makes endTransaction() roll back instead
                    // of commit.
                    database2.setTransactionSuccessful();
                } finally {
                    database2.endTransaction();
                }
                return Unit.INSTANCE;
        }
    }
}
