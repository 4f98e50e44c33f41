/*
 * Serves both deletion and update of ReminderAlert rows, chosen by kind. Kind 0 builds a DELETE
 * keyed on alertType, and any other value builds an UPDATE of all three columns keyed on the same
 * alertType. createQuery and bind switch on the same kind, so the placeholders that get bound
 * always match the statement text.
 */
package app.database;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.baby.ui.Category;

import com.obreno.apps.baby.model.BabyDatabase_Impl;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.chrono.ChronoZonedDateTime;

public final class ReminderAlertMutationAdapter extends EntityDeletionOrUpdateAdapter<Object> {
    /**
     * Fixed at construction so that createQuery and bind always agree on which statement is in
     * use.
     */
    public final int kind;
    public final ReminderHelper dao;

    public ReminderAlertMutationAdapter(ReminderHelper reminderHelper, BabyDatabase_Impl database, int i) {
        super(database);
        this.kind = i;
        this.dao = reminderHelper;
    }

    @Override
    public final String createQuery() {
        switch (this.kind) {
            case 0:
                return "DELETE FROM `ReminderAlert` WHERE `alertType` = ?";
            default:
                // OR ABORT makes a constraint conflict fail this statement and undo its own
                // changes instead of replacing another row.
                return "UPDATE OR ABORT `ReminderAlert` SET `alertType` = ?,`interval` = ?,`date` = ? WHERE `alertType` = ?";
        }
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        switch (this.kind) {
            case 0:
                ReminderAlert item = (ReminderAlert) obj;
                Category alertType = item.alertType;
                this.dao.getClass();
                statement.bindString(1, ReminderHelper.alertTypeToString(alertType));
                return;
            default:
                ReminderAlert item2 = (ReminderAlert) obj;
                Category category = item2.alertType;
                ReminderHelper reminderHelper = this.dao;
                reminderHelper.getClass();
                statement.bindString(1, ReminderHelper.alertTypeToString(category));
                statement.bindString(2, reminderHelper.intervalToString(item2.interval));
                LocalDateTime localDateTime = item2.date;
                Long l = null;
                if (localDateTime != null) {
                    // The date is converted in the device's current zone, the same as in the
                    // insert adapter, so rows written by either adapter store comparable millis.
                    ChronoZonedDateTime atZone = localDateTime.atZone(ZoneId.systemDefault());
                    if (atZone != null) {
                        Instant instant = atZone.toInstant();
                        if (instant != null) {
                            l = Long.valueOf(instant.toEpochMilli());
                        }
                    }
                }
                if (l == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, l.longValue());
                }
                // The key comes from the same item as the new values, so the update finds the row
                // by the alertType it already has, and setting alertType rewrites that same value.
                statement.bindString(4, ReminderHelper.alertTypeToString(item2.alertType));
                return;
        }
    }
}
