/*
 * Performs one ReminderAlert write inside its own Room transaction. By kind it uses the insert
 * adapter in the helper's second field (0), the adapter in third (1), or the adapter in fourth
 * (any other value). Each branch takes the RoomDatabase from the helper's first field and returns
 * Unit.INSTANCE.
 */
package app.database;

import kotlin.Unit;

import androidx.room.RoomDatabase;

import com.obreno.apps.baby.model.BabyDatabase_Impl;

import java.util.concurrent.Callable;

public final class ReminderAlertWriteTask implements Callable {
    public final ReminderAlert entity;
    /**
     * 0 inserts. Other values pass the entity to a ReminderAlertMutationAdapter's handle, whose
     * statement depends on how that adapter was built.
     */
    public final int kind;
    public final ReminderHelper dao;

    public ReminderAlertWriteTask(ReminderHelper reminderHelper, ReminderAlert reminderAlert, int i) {
        super();
        this.kind = i;
        this.dao = reminderHelper;
        this.entity = reminderAlert;
    }

    @Override
    public final Object call() {
        // Every kind returns the same value, Unit.INSTANCE, whatever the write did.
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                ReminderHelper reminderHelper = this.dao;
                // first is cast to BabyDatabase_Impl, so a helper holding any other type fails
                // here with a ClassCastException before a transaction starts.
                RoomDatabase database = (BabyDatabase_Impl) reminderHelper.first;
                // setTransactionSuccessful runs only when the write returns normally, while endTransaction
                // runs in finally on every path. A write that throws therefore skips the first but still
                // reaches endTransaction.
                database.beginTransaction();
                try {
                    ((ReminderAlertInsertAdapter) reminderHelper.second).insert(this.entity);
                    database.setTransactionSuccessful();
                    return unit;
                } finally {
                    database.endTransaction();
                }
            // Same transaction pattern as kind 0, around the adapter in third.
            case 1:
                ReminderHelper reminderHelper2 = this.dao;
                RoomDatabase database2 = (BabyDatabase_Impl) reminderHelper2.first;
                database2.beginTransaction();
                try {
                    ((ReminderAlertMutationAdapter) reminderHelper2.third).handle(this.entity);
                    database2.setTransactionSuccessful();
                    return unit;
                } finally {
                    database2.endTransaction();
                }
            // Every kind other than 0 and 1, negatives included, lands here and uses fourth.
            default:
                ReminderHelper reminderHelper3 = this.dao;
                RoomDatabase database3 = (BabyDatabase_Impl) reminderHelper3.first;
                database3.beginTransaction();
                try {
                    ((ReminderAlertMutationAdapter) reminderHelper3.fourth).handle(this.entity);
                    database3.setTransactionSuccessful();
                    return unit;
                } finally {
                    database3.endTransaction();
                }
        }
    }
}
