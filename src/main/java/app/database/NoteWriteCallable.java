/*
 * Wraps one write of an AppPurchaseInfo as a Callable on the BabyDao's Room database. The adapter
 * call sits between beginTransaction() and setTransactionSuccessful(), and endTransaction() in
 * finally commits only when that mark was reached, so a failing write is rolled back and its
 * exception reaches the caller.
 */
package app.database;

import kotlin.Unit;
import androidx.room.RoomDatabase;

import java.util.concurrent.Callable;

/**
 * Key 0 inserts the App row through appInsertAdapter (BabyDao.saveApp), and any other key
 * updates it through appUpdateAdapter.
 * Each runs in its own transaction and returns Unit.INSTANCE.
 */
public final class NoteWriteCallable implements Callable {
    public final int key;
    public final BabyDao database;
    public final AppPurchaseInfo entity;

    public NoteWriteCallable(BabyDao database, AppPurchaseInfo entity, int key) {
        this.key = key;
        this.database = database;
        this.entity = entity;
    }

    @Override
    public final Object call() {
        switch (key) {
            case 0:
                // Named like the DAO field it shadows, so the adapters are reached through
                // this.database.
                RoomDatabase database = this.database.database;
                database.beginTransaction();
                try {
                    this.database.getAppInsertAdapter().insert(entity);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                // Unit.INSTANCE is returned only after endTransaction() has run, so a caller
                // receiving it knows the transaction has closed.
                return Unit.INSTANCE;
            default:
                RoomDatabase database2 = this.database.database;
                database2.beginTransaction();
                try {
                    this.database.getAppUpdateAdapter().handle(entity);
                    database2.setTransactionSuccessful();
                } finally {
                    database2.endTransaction();
                }
                return Unit.INSTANCE;
        }
    }
}
