/*
 * Binds a ReminderAlert to one INSERT OR REPLACE on the ReminderAlert table. The alert type and
 * interval are written as strings from ReminderHelper, and the date as epoch milliseconds, or NULL
 * when there is no date.
 */
package app.database;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.baby.ui.Category;

import com.obreno.apps.baby.model.BabyDatabase_Impl;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.chrono.ChronoZonedDateTime;

public final class ReminderAlertInsertAdapter extends EntityInsertionAdapter<Object> {
    public final ReminderHelper dao;

    public ReminderAlertInsertAdapter(ReminderHelper reminderHelper, BabyDatabase_Impl database) {
        super(database);
        this.dao = reminderHelper;
    }

    @Override
    public final String createQuery() {
        // OR REPLACE makes SQLite delete any row that conflicts under a uniqueness constraint and
        // write this one, so inserting an existing key overwrites it instead of failing.
        return "INSERT OR REPLACE INTO `ReminderAlert` (`alertType`,`interval`,`date`) VALUES (?,?,?)";
    }

    /**
     * Parameter positions 1 to 3 follow the column order in the statement from createQuery().
     */
    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        Long l;
        ReminderAlert item = (ReminderAlert) obj;
        Category alertType = item.alertType;
        ReminderHelper dao = this.dao;
        // Dereferencing dao makes a null helper throw here, before the static alertTypeToString
        // call.
        dao.getClass();
        statement.bindString(1, ReminderHelper.alertTypeToString(alertType));
        statement.bindString(2, dao.intervalToString(item.interval));
        LocalDateTime localDateTime = item.date;
        if (localDateTime == null) {
            l = null;
        } else {
            // The local time is read in the device's current zone: 12:00 local in a UTC+2 zone
            // binds the millis of 10:00 UTC.
            ChronoZonedDateTime atZone = localDateTime.atZone(ZoneId.systemDefault());
            if (atZone == null) {
                l = null;
            } else {
                Instant instant = atZone.toInstant();
                l = instant == null ? null : Long.valueOf(instant.toEpochMilli());
            }
        }
        if (l == null) {
            statement.bindNull(3);
        } else {
            statement.bindLong(3, l.longValue());
        }
    }
}
