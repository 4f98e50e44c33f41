package app.database;

import com.obreno.apps.baby.model.BabyDatabase_Impl;

import java.util.concurrent.Callable;

/**
 * kind 0 writes through the adapter in second, kind 1 through the one in third, and any other kind
 * through the one in fourth.
 */
public final class ReminderAlertWriteTask implements Callable {
    public final ReminderAlert entity;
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
        // Every kind returns the same value, kotlin.Unit.INSTANCE, whatever the write did.
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                ReminderHelper reminderHelper = this.dao;
                V0.q_2 database = (BabyDatabase_Impl) reminderHelper.first;
                // o runs only when the write returns normally, while k runs in finally on every
                // path. A write that throws therefore skips o but still reaches k.
                database.c();
                try {
                    ((ReminderAlertInsertAdapter) reminderHelper.second).h(this.entity);
                    database.o();
                    return unit;
                } finally {
                    database.k();
                }
            case 1:
                ReminderHelper reminderHelper2 = this.dao;
                V0.q_2 database2 = (BabyDatabase_Impl) reminderHelper2.first;
                database2.c();
                try {
                    ((ReminderAlertMutationAdapter) reminderHelper2.third).f(this.entity);
                    database2.o();
                    return unit;
                } finally {
                    database2.k();
                }
            default:
                ReminderHelper reminderHelper3 = this.dao;
                V0.q_2 database3 = (BabyDatabase_Impl) reminderHelper3.first;
                database3.c();
                try {
                    ((ReminderAlertMutationAdapter) reminderHelper3.fourth).f(this.entity);
                    database3.o();
                    return unit;
                } finally {
                    database3.k();
                }
        }
    }
}
