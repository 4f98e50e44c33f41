/*
 * Inserts rows into many different tables through a single Room insertion adapter, whose integer
 * kind picks both the INSERT statement and the way an entity's fields are bound to it. Room gets
 * the SQL from createQuery, which returns c's text for that kind. Room then hands each entity to
 * bind, which wraps the statement and passes it to e. e casts the entity to the type its kind
 * expects and binds the fields in the column order of that SQL, turning dates into epoch
 * milliseconds and flags into 0 or 1. Kinds 13 to 24 pass that binding to private helpers, one per
 * record table.
 */
package database;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.RoomDatabase;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.chrono.ChronoZonedDateTime;

import app.diary.Diary;
import app.diary.DiaryEntry;
import app.baby.feeding.ActivityRecord;
import app.baby.feeding.DiaperRecord;
import app.baby.feeding.FeedingRecord;
import app.baby.feeding.MoodRecord;
import app.baby.feeding.PumpingRecord;
import app.baby.feeding.SleepRecord;
import app.photo.Photo;
import app.baby.records.DiagnosisRecord;
import app.baby.records.TemperatureRecord;
import app.baby.records.DevelopmentalRecord;
import app.baby.records.GrowthRecord;
import app.baby.records.ImmunizationRecord;
import app.baby.records.MedicationRecord;
import app.baby.records.AppointmentQuestionRecord;
import app.baby.records.SymptomRecord;
import app.baby.records.AppointmentRecord;
import app.support.SharedHelpers;
import app.database.AppPurchaseInfo;
import app.database.Child;
import app.database.Device;
import app.database.LogEntry;
import androidx.work.impl.model.Dependency;
import androidx.work.impl.model.Preference;
import androidx.work.impl.model.SystemIdInfo;
import androidx.work.impl.model.WorkName;

/**
 * The only state is kind, so one instance serves one table and one conflict rule for its whole
 * life. The type parameter is Object, so the compiler accepts any entity. The only type check is
 * the cast at the top of each case in e. An entity that does not match the kind fails there with
 * ClassCastException before any value is bound.
 */
public final class MultiEntityInsertAdapter extends EntityInsertionAdapter<Object> {
    // Selects the table and entity type this adapter inserts.
    public final int kind;

    /**
     * The kind given here must match the entity type later passed to bind. Kinds 0 to 28 each
     * expect one concrete type, and a mismatched pair compiles but fails at run time in e. Values
     * outside 0 to 28 still construct without error.
     */
    public MultiEntityInsertAdapter(RoomDatabase database, int kind) {
        // Room's base adapter keeps the database so it can prepare the statement whose SQL
        // createQuery returns.
        super(database);
        // Set once and final, so c and e switch on the same value for the adapter's whole life.
        // Renumbering a case in one switch without the other would pair a query with the wrong
        // bindings.
        this.kind = kind;
    }

    /**
     * Room calls this for the SQL it prepares. Delegating to c keeps the text for every kind in
     * one switch.
     */
    @Override
    public final String createQuery() {
        return c();
    }

    /**
     * Returns one INSERT per kind, with a positional placeholder for each listed column. e binds
     * position n to the n-th column of that list, so reordering or adding a column here needs the
     * same change in the matching case of e. The OR ABORT, OR REPLACE or OR IGNORE prefix sets
     * what SQLite does when a row breaks a uniqueness constraint. Kinds outside 0 to 28, negative
     * ones included, fall to the default branch.
     */
    public final String c() {
        switch (this.kind) {
            case 0:
                // LogRecord takes four values. The id placeholder is wrapped in nullif, so the
                // code bound at position 3 is stored as NULL when it is 0 and as itself otherwise:
                // code 0 gives NULL, code 42 gives 42. OR ABORT makes a constraint conflict fail
                // the statement instead of replacing a row.
                return "INSERT OR ABORT INTO `LogRecord` (`type`,`message`,`id`,`date`) VALUES (?,?,nullif(?, 0),?)";
            case 1:
                // Photo has only guid and imageData. With OR REPLACE, a new row that collides with
                // a stored row under a uniqueness constraint deletes that row before it is
                // inserted.
                return "INSERT OR REPLACE INTO `Photo` (`guid`,`imageData`) VALUES (?,?)";
            case 2:
                // App lists five own columns, then the twelve shared columns from guid to
                // imageData, so 5 + 12 = 17 placeholders. OR IGNORE skips a conflicting row
                // without error and leaves the stored row unchanged.
                return "INSERT OR IGNORE INTO `App` (`didBuyUpgrade`,`pin`,`subscriptionExpirationDate`,`subscriptionGracePeriodExpirationDate`,`purchaseToken`,`guid`,`remoteId`,`serverChangeTag`,`created`,`lastSynced`,`lastUpdated`,`isRemoved`,`isResend`,`isPhotoOnServerIsNewer`,`photoLastUpdated`,`isPhotoStale`,`imageData`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 3:
                // Device also has five own columns plus the same twelve-column tail, 17 in total,
                // but conflicts replace the stored row.
                return "INSERT OR REPLACE INTO `Device` (`name`,`nickname`,`isCurrent`,`screenScale`,`screenSize`,`guid`,`remoteId`,`serverChangeTag`,`created`,`lastSynced`,`lastUpdated`,`isRemoved`,`isResend`,`isPhotoOnServerIsNewer`,`photoLastUpdated`,`isPhotoStale`,`imageData`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 4:
                // Child puts seven own columns, isCurrent through dueDate, before the
                // twelve-column tail, so 7 + 12 = 19.
                return "INSERT OR REPLACE INTO `Child` (`isCurrent`,`firstName`,`gender`,`birthday`,`birthDeliveryMethod`,`birthType`,`dueDate`,`guid`,`remoteId`,`serverChangeTag`,`created`,`lastSynced`,`lastUpdated`,`isRemoved`,`isResend`,`isPhotoOnServerIsNewer`,`photoLastUpdated`,`isPhotoStale`,`imageData`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 5:
                // Diary has a single own column, childGUID, so the tail starts at position 2 and
                // the count is 1 + 12 = 13.
                return "INSERT OR REPLACE INTO `Diary` (`childGUID`,`guid`,`remoteId`,`serverChangeTag`,`created`,`lastSynced`,`lastUpdated`,`isRemoved`,`isResend`,`isPhotoOnServerIsNewer`,`photoLastUpdated`,`isPhotoStale`,`imageData`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 6:
                // DiaryEntry has seven own columns, date through title, ahead of the tail, giving
                // 19 placeholders under OR REPLACE.
                return "INSERT OR REPLACE INTO `DiaryEntry` (`date`,`diaryGUID`,`deviceGUID`,`content`,`remoteStatus`,`sourceId`,`title`,`guid`,`remoteId`,`serverChangeTag`,`created`,`lastSynced`,`lastUpdated`,`isRemoved`,`isResend`,`isPhotoOnServerIsNewer`,`photoLastUpdated`,`isPhotoStale`,`imageData`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 7:
                // Same columns and count as kind 5. Only the conflict rule differs, so a clashing
                // Diary row makes this insert fail instead of overwriting.
                return "INSERT OR ABORT INTO `Diary` (`childGUID`,`guid`,`remoteId`,`serverChangeTag`,`created`,`lastSynced`,`lastUpdated`,`isRemoved`,`isResend`,`isPhotoOnServerIsNewer`,`photoLastUpdated`,`isPhotoStale`,`imageData`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 8:
                // Same DiaryEntry columns as kind 6, but under OR ABORT, so a clash fails the
                // insert and leaves the stored entry as it was.
                return "INSERT OR ABORT INTO `DiaryEntry` (`date`,`diaryGUID`,`deviceGUID`,`content`,`remoteStatus`,`sourceId`,`title`,`guid`,`remoteId`,`serverChangeTag`,`created`,`lastSynced`,`lastUpdated`,`isRemoved`,`isResend`,`isPhotoOnServerIsNewer`,`photoLastUpdated`,`isPhotoStale`,`imageData`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 9:
                // The text matches kind 6, and e binds it with the same steps, so the two kinds
                // behave alike.
                return "INSERT OR REPLACE INTO `DiaryEntry` (`date`,`diaryGUID`,`deviceGUID`,`content`,`remoteStatus`,`sourceId`,`title`,`guid`,`remoteId`,`serverChangeTag`,`created`,`lastSynced`,`lastUpdated`,`isRemoved`,`isResend`,`isPhotoOnServerIsNewer`,`photoLastUpdated`,`isPhotoStale`,`imageData`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 10:
                // The record tables from here to kind 24 share a middle group of seven columns:
                // childGUID, deviceGUID, date, notes, isPrimaryRecord, recordType and
                // remoteStatus. That group comes before the twelve-column tail. Each table's own
                // columns come first, so its count is own + 7 + 12. AppointmentQuestionRecord has
                // two own columns, isCompleted and question, giving 21.
                return "INSERT OR REPLACE INTO `AppointmentQuestionRecord` (`isCompleted`,`question`,`childGUID`,`deviceGUID`,`date`,`notes`,`isPrimaryRecord`,`recordType`,`remoteStatus`,`guid`,`remoteId`,`serverChangeTag`,`created`,`lastSynced`,`lastUpdated`,`isRemoved`,`isResend`,`isPhotoOnServerIsNewer`,`photoLastUpdated`,`isPhotoStale`,`imageData`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 11:
                // One own column, type, so 1 + 7 + 12 = 20.
                return "INSERT OR REPLACE INTO `AppointmentRecord` (`type`,`childGUID`,`deviceGUID`,`date`,`notes`,`isPrimaryRecord`,`recordType`,`remoteStatus`,`guid`,`remoteId`,`serverChangeTag`,`created`,`lastSynced`,`lastUpdated`,`isRemoved`,`isResend`,`isPhotoOnServerIsNewer`,`photoLastUpdated`,`isPhotoStale`,`imageData`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 12:
                // milestoneId is the one own column, giving 20 placeholders.
                return "INSERT OR REPLACE INTO `DevelopmentalRecord` (`milestoneId`,`childGUID`,`deviceGUID`,`date`,`notes`,`isPrimaryRecord`,`recordType`,`remoteStatus`,`guid`,`remoteId`,`serverChangeTag`,`created`,`lastSynced`,`lastUpdated`,`isRemoved`,`isResend`,`isPhotoOnServerIsNewer`,`photoLastUpdated`,`isPhotoStale`,`imageData`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 13:
                // diagnosisId is the one own column, again 20 placeholders.
                return "INSERT OR REPLACE INTO `DiagnosisRecord` (`diagnosisId`,`childGUID`,`deviceGUID`,`date`,`notes`,`isPrimaryRecord`,`recordType`,`remoteStatus`,`guid`,`remoteId`,`serverChangeTag`,`created`,`lastSynced`,`lastUpdated`,`isRemoved`,`isResend`,`isPhotoOnServerIsNewer`,`photoLastUpdated`,`isPhotoStale`,`imageData`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 14:
                // Three measurements head the list, so the middle group begins at position 4 and
                // the count is 3 + 7 + 12 = 22.
                return "INSERT OR REPLACE INTO `GrowthRecord` (`head`,`height`,`weight`,`childGUID`,`deviceGUID`,`date`,`notes`,`isPrimaryRecord`,`recordType`,`remoteStatus`,`guid`,`remoteId`,`serverChangeTag`,`created`,`lastSynced`,`lastUpdated`,`isRemoved`,`isResend`,`isPhotoOnServerIsNewer`,`photoLastUpdated`,`isPhotoStale`,`imageData`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 15:
                // typeId alone precedes the middle group, giving 20 placeholders.
                return "INSERT OR REPLACE INTO `ImmunizationRecord` (`typeId`,`childGUID`,`deviceGUID`,`date`,`notes`,`isPrimaryRecord`,`recordType`,`remoteStatus`,`guid`,`remoteId`,`serverChangeTag`,`created`,`lastSynced`,`lastUpdated`,`isRemoved`,`isResend`,`isPhotoOnServerIsNewer`,`photoLastUpdated`,`isPhotoStale`,`imageData`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 16:
                // Three own columns, dosageAmount, dosageUnitId and name, give 22 placeholders,
                // the same as GrowthRecord.
                return "INSERT OR REPLACE INTO `MedicationRecord` (`dosageAmount`,`dosageUnitId`,`name`,`childGUID`,`deviceGUID`,`date`,`notes`,`isPrimaryRecord`,`recordType`,`remoteStatus`,`guid`,`remoteId`,`serverChangeTag`,`created`,`lastSynced`,`lastUpdated`,`isRemoved`,`isResend`,`isPhotoOnServerIsNewer`,`photoLastUpdated`,`isPhotoStale`,`imageData`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 17:
                // symptomId is the one own column, giving 20 placeholders.
                return "INSERT OR REPLACE INTO `SymptomRecord` (`symptomId`,`childGUID`,`deviceGUID`,`date`,`notes`,`isPrimaryRecord`,`recordType`,`remoteStatus`,`guid`,`remoteId`,`serverChangeTag`,`created`,`lastSynced`,`lastUpdated`,`isRemoved`,`isResend`,`isPhotoOnServerIsNewer`,`photoLastUpdated`,`isPhotoStale`,`imageData`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 18:
                // routeId and temperature precede the middle group, so 2 + 7 + 12 = 21.
                return "INSERT OR REPLACE INTO `TemperatureRecord` (`routeId`,`temperature`,`childGUID`,`deviceGUID`,`date`,`notes`,`isPrimaryRecord`,`recordType`,`remoteStatus`,`guid`,`remoteId`,`serverChangeTag`,`created`,`lastSynced`,`lastUpdated`,`isRemoved`,`isResend`,`isPhotoOnServerIsNewer`,`photoLastUpdated`,`isPhotoStale`,`imageData`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 19:
                // duration and name are the two own columns, giving 21 placeholders.
                return "INSERT OR REPLACE INTO `ActivityRecord` (`duration`,`name`,`childGUID`,`deviceGUID`,`date`,`notes`,`isPrimaryRecord`,`recordType`,`remoteStatus`,`guid`,`remoteId`,`serverChangeTag`,`created`,`lastSynced`,`lastUpdated`,`isRemoved`,`isResend`,`isPhotoOnServerIsNewer`,`photoLastUpdated`,`isPhotoStale`,`imageData`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 20:
                // Ten own columns, color through type, give the 29 placeholders bound by
                // bindDiaperRecord.
                return "INSERT OR REPLACE INTO `DiaperRecord` (`color`,`diaperBrand`,`diaperSize`,`diaperSizeDetail`,`rash`,`recommendationID`,`skinAppearance`,`tags`,`texture`,`type`,`childGUID`,`deviceGUID`,`date`,`notes`,`isPrimaryRecord`,`recordType`,`remoteStatus`,`guid`,`remoteId`,`serverChangeTag`,`created`,`lastSynced`,`lastUpdated`,`isRemoved`,`isResend`,`isPhotoOnServerIsNewer`,`photoLastUpdated`,`isPhotoStale`,`imageData`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 21:
                // The widest statement. It has nineteen own columns for bottle, food and side
                // values, so the middle group starts at position 20 and the tail at 27, and 19 + 7
                // + 12 = 38.
                return "INSERT OR REPLACE INTO `FeedingRecord` (`bottleBreastMilkUsed`,`bottleDuration`,`bottleFormulaMilkUsed`,`bottleMetricAmount`,`bottlePaused`,`bottleStartDate`,`endDate`,`foodName`,`foodQuantity`,`foodReaction`,`inProgress`,`leftDuration`,`leftPaused`,`leftStartDate`,`rightDuration`,`rightPaused`,`rightStartDate`,`usedLeftSide`,`usedRightSide`,`childGUID`,`deviceGUID`,`date`,`notes`,`isPrimaryRecord`,`recordType`,`remoteStatus`,`guid`,`remoteId`,`serverChangeTag`,`created`,`lastSynced`,`lastUpdated`,`isRemoved`,`isResend`,`isPhotoOnServerIsNewer`,`photoLastUpdated`,`isPhotoStale`,`imageData`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 22:
                // duration and moodId are the own columns, giving 21 placeholders.
                return "INSERT OR REPLACE INTO `MoodRecord` (`duration`,`moodId`,`childGUID`,`deviceGUID`,`date`,`notes`,`isPrimaryRecord`,`recordType`,`remoteStatus`,`guid`,`remoteId`,`serverChangeTag`,`created`,`lastSynced`,`lastUpdated`,`isRemoved`,`isResend`,`isPhotoOnServerIsNewer`,`photoLastUpdated`,`isPhotoStale`,`imageData`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 23:
                // Nine own columns, amount through rightUsed, so 9 + 7 + 12 = 28.
                return "INSERT OR REPLACE INTO `PumpingRecord` (`amount`,`duration`,`inProgress`,`lastRestartDate`,`leftUsed`,`leftAmount`,`rightAmount`,`paused`,`rightUsed`,`childGUID`,`deviceGUID`,`date`,`notes`,`isPrimaryRecord`,`recordType`,`remoteStatus`,`guid`,`remoteId`,`serverChangeTag`,`created`,`lastSynced`,`lastUpdated`,`isRemoved`,`isResend`,`isPhotoOnServerIsNewer`,`photoLastUpdated`,`isPhotoStale`,`imageData`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 24:
                // endDate is the only own column, giving 20 placeholders.
                return "INSERT OR REPLACE INTO `SleepRecord` (`endDate`,`childGUID`,`deviceGUID`,`date`,`notes`,`isPrimaryRecord`,`recordType`,`remoteStatus`,`guid`,`remoteId`,`serverChangeTag`,`created`,`lastSynced`,`lastUpdated`,`isRemoved`,`isResend`,`isPhotoOnServerIsNewer`,`photoLastUpdated`,`isPhotoStale`,`imageData`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 25:
                // The remaining kinds use the androidx.work model classes imported above.
                // Dependency is inserted with OR IGNORE, so a pair that already exists is skipped
                // instead of failing.
                return "INSERT OR IGNORE INTO `Dependency` (`work_spec_id`,`prerequisite_id`) VALUES (?,?)";
            case 26:
                // Preference is keyed by key, and OR REPLACE overwrites the stored long_value when
                // a key collides.
                return "INSERT OR REPLACE INTO `Preference` (`key`,`long_value`) VALUES (?,?)";
            case 27:
                // Three columns, work_spec_id, generation and system_id, bound from SystemIdInfo
                // in case 27.
                return "INSERT OR REPLACE INTO `SystemIdInfo` (`work_spec_id`,`generation`,`system_id`) VALUES (?,?,?)";
            case 28:
                // OR IGNORE keeps the first WorkName row when the same values are inserted again.
                return "INSERT OR IGNORE INTO `WorkName` (`name`,`work_spec_id`) VALUES (?,?)";
            default:
                // Any kind other than 0 to 28 gets this two-column WorkProgress statement.
                return "INSERT OR REPLACE INTO `WorkProgress` (`work_spec_id`,`progress`) VALUES (?,?)";
        }
    }

    /**
     * Room calls bind once per entity, after preparing the statement from createQuery. Each call
     * wraps the statement in a new a1.j_2 and hands it, with the entity, to e, which does all the
     * work.
     */
    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        e(new a1.j_2(statement), entity);
    }

    /**
     * Binds one entity for the current kind. Positions start at 1 and follow the column order of
     * c's query for the same kind. The null branch of a nullable field calls j with the position
     * alone. Otherwise strings go through g; integers, epoch milliseconds and 0 or 1 flags go
     * through s; doubles go through i, with the value before the position; and imageData goes
     * through v. Every case ends in return, so nothing falls through to the next case.
     */
    public final void e(a1.j_2 statement, Object entity) {
        switch (this.kind) {
            case 0:
                // A kind-0 adapter given anything but a LogEntry throws ClassCastException here,
                // before any value is bound.
                LogEntry logEntry = (LogEntry) entity;
                // type and message are nullable strings at positions 1 and 2, each with its own
                // null branch.
                if (logEntry.type == null) {
                    statement.j(1);
                } else {
                    statement.g(1, logEntry.type);
                }
                if (logEntry.message == null) {
                    statement.j(2);
                } else {
                    statement.g(2, logEntry.message);
                }
                // code goes straight to s with no null branch. The nullif in the query turns a 0
                // into NULL for the id column.
                statement.s(3, logEntry.code);
                LocalDateTime localDateTime = logEntry.date;
                // l stays null unless the date converts, and that null selects the j branch below.
                Long l = null;
                if (localDateTime != null) {
                    // The local date-time is read as wall-clock time in the device's default zone,
                    // so the stored value depends on that zone. The same fields in a zone five
                    // hours ahead of UTC give 5 × 3,600,000 = 18,000,000 fewer milliseconds than
                    // in UTC.
                    ChronoZonedDateTime<?> zonedDateTime = localDateTime.atZone(ZoneId.systemDefault());
                    if (zonedDateTime != null) {
                        // toEpochMilli keeps whole milliseconds only. A time 1,500,000 nanoseconds
                        // into its second keeps 1 millisecond of that fraction.
                        Instant instant = zonedDateTime.toInstant();
                        if (instant != null) {
                            l = instant.toEpochMilli();
                        }
                    }
                }
                // Position 4 is the last column, so each branch returns and leaves e instead of
                // breaking out of the switch.
                if (l == null) {
                    statement.j(4);
                    return;
                } else {
                    statement.s(4, l.longValue());
                    return;
                }
            case 1:
                // Photo binds two positions: the guid string, then the imageData bytes through v.
                Photo photo = (Photo) entity;
                if (photo.guid == null) {
                    statement.j(1);
                } else {
                    statement.g(1, photo.guid);
                }
                if (photo.imageData == null) {
                    statement.j(2);
                    return;
                } else {
                    statement.v(2, photo.imageData);
                    return;
                }
            case 2:
                AppPurchaseInfo appPurchaseInfo = (AppPurchaseInfo) entity;
                // didBuyUpgrade is a nullable Boolean with three outcomes: null takes the j
                // branch, true becomes 1 and false becomes 0.
                Boolean bool = appPurchaseInfo.didBuyUpgrade;
                Integer didBuyUpgrade;
                if (bool == null) {
                    didBuyUpgrade = null;
                } else {
                    didBuyUpgrade = bool.booleanValue() ? 1 : 0;
                }
                if (didBuyUpgrade == null) {
                    statement.j(1);
                } else {
                    statement.s(1, (long) didBuyUpgrade.intValue());
                }
                // pin at 2 and purchaseToken at 5 are nullable strings. The subscription dates sit
                // between them at 3 and 4.
                if (appPurchaseInfo.pin == null) {
                    statement.j(2);
                } else {
                    statement.g(2, appPurchaseInfo.pin);
                }
                // Each date field goes through SharedHelpers.toEpochMillis. When that returns
                // null, the position takes the j branch; otherwise the Long is bound through s.
                Long epochMillis = SharedHelpers.toEpochMillis(appPurchaseInfo.subscriptionExpirationDate);
                if (epochMillis == null) {
                    statement.j(3);
                } else {
                    statement.s(3, epochMillis.longValue());
                }
                Long epochMillis2 = SharedHelpers.toEpochMillis(appPurchaseInfo.subscriptionGracePeriodExpirationDate);
                if (epochMillis2 == null) {
                    statement.j(4);
                } else {
                    statement.s(4, epochMillis2.longValue());
                }
                if (appPurchaseInfo.purchaseToken == null) {
                    statement.j(5);
                } else {
                    statement.g(5, appPurchaseInfo.purchaseToken);
                }
                if (appPurchaseInfo.guid == null) {
                    statement.j(6);
                } else {
                    statement.g(6, appPurchaseInfo.guid);
                }
                // remoteId is a nullable Integer, widened to long for s, so an Integer of 7 binds
                // as 7L.
                if (appPurchaseInfo.remoteId == null) {
                    statement.j(7);
                } else {
                    statement.s(7, (long) appPurchaseInfo.remoteId.intValue());
                }
                if (appPurchaseInfo.serverChangeTag == null) {
                    statement.j(8);
                } else {
                    statement.g(8, appPurchaseInfo.serverChangeTag);
                }
                // created, lastSynced and lastUpdated fill positions 9 to 11 and convert the same
                // way. With five own columns first, created lands at 5 + 4 = 9.
                Long epochMillis3 = SharedHelpers.toEpochMillis(appPurchaseInfo.created);
                if (epochMillis3 == null) {
                    statement.j(9);
                } else {
                    statement.s(9, epochMillis3.longValue());
                }
                Long epochMillis4 = SharedHelpers.toEpochMillis(appPurchaseInfo.lastSynced);
                if (epochMillis4 == null) {
                    statement.j(10);
                } else {
                    statement.s(10, epochMillis4.longValue());
                }
                Long epochMillis5 = SharedHelpers.toEpochMillis(appPurchaseInfo.lastUpdated);
                if (epochMillis5 == null) {
                    statement.j(11);
                } else {
                    statement.s(11, epochMillis5.longValue());
                }
                // isRemoved, isResend and isPhotoOnServerIsNewer are primitive here, with no null
                // branch, so positions 12 to 14 hold only 0 or 1.
                statement.s(12, (long) (appPurchaseInfo.isRemoved ? 1 : 0));
                statement.s(13, (long) (appPurchaseInfo.isResend ? 1 : 0));
                statement.s(14, (long) (appPurchaseInfo.isPhotoOnServerIsNewer ? 1 : 0));
                // photoLastUpdated is the one tail date after the three flags, at 15 for this
                // kind.
                Long epochMillis6 = SharedHelpers.toEpochMillis(appPurchaseInfo.photoLastUpdated);
                if (epochMillis6 == null) {
                    statement.j(15);
                } else {
                    statement.s(15, epochMillis6.longValue());
                }
                statement.s(16, (long) (appPurchaseInfo.isPhotoStale ? 1 : 0));
                // imageData at 17 is the last position for this kind, so both branches return.
                if (appPurchaseInfo.imageData == null) {
                    statement.j(17);
                    return;
                } else {
                    statement.v(17, appPurchaseInfo.imageData);
                    return;
                }
            case 3:
                // Device binds five own values first: the name and nickname strings, the isCurrent
                // flag, then screenScale and screenSize, which also go through g as strings.
                Device device = (Device) entity;
                if (device.name == null) {
                    statement.j(1);
                } else {
                    statement.g(1, device.name);
                }
                if (device.nickname == null) {
                    statement.j(2);
                } else {
                    statement.g(2, device.nickname);
                }
                // isCurrent has no null branch, so position 3 is 1 for true and 0 for false.
                statement.s(3, (long) (device.isCurrent ? 1 : 0));
                if (device.screenScale == null) {
                    statement.j(4);
                } else {
                    statement.g(4, device.screenScale);
                }
                if (device.screenSize == null) {
                    statement.j(5);
                } else {
                    statement.g(5, device.screenSize);
                }
                // From guid at 6, the twelve-column tail is bound at the same positions as in the
                // App case, because both have five own columns.
                if (device.guid == null) {
                    statement.j(6);
                } else {
                    statement.g(6, device.guid);
                }
                if (device.remoteId == null) {
                    statement.j(7);
                } else {
                    statement.s(7, (long) device.remoteId.intValue());
                }
                if (device.serverChangeTag == null) {
                    statement.j(8);
                } else {
                    statement.g(8, device.serverChangeTag);
                }
                Long epochMillis7 = SharedHelpers.toEpochMillis(device.created);
                if (epochMillis7 == null) {
                    statement.j(9);
                } else {
                    statement.s(9, epochMillis7.longValue());
                }
                Long epochMillis8 = SharedHelpers.toEpochMillis(device.lastSynced);
                if (epochMillis8 == null) {
                    statement.j(10);
                } else {
                    statement.s(10, epochMillis8.longValue());
                }
                Long epochMillis9 = SharedHelpers.toEpochMillis(device.lastUpdated);
                if (epochMillis9 == null) {
                    statement.j(11);
                } else {
                    statement.s(11, epochMillis9.longValue());
                }
                statement.s(12, (long) (device.isRemoved ? 1 : 0));
                statement.s(13, (long) (device.isResend ? 1 : 0));
                statement.s(14, (long) (device.isPhotoOnServerIsNewer ? 1 : 0));
                Long epochMillis10 = SharedHelpers.toEpochMillis(device.photoLastUpdated);
                if (epochMillis10 == null) {
                    statement.j(15);
                } else {
                    statement.s(15, epochMillis10.longValue());
                }
                statement.s(16, (long) (device.isPhotoStale ? 1 : 0));
                if (device.imageData == null) {
                    statement.j(17);
                    return;
                } else {
                    statement.v(17, device.imageData);
                    return;
                }
            case 4:
                // Child has seven own columns where Device has five, so its tail starts at
                // position 8 instead of 6.
                Child child = (Child) entity;
                statement.s(1, (long) (child.isCurrent ? 1 : 0));
                if (child.firstName == null) {
                    statement.j(2);
                } else {
                    statement.g(2, child.firstName);
                }
                // gender is handed to s as it is, with no null branch.
                statement.s(3, child.gender);
                // birthday at 4 and dueDate at 7 are the two dates among the own columns and use
                // the same null-aware conversion as the tail dates.
                Long epochMillis11 = SharedHelpers.toEpochMillis(child.birthday);
                if (epochMillis11 == null) {
                    statement.j(4);
                } else {
                    statement.s(4, epochMillis11.longValue());
                }
                if (child.birthDeliveryMethod == null) {
                    statement.j(5);
                } else {
                    statement.g(5, child.birthDeliveryMethod);
                }
                if (child.birthType == null) {
                    statement.j(6);
                } else {
                    statement.g(6, child.birthType);
                }
                Long epochMillis12 = SharedHelpers.toEpochMillis(child.dueDate);
                if (epochMillis12 == null) {
                    statement.j(7);
                } else {
                    statement.s(7, epochMillis12.longValue());
                }
                if (child.guid == null) {
                    statement.j(8);
                } else {
                    statement.g(8, child.guid);
                }
                if (child.remoteId == null) {
                    statement.j(9);
                } else {
                    statement.s(9, (long) child.remoteId.intValue());
                }
                if (child.serverChangeTag == null) {
                    statement.j(10);
                } else {
                    statement.g(10, child.serverChangeTag);
                }
                Long epochMillis13 = SharedHelpers.toEpochMillis(child.created);
                if (epochMillis13 == null) {
                    statement.j(11);
                } else {
                    statement.s(11, epochMillis13.longValue());
                }
                Long epochMillis14 = SharedHelpers.toEpochMillis(child.lastSynced);
                if (epochMillis14 == null) {
                    statement.j(12);
                } else {
                    statement.s(12, epochMillis14.longValue());
                }
                Long epochMillis15 = SharedHelpers.toEpochMillis(child.lastUpdated);
                if (epochMillis15 == null) {
                    statement.j(13);
                } else {
                    statement.s(13, epochMillis15.longValue());
                }
                // The tail flags sit at 14 to 16 and isPhotoStale at 18, two places later than in
                // Device, because of the two extra own columns.
                statement.s(14, (long) (child.isRemoved ? 1 : 0));
                statement.s(15, (long) (child.isResend ? 1 : 0));
                statement.s(16, (long) (child.isPhotoOnServerIsNewer ? 1 : 0));
                Long epochMillis16 = SharedHelpers.toEpochMillis(child.photoLastUpdated);
                if (epochMillis16 == null) {
                    statement.j(17);
                } else {
                    statement.s(17, epochMillis16.longValue());
                }
                statement.s(18, (long) (child.isPhotoStale ? 1 : 0));
                if (child.imageData == null) {
                    statement.j(19);
                    return;
                } else {
                    statement.v(19, child.imageData);
                    return;
                }
            case 5:
                // Diary has only childGUID ahead of the tail, so guid lands at 2 and imageData at
                // 13.
                Diary diary = (Diary) entity;
                if (diary.childGUID == null) {
                    statement.j(1);
                } else {
                    statement.g(1, diary.childGUID);
                }
                if (diary.guid == null) {
                    statement.j(2);
                } else {
                    statement.g(2, diary.guid);
                }
                if (diary.remoteId == null) {
                    statement.j(3);
                } else {
                    statement.s(3, (long) diary.remoteId.intValue());
                }
                if (diary.serverChangeTag == null) {
                    statement.j(4);
                } else {
                    statement.g(4, diary.serverChangeTag);
                }
                Long epochMillis17 = SharedHelpers.toEpochMillis(diary.created);
                if (epochMillis17 == null) {
                    statement.j(5);
                } else {
                    statement.s(5, epochMillis17.longValue());
                }
                Long epochMillis18 = SharedHelpers.toEpochMillis(diary.lastSynced);
                if (epochMillis18 == null) {
                    statement.j(6);
                } else {
                    statement.s(6, epochMillis18.longValue());
                }
                Long epochMillis19 = SharedHelpers.toEpochMillis(diary.lastUpdated);
                if (epochMillis19 == null) {
                    statement.j(7);
                } else {
                    statement.s(7, epochMillis19.longValue());
                }
                // The flags land at 8 to 10 and isPhotoStale at 12, the earliest tail positions of
                // any kind here, because Diary has a single own column.
                statement.s(8, (long) (diary.isRemoved ? 1 : 0));
                statement.s(9, (long) (diary.isResend ? 1 : 0));
                statement.s(10, (long) (diary.isPhotoOnServerIsNewer ? 1 : 0));
                Long epochMillis20 = SharedHelpers.toEpochMillis(diary.photoLastUpdated);
                if (epochMillis20 == null) {
                    statement.j(11);
                } else {
                    statement.s(11, epochMillis20.longValue());
                }
                statement.s(12, (long) (diary.isPhotoStale ? 1 : 0));
                if (diary.imageData == null) {
                    statement.j(13);
                    return;
                } else {
                    statement.v(13, diary.imageData);
                    return;
                }
            case 6:
                // DiaryEntry starts with its date at position 1, converted like the tail dates.
                DiaryEntry diaryEntry = (DiaryEntry) entity;
                Long epochMillis21 = SharedHelpers.toEpochMillis(diaryEntry.date);
                if (epochMillis21 == null) {
                    statement.j(1);
                } else {
                    statement.s(1, epochMillis21.longValue());
                }
                if (diaryEntry.diaryGUID == null) {
                    statement.j(2);
                } else {
                    statement.g(2, diaryEntry.diaryGUID);
                }
                if (diaryEntry.deviceGUID == null) {
                    statement.j(3);
                } else {
                    statement.g(3, diaryEntry.deviceGUID);
                }
                if (diaryEntry.content == null) {
                    statement.j(4);
                } else {
                    statement.g(4, diaryEntry.content);
                }
                // remoteStatus is a plain number cast to long with no null branch. sourceId, just
                // after it, is a nullable Integer.
                statement.s(5, (long) diaryEntry.remoteStatus);
                if (diaryEntry.sourceId == null) {
                    statement.j(6);
                } else {
                    statement.s(6, (long) diaryEntry.sourceId.intValue());
                }
                if (diaryEntry.title == null) {
                    statement.j(7);
                } else {
                    statement.g(7, diaryEntry.title);
                }
                // guid at 8 begins the tail, right after the seven own columns.
                if (diaryEntry.guid == null) {
                    statement.j(8);
                } else {
                    statement.g(8, diaryEntry.guid);
                }
                if (diaryEntry.remoteId == null) {
                    statement.j(9);
                } else {
                    statement.s(9, (long) diaryEntry.remoteId.intValue());
                }
                if (diaryEntry.serverChangeTag == null) {
                    statement.j(10);
                } else {
                    statement.g(10, diaryEntry.serverChangeTag);
                }
                Long epochMillis22 = SharedHelpers.toEpochMillis(diaryEntry.created);
                if (epochMillis22 == null) {
                    statement.j(11);
                } else {
                    statement.s(11, epochMillis22.longValue());
                }
                Long epochMillis23 = SharedHelpers.toEpochMillis(diaryEntry.lastSynced);
                if (epochMillis23 == null) {
                    statement.j(12);
                } else {
                    statement.s(12, epochMillis23.longValue());
                }
                Long epochMillis24 = SharedHelpers.toEpochMillis(diaryEntry.lastUpdated);
                if (epochMillis24 == null) {
                    statement.j(13);
                } else {
                    statement.s(13, epochMillis24.longValue());
                }
                // The flags take positions 14 to 16, with isPhotoStale at 18 and imageData last at
                // 19.
                statement.s(14, (long) (diaryEntry.isRemoved ? 1 : 0));
                statement.s(15, (long) (diaryEntry.isResend ? 1 : 0));
                statement.s(16, (long) (diaryEntry.isPhotoOnServerIsNewer ? 1 : 0));
                Long epochMillis25 = SharedHelpers.toEpochMillis(diaryEntry.photoLastUpdated);
                if (epochMillis25 == null) {
                    statement.j(17);
                } else {
                    statement.s(17, epochMillis25.longValue());
                }
                statement.s(18, (long) (diaryEntry.isPhotoStale ? 1 : 0));
                if (diaryEntry.imageData == null) {
                    statement.j(19);
                    return;
                } else {
                    statement.v(19, diaryEntry.imageData);
                    return;
                }
            case 7:
                // Binds exactly as case 5 does. The two kinds differ only in their query's
                // conflict rule, so a change to Diary binding belongs in both.
                Diary diary2 = (Diary) entity;
                if (diary2.childGUID == null) {
                    statement.j(1);
                } else {
                    statement.g(1, diary2.childGUID);
                }
                if (diary2.guid == null) {
                    statement.j(2);
                } else {
                    statement.g(2, diary2.guid);
                }
                if (diary2.remoteId == null) {
                    statement.j(3);
                } else {
                    statement.s(3, (long) diary2.remoteId.intValue());
                }
                if (diary2.serverChangeTag == null) {
                    statement.j(4);
                } else {
                    statement.g(4, diary2.serverChangeTag);
                }
                Long epochMillis26 = SharedHelpers.toEpochMillis(diary2.created);
                if (epochMillis26 == null) {
                    statement.j(5);
                } else {
                    statement.s(5, epochMillis26.longValue());
                }
                Long epochMillis27 = SharedHelpers.toEpochMillis(diary2.lastSynced);
                if (epochMillis27 == null) {
                    statement.j(6);
                } else {
                    statement.s(6, epochMillis27.longValue());
                }
                Long epochMillis28 = SharedHelpers.toEpochMillis(diary2.lastUpdated);
                if (epochMillis28 == null) {
                    statement.j(7);
                } else {
                    statement.s(7, epochMillis28.longValue());
                }
                statement.s(8, (long) (diary2.isRemoved ? 1 : 0));
                statement.s(9, (long) (diary2.isResend ? 1 : 0));
                statement.s(10, (long) (diary2.isPhotoOnServerIsNewer ? 1 : 0));
                Long epochMillis29 = SharedHelpers.toEpochMillis(diary2.photoLastUpdated);
                if (epochMillis29 == null) {
                    statement.j(11);
                } else {
                    statement.s(11, epochMillis29.longValue());
                }
                statement.s(12, (long) (diary2.isPhotoStale ? 1 : 0));
                if (diary2.imageData == null) {
                    statement.j(13);
                    return;
                } else {
                    statement.v(13, diary2.imageData);
                    return;
                }
            case 8:
                // Same bindings as case 6, paired with the OR ABORT query of kind 8. An edit to
                // the DiaryEntry columns has to be repeated in cases 6, 8 and 9.
                DiaryEntry diaryEntry2 = (DiaryEntry) entity;
                Long epochMillis30 = SharedHelpers.toEpochMillis(diaryEntry2.date);
                if (epochMillis30 == null) {
                    statement.j(1);
                } else {
                    statement.s(1, epochMillis30.longValue());
                }
                if (diaryEntry2.diaryGUID == null) {
                    statement.j(2);
                } else {
                    statement.g(2, diaryEntry2.diaryGUID);
                }
                if (diaryEntry2.deviceGUID == null) {
                    statement.j(3);
                } else {
                    statement.g(3, diaryEntry2.deviceGUID);
                }
                if (diaryEntry2.content == null) {
                    statement.j(4);
                } else {
                    statement.g(4, diaryEntry2.content);
                }
                statement.s(5, (long) diaryEntry2.remoteStatus);
                if (diaryEntry2.sourceId == null) {
                    statement.j(6);
                } else {
                    statement.s(6, (long) diaryEntry2.sourceId.intValue());
                }
                if (diaryEntry2.title == null) {
                    statement.j(7);
                } else {
                    statement.g(7, diaryEntry2.title);
                }
                if (diaryEntry2.guid == null) {
                    statement.j(8);
                } else {
                    statement.g(8, diaryEntry2.guid);
                }
                if (diaryEntry2.remoteId == null) {
                    statement.j(9);
                } else {
                    statement.s(9, (long) diaryEntry2.remoteId.intValue());
                }
                if (diaryEntry2.serverChangeTag == null) {
                    statement.j(10);
                } else {
                    statement.g(10, diaryEntry2.serverChangeTag);
                }
                Long epochMillis31 = SharedHelpers.toEpochMillis(diaryEntry2.created);
                if (epochMillis31 == null) {
                    statement.j(11);
                } else {
                    statement.s(11, epochMillis31.longValue());
                }
                Long epochMillis32 = SharedHelpers.toEpochMillis(diaryEntry2.lastSynced);
                if (epochMillis32 == null) {
                    statement.j(12);
                } else {
                    statement.s(12, epochMillis32.longValue());
                }
                Long epochMillis33 = SharedHelpers.toEpochMillis(diaryEntry2.lastUpdated);
                if (epochMillis33 == null) {
                    statement.j(13);
                } else {
                    statement.s(13, epochMillis33.longValue());
                }
                statement.s(14, (long) (diaryEntry2.isRemoved ? 1 : 0));
                statement.s(15, (long) (diaryEntry2.isResend ? 1 : 0));
                statement.s(16, (long) (diaryEntry2.isPhotoOnServerIsNewer ? 1 : 0));
                Long epochMillis34 = SharedHelpers.toEpochMillis(diaryEntry2.photoLastUpdated);
                if (epochMillis34 == null) {
                    statement.j(17);
                } else {
                    statement.s(17, epochMillis34.longValue());
                }
                statement.s(18, (long) (diaryEntry2.isPhotoStale ? 1 : 0));
                if (diaryEntry2.imageData == null) {
                    statement.j(19);
                    return;
                } else {
                    statement.v(19, diaryEntry2.imageData);
                    return;
                }
            case 9:
                // The third copy of the DiaryEntry binding, for kind 9, whose query text matches
                // kind 6.
                DiaryEntry diaryEntry3 = (DiaryEntry) entity;
                Long epochMillis35 = SharedHelpers.toEpochMillis(diaryEntry3.date);
                if (epochMillis35 == null) {
                    statement.j(1);
                } else {
                    statement.s(1, epochMillis35.longValue());
                }
                if (diaryEntry3.diaryGUID == null) {
                    statement.j(2);
                } else {
                    statement.g(2, diaryEntry3.diaryGUID);
                }
                if (diaryEntry3.deviceGUID == null) {
                    statement.j(3);
                } else {
                    statement.g(3, diaryEntry3.deviceGUID);
                }
                if (diaryEntry3.content == null) {
                    statement.j(4);
                } else {
                    statement.g(4, diaryEntry3.content);
                }
                statement.s(5, (long) diaryEntry3.remoteStatus);
                if (diaryEntry3.sourceId == null) {
                    statement.j(6);
                } else {
                    statement.s(6, (long) diaryEntry3.sourceId.intValue());
                }
                if (diaryEntry3.title == null) {
                    statement.j(7);
                } else {
                    statement.g(7, diaryEntry3.title);
                }
                if (diaryEntry3.guid == null) {
                    statement.j(8);
                } else {
                    statement.g(8, diaryEntry3.guid);
                }
                if (diaryEntry3.remoteId == null) {
                    statement.j(9);
                } else {
                    statement.s(9, (long) diaryEntry3.remoteId.intValue());
                }
                if (diaryEntry3.serverChangeTag == null) {
                    statement.j(10);
                } else {
                    statement.g(10, diaryEntry3.serverChangeTag);
                }
                Long epochMillis36 = SharedHelpers.toEpochMillis(diaryEntry3.created);
                if (epochMillis36 == null) {
                    statement.j(11);
                } else {
                    statement.s(11, epochMillis36.longValue());
                }
                Long epochMillis37 = SharedHelpers.toEpochMillis(diaryEntry3.lastSynced);
                if (epochMillis37 == null) {
                    statement.j(12);
                } else {
                    statement.s(12, epochMillis37.longValue());
                }
                Long epochMillis38 = SharedHelpers.toEpochMillis(diaryEntry3.lastUpdated);
                if (epochMillis38 == null) {
                    statement.j(13);
                } else {
                    statement.s(13, epochMillis38.longValue());
                }
                statement.s(14, (long) (diaryEntry3.isRemoved ? 1 : 0));
                statement.s(15, (long) (diaryEntry3.isResend ? 1 : 0));
                statement.s(16, (long) (diaryEntry3.isPhotoOnServerIsNewer ? 1 : 0));
                Long epochMillis39 = SharedHelpers.toEpochMillis(diaryEntry3.photoLastUpdated);
                if (epochMillis39 == null) {
                    statement.j(17);
                } else {
                    statement.s(17, epochMillis39.longValue());
                }
                statement.s(18, (long) (diaryEntry3.isPhotoStale ? 1 : 0));
                if (diaryEntry3.imageData == null) {
                    statement.j(19);
                    return;
                } else {
                    statement.v(19, diaryEntry3.imageData);
                    return;
                }
            case 10:
                // The fields read here have different names from the columns they fill: flagged
                // goes to isCompleted at 1, and title goes to question at 2.
                AppointmentQuestionRecord noteEntry = (AppointmentQuestionRecord) entity;
                // flagged is primitive, so position 1 is 0 or 1 with no null branch.
                statement.s(1, (long) (noteEntry.flagged ? 1 : 0));
                if (noteEntry.title == null) {
                    statement.j(2);
                } else {
                    statement.g(2, noteEntry.title);
                }
                // childGUID at 3 opens the seven-column middle group, which runs to remoteStatus
                // at 9.
                if (noteEntry.childGUID == null) {
                    statement.j(3);
                } else {
                    statement.g(3, noteEntry.childGUID);
                }
                if (noteEntry.deviceGUID == null) {
                    statement.j(4);
                } else {
                    statement.g(4, noteEntry.deviceGUID);
                }
                Long epochMillis40 = SharedHelpers.toEpochMillis(noteEntry.date);
                if (epochMillis40 == null) {
                    statement.j(5);
                } else {
                    statement.s(5, epochMillis40.longValue());
                }
                if (noteEntry.notes == null) {
                    statement.j(6);
                } else {
                    statement.g(6, noteEntry.notes);
                }
                // isPrimaryRecord, recordType and remoteStatus have no null branch. The flag
                // becomes 0 or 1, and the other two are cast to long as they are.
                statement.s(7, (long) (noteEntry.isPrimaryRecord ? 1 : 0));
                statement.s(8, (long) noteEntry.recordType);
                statement.s(9, (long) noteEntry.remoteStatus);
                // guid at 10 begins the tail, which ends with imageData at 21.
                if (noteEntry.guid == null) {
                    statement.j(10);
                } else {
                    statement.g(10, noteEntry.guid);
                }
                if (noteEntry.remoteId == null) {
                    statement.j(11);
                } else {
                    statement.s(11, (long) noteEntry.remoteId.intValue());
                }
                if (noteEntry.serverChangeTag == null) {
                    statement.j(12);
                } else {
                    statement.g(12, noteEntry.serverChangeTag);
                }
                Long epochMillis41 = SharedHelpers.toEpochMillis(noteEntry.created);
                if (epochMillis41 == null) {
                    statement.j(13);
                } else {
                    statement.s(13, epochMillis41.longValue());
                }
                Long epochMillis42 = SharedHelpers.toEpochMillis(noteEntry.lastSynced);
                if (epochMillis42 == null) {
                    statement.j(14);
                } else {
                    statement.s(14, epochMillis42.longValue());
                }
                Long epochMillis43 = SharedHelpers.toEpochMillis(noteEntry.lastUpdated);
                if (epochMillis43 == null) {
                    statement.j(15);
                } else {
                    statement.s(15, epochMillis43.longValue());
                }
                // With two own columns, the tail flags fall at 16 to 18 and isPhotoStale at 20.
                statement.s(16, (long) (noteEntry.isRemoved ? 1 : 0));
                statement.s(17, (long) (noteEntry.isResend ? 1 : 0));
                statement.s(18, (long) (noteEntry.isPhotoOnServerIsNewer ? 1 : 0));
                Long epochMillis44 = SharedHelpers.toEpochMillis(noteEntry.photoLastUpdated);
                if (epochMillis44 == null) {
                    statement.j(19);
                } else {
                    statement.s(19, epochMillis44.longValue());
                }
                statement.s(20, (long) (noteEntry.isPhotoStale ? 1 : 0));
                if (noteEntry.imageData == null) {
                    statement.j(21);
                    return;
                } else {
                    statement.v(21, noteEntry.imageData);
                    return;
                }
            case 11:
                // AppointmentRecord's count field fills the type column at position 1, as a
                // nullable Integer.
                AppointmentRecord singleScoreSurvey = (AppointmentRecord) entity;
                if (singleScoreSurvey.count == null) {
                    statement.j(1);
                } else {
                    statement.s(1, (long) singleScoreSurvey.count.intValue());
                }
                // With one own column, the middle group spans 2 to 8 and the tail 9 to 20. That is
                // the layout of every kind here with a single own column before the middle group.
                if (singleScoreSurvey.childGUID == null) {
                    statement.j(2);
                } else {
                    statement.g(2, singleScoreSurvey.childGUID);
                }
                if (singleScoreSurvey.deviceGUID == null) {
                    statement.j(3);
                } else {
                    statement.g(3, singleScoreSurvey.deviceGUID);
                }
                Long epochMillis45 = SharedHelpers.toEpochMillis(singleScoreSurvey.date);
                if (epochMillis45 == null) {
                    statement.j(4);
                } else {
                    statement.s(4, epochMillis45.longValue());
                }
                if (singleScoreSurvey.notes == null) {
                    statement.j(5);
                } else {
                    statement.g(5, singleScoreSurvey.notes);
                }
                statement.s(6, (long) (singleScoreSurvey.isPrimaryRecord ? 1 : 0));
                statement.s(7, (long) singleScoreSurvey.recordType);
                statement.s(8, (long) singleScoreSurvey.remoteStatus);
                if (singleScoreSurvey.guid == null) {
                    statement.j(9);
                } else {
                    statement.g(9, singleScoreSurvey.guid);
                }
                if (singleScoreSurvey.remoteId == null) {
                    statement.j(10);
                } else {
                    statement.s(10, (long) singleScoreSurvey.remoteId.intValue());
                }
                if (singleScoreSurvey.serverChangeTag == null) {
                    statement.j(11);
                } else {
                    statement.g(11, singleScoreSurvey.serverChangeTag);
                }
                Long epochMillis46 = SharedHelpers.toEpochMillis(singleScoreSurvey.created);
                if (epochMillis46 == null) {
                    statement.j(12);
                } else {
                    statement.s(12, epochMillis46.longValue());
                }
                Long epochMillis47 = SharedHelpers.toEpochMillis(singleScoreSurvey.lastSynced);
                if (epochMillis47 == null) {
                    statement.j(13);
                } else {
                    statement.s(13, epochMillis47.longValue());
                }
                Long epochMillis48 = SharedHelpers.toEpochMillis(singleScoreSurvey.lastUpdated);
                if (epochMillis48 == null) {
                    statement.j(14);
                } else {
                    statement.s(14, epochMillis48.longValue());
                }
                // The tail flags sit at 15 to 17 and isPhotoStale at 19, the positions shared by
                // the 20-column record kinds.
                statement.s(15, (long) (singleScoreSurvey.isRemoved ? 1 : 0));
                statement.s(16, (long) (singleScoreSurvey.isResend ? 1 : 0));
                statement.s(17, (long) (singleScoreSurvey.isPhotoOnServerIsNewer ? 1 : 0));
                Long epochMillis49 = SharedHelpers.toEpochMillis(singleScoreSurvey.photoLastUpdated);
                if (epochMillis49 == null) {
                    statement.j(18);
                } else {
                    statement.s(18, epochMillis49.longValue());
                }
                statement.s(19, (long) (singleScoreSurvey.isPhotoStale ? 1 : 0));
                if (singleScoreSurvey.imageData == null) {
                    statement.j(20);
                    return;
                } else {
                    statement.v(20, singleScoreSurvey.imageData);
                    return;
                }
            case 12:
                // sequence (the milestoneId column) at 1 has no null branch. The rest follows the same 20-position layout
                // used for kinds 13, 15 and 17.
                DevelopmentalRecord extendedDescriptor = (DevelopmentalRecord) entity;
                statement.s(1, (long) extendedDescriptor.sequence);
                if (extendedDescriptor.childGUID == null) {
                    statement.j(2);
                } else {
                    statement.g(2, extendedDescriptor.childGUID);
                }
                if (extendedDescriptor.deviceGUID == null) {
                    statement.j(3);
                } else {
                    statement.g(3, extendedDescriptor.deviceGUID);
                }
                // The record date fills position 4. A null result from toEpochMillis takes the j
                // branch.
                Long epochMillis50 = SharedHelpers.toEpochMillis(extendedDescriptor.date);
                if (epochMillis50 == null) {
                    statement.j(4);
                } else {
                    statement.s(4, epochMillis50.longValue());
                }
                if (extendedDescriptor.notes == null) {
                    statement.j(5);
                } else {
                    statement.g(5, extendedDescriptor.notes);
                }
                statement.s(6, (long) (extendedDescriptor.isPrimaryRecord ? 1 : 0));
                statement.s(7, (long) extendedDescriptor.recordType);
                statement.s(8, (long) extendedDescriptor.remoteStatus);
                if (extendedDescriptor.guid == null) {
                    statement.j(9);
                } else {
                    statement.g(9, extendedDescriptor.guid);
                }
                if (extendedDescriptor.remoteId == null) {
                    statement.j(10);
                } else {
                    statement.s(10, (long) extendedDescriptor.remoteId.intValue());
                }
                if (extendedDescriptor.serverChangeTag == null) {
                    statement.j(11);
                } else {
                    statement.g(11, extendedDescriptor.serverChangeTag);
                }
                Long epochMillis51 = SharedHelpers.toEpochMillis(extendedDescriptor.created);
                if (epochMillis51 == null) {
                    statement.j(12);
                } else {
                    statement.s(12, epochMillis51.longValue());
                }
                Long epochMillis52 = SharedHelpers.toEpochMillis(extendedDescriptor.lastSynced);
                if (epochMillis52 == null) {
                    statement.j(13);
                } else {
                    statement.s(13, epochMillis52.longValue());
                }
                Long epochMillis53 = SharedHelpers.toEpochMillis(extendedDescriptor.lastUpdated);
                if (epochMillis53 == null) {
                    statement.j(14);
                } else {
                    statement.s(14, epochMillis53.longValue());
                }
                statement.s(15, (long) (extendedDescriptor.isRemoved ? 1 : 0));
                statement.s(16, (long) (extendedDescriptor.isResend ? 1 : 0));
                statement.s(17, (long) (extendedDescriptor.isPhotoOnServerIsNewer ? 1 : 0));
                Long epochMillis54 = SharedHelpers.toEpochMillis(extendedDescriptor.photoLastUpdated);
                if (epochMillis54 == null) {
                    statement.j(18);
                } else {
                    statement.s(18, epochMillis54.longValue());
                }
                statement.s(19, (long) (extendedDescriptor.isPhotoStale ? 1 : 0));
                if (extendedDescriptor.imageData == null) {
                    statement.j(20);
                    return;
                } else {
                    statement.v(20, extendedDescriptor.imageData);
                    return;
                }
            case 13:
                // Kinds 13 to 24 bind through private helpers that follow the same conventions.
                // Each case returns right after its helper, which ends e for that kind.
                bindDiagnosisRecord(statement, entity);
                return;
            case 14:
                bindGrowthRecord(statement, entity);
                return;
            case 15:
                bindImmunizationRecord(statement, entity);
                return;
            case 16:
                bindMedicationRecord(statement, entity);
                return;
            case 17:
                bindSymptomRecord(statement, entity);
                return;
            case 18:
                bindTemperatureRecord(statement, entity);
                return;
            case 19:
                bindActivityRecord(statement, entity);
                return;
            case 20:
                bindDiaperRecord(statement, entity);
                return;
            case 21:
                bindFeedingRecord(statement, entity);
                return;
            case 22:
                bindMoodRecord(statement, entity);
                return;
            case 23:
                bindPumpingRecord(statement, entity);
                return;
            case 24:
                bindSleepRecord(statement, entity);
                return;
            case 25:
                // Both ids are read through getters and go through g at 1 and 2, with no null
                // branch.
                Dependency dependency = (Dependency) entity;
                statement.g(1, dependency.getWorkSpecId());
                statement.g(2, dependency.getPrerequisiteId());
                return;
            case 26:
                Preference preference = (Preference) entity;
                // key at 1 is a string. getValue at 2 is passed to s with no null branch.
                statement.g(1, preference.getKey());
                statement.s(2, preference.getValue());
                return;
            case 27:
                // workSpecId and systemId are read as fields and generation through its getter.
                // The three fill work_spec_id, generation and system_id in that order.
                SystemIdInfo systemIdInfo = (SystemIdInfo) entity;
                statement.g(1, systemIdInfo.workSpecId);
                statement.s(2, systemIdInfo.getGeneration());
                statement.s(3, systemIdInfo.systemId);
                return;
            case 28:
                WorkName workName = (WorkName) entity;
                // name comes before work_spec_id, matching the WorkName column list.
                statement.g(1, workName.getName());
                statement.g(2, workName.getWorkSpecId());
                return;
            default:
                // No binding exists for this kind; the entity is rejected.
                entity.getClass();
                // A null entity throws NullPointerException at the getClass call just above. Any
                // other entity ends here in ClassCastException.
                throw new ClassCastException();
        }
    }

    /**
     * Binds the 20 columns of kind 13 from a DiagnosisRecord; any other entity type fails at the cast.
     * dg1Value is a nullable Integer, stored as NULL when absent. The record values sit at 2 to 8
     * and the block at 9 to 20.
     */
    private final void bindDiagnosisRecord(a1.j_2 statement, Object entity) {
        // Called only from case 13 of e, which returns right after, so this method's last binding
        // also completes the insert's binding.
        DiagnosisRecord dg1Record = (DiagnosisRecord) entity;
        if (dg1Record.dg1Value == null) {
            statement.j(1);
        } else {
            statement.s(1, (long) dg1Record.dg1Value.intValue());
        }
        if (dg1Record.childGUID == null) {
            statement.j(2);
        } else {
            statement.g(2, dg1Record.childGUID);
        }
        if (dg1Record.deviceGUID == null) {
            statement.j(3);
        } else {
            statement.g(3, dg1Record.deviceGUID);
        }
        Long epochMillis = SharedHelpers.toEpochMillis(dg1Record.date);
        if (epochMillis == null) {
            statement.j(4);
        } else {
            statement.s(4, epochMillis.longValue());
        }
        if (dg1Record.notes == null) {
            statement.j(5);
        } else {
            statement.g(5, dg1Record.notes);
        }
        // The three primitive record values at 6 to 8 have no null checks: isPrimaryRecord becomes
        // 0 or 1, and recordType and remoteStatus are cast to long.
        statement.s(6, (long) (dg1Record.isPrimaryRecord ? 1 : 0));
        statement.s(7, (long) dg1Record.recordType);
        statement.s(8, (long) dg1Record.remoteStatus);
        if (dg1Record.guid == null) {
            statement.j(9);
        } else {
            statement.g(9, dg1Record.guid);
        }
        if (dg1Record.remoteId == null) {
            statement.j(10);
        } else {
            statement.s(10, (long) dg1Record.remoteId.intValue());
        }
        if (dg1Record.serverChangeTag == null) {
            statement.j(11);
        } else {
            statement.g(11, dg1Record.serverChangeTag);
        }
        Long epochMillis2 = SharedHelpers.toEpochMillis(dg1Record.created);
        if (epochMillis2 == null) {
            statement.j(12);
        } else {
            statement.s(12, epochMillis2.longValue());
        }
        Long epochMillis3 = SharedHelpers.toEpochMillis(dg1Record.lastSynced);
        if (epochMillis3 == null) {
            statement.j(13);
        } else {
            statement.s(13, epochMillis3.longValue());
        }
        Long epochMillis4 = SharedHelpers.toEpochMillis(dg1Record.lastUpdated);
        if (epochMillis4 == null) {
            statement.j(14);
        } else {
            statement.s(14, epochMillis4.longValue());
        }
        // The tail flags follow at 15 to 17, after lastUpdated at 14.
        statement.s(15, (long) (dg1Record.isRemoved ? 1 : 0));
        statement.s(16, (long) (dg1Record.isResend ? 1 : 0));
        statement.s(17, (long) (dg1Record.isPhotoOnServerIsNewer ? 1 : 0));
        Long epochMillis5 = SharedHelpers.toEpochMillis(dg1Record.photoLastUpdated);
        if (epochMillis5 == null) {
            statement.j(18);
        } else {
            statement.s(18, epochMillis5.longValue());
        }
        statement.s(19, (long) (dg1Record.isPhotoStale ? 1 : 0));
        // imageData at 20 closes the list. The method just ends here, since the caller returns.
        if (dg1Record.imageData == null) {
            statement.j(20);
        } else {
            statement.v(20, dg1Record.imageData);
        }
    }

    /**
     * Called only from case 14. GrowthRecord leads with three nullable numbers, head, height and
     * weight, bound as doubles at 1 to 3. The middle group then runs 4 to 10 and the tail 11 to
     * 22.
     */
    private final void bindGrowthRecord(a1.j_2 statement, Object entity) {
        GrowthRecord growthRecord = (GrowthRecord) entity;
        if (growthRecord.head == null) {
            statement.j(1);
        } else {
            // i takes the double before the position, the reverse of the argument order used by j,
            // g, s and v.
            statement.i(growthRecord.head.doubleValue(), 1);
        }
        if (growthRecord.height == null) {
            statement.j(2);
        } else {
            statement.i(growthRecord.height.doubleValue(), 2);
        }
        if (growthRecord.weight == null) {
            statement.j(3);
        } else {
            statement.i(growthRecord.weight.doubleValue(), 3);
        }
        if (growthRecord.childGUID == null) {
            statement.j(4);
        } else {
            statement.g(4, growthRecord.childGUID);
        }
        if (growthRecord.deviceGUID == null) {
            statement.j(5);
        } else {
            statement.g(5, growthRecord.deviceGUID);
        }
        Long epochMillis = SharedHelpers.toEpochMillis(growthRecord.date);
        if (epochMillis == null) {
            statement.j(6);
        } else {
            statement.s(6, epochMillis.longValue());
        }
        if (growthRecord.notes == null) {
            statement.j(7);
        } else {
            statement.g(7, growthRecord.notes);
        }
        // isPrimaryRecord, recordType and remoteStatus sit at 8 to 10, two places later than in
        // the 20-column helpers.
        statement.s(8, (long) (growthRecord.isPrimaryRecord ? 1 : 0));
        statement.s(9, (long) growthRecord.recordType);
        statement.s(10, (long) growthRecord.remoteStatus);
        if (growthRecord.guid == null) {
            statement.j(11);
        } else {
            statement.g(11, growthRecord.guid);
        }
        if (growthRecord.remoteId == null) {
            statement.j(12);
        } else {
            statement.s(12, (long) growthRecord.remoteId.intValue());
        }
        if (growthRecord.serverChangeTag == null) {
            statement.j(13);
        } else {
            statement.g(13, growthRecord.serverChangeTag);
        }
        Long epochMillis2 = SharedHelpers.toEpochMillis(growthRecord.created);
        if (epochMillis2 == null) {
            statement.j(14);
        } else {
            statement.s(14, epochMillis2.longValue());
        }
        Long epochMillis3 = SharedHelpers.toEpochMillis(growthRecord.lastSynced);
        if (epochMillis3 == null) {
            statement.j(15);
        } else {
            statement.s(15, epochMillis3.longValue());
        }
        Long epochMillis4 = SharedHelpers.toEpochMillis(growthRecord.lastUpdated);
        if (epochMillis4 == null) {
            statement.j(16);
        } else {
            statement.s(16, epochMillis4.longValue());
        }
        // The tail flags fall at 17 to 19, isPhotoStale at 21, and imageData ends the binding at
        // 22.
        statement.s(17, (long) (growthRecord.isRemoved ? 1 : 0));
        statement.s(18, (long) (growthRecord.isResend ? 1 : 0));
        statement.s(19, (long) (growthRecord.isPhotoOnServerIsNewer ? 1 : 0));
        Long epochMillis5 = SharedHelpers.toEpochMillis(growthRecord.photoLastUpdated);
        if (epochMillis5 == null) {
            statement.j(20);
        } else {
            statement.s(20, epochMillis5.longValue());
        }
        statement.s(21, (long) (growthRecord.isPhotoStale ? 1 : 0));
        if (growthRecord.imageData == null) {
            statement.j(22);
        } else {
            statement.v(22, growthRecord.imageData);
        }
    }

    /**
     * Called only from case 15. It uses the same positions as bindDiagnosisRecord, with typeId as
     * the nullable Integer at 1.
     */
    private final void bindImmunizationRecord(a1.j_2 statement, Object entity) {
        ImmunizationRecord immunizationRecord = (ImmunizationRecord) entity;
        if (immunizationRecord.typeId == null) {
            statement.j(1);
        } else {
            statement.s(1, (long) immunizationRecord.typeId.intValue());
        }
        if (immunizationRecord.childGUID == null) {
            statement.j(2);
        } else {
            statement.g(2, immunizationRecord.childGUID);
        }
        if (immunizationRecord.deviceGUID == null) {
            statement.j(3);
        } else {
            statement.g(3, immunizationRecord.deviceGUID);
        }
        Long epochMillis = SharedHelpers.toEpochMillis(immunizationRecord.date);
        if (epochMillis == null) {
            statement.j(4);
        } else {
            statement.s(4, epochMillis.longValue());
        }
        if (immunizationRecord.notes == null) {
            statement.j(5);
        } else {
            statement.g(5, immunizationRecord.notes);
        }
        statement.s(6, (long) (immunizationRecord.isPrimaryRecord ? 1 : 0));
        // recordType and remoteStatus are cast to long without null checks, at 7 and 8.
        statement.s(7, (long) immunizationRecord.recordType);
        statement.s(8, (long) immunizationRecord.remoteStatus);
        if (immunizationRecord.guid == null) {
            statement.j(9);
        } else {
            statement.g(9, immunizationRecord.guid);
        }
        if (immunizationRecord.remoteId == null) {
            statement.j(10);
        } else {
            statement.s(10, (long) immunizationRecord.remoteId.intValue());
        }
        if (immunizationRecord.serverChangeTag == null) {
            statement.j(11);
        } else {
            statement.g(11, immunizationRecord.serverChangeTag);
        }
        Long epochMillis2 = SharedHelpers.toEpochMillis(immunizationRecord.created);
        if (epochMillis2 == null) {
            statement.j(12);
        } else {
            statement.s(12, epochMillis2.longValue());
        }
        Long epochMillis3 = SharedHelpers.toEpochMillis(immunizationRecord.lastSynced);
        if (epochMillis3 == null) {
            statement.j(13);
        } else {
            statement.s(13, epochMillis3.longValue());
        }
        Long epochMillis4 = SharedHelpers.toEpochMillis(immunizationRecord.lastUpdated);
        if (epochMillis4 == null) {
            statement.j(14);
        } else {
            statement.s(14, epochMillis4.longValue());
        }
        statement.s(15, (long) (immunizationRecord.isRemoved ? 1 : 0));
        statement.s(16, (long) (immunizationRecord.isResend ? 1 : 0));
        statement.s(17, (long) (immunizationRecord.isPhotoOnServerIsNewer ? 1 : 0));
        Long epochMillis5 = SharedHelpers.toEpochMillis(immunizationRecord.photoLastUpdated);
        if (epochMillis5 == null) {
            statement.j(18);
        } else {
            statement.s(18, epochMillis5.longValue());
        }
        statement.s(19, (long) (immunizationRecord.isPhotoStale ? 1 : 0));
        if (immunizationRecord.imageData == null) {
            statement.j(20);
        } else {
            statement.v(20, immunizationRecord.imageData);
        }
    }

    /**
     * Binds the 22 columns of kind 16 from a MedicationRecord. quantity is bound as a double at 1,
     * unitId as an integer at 2, and label at 3, all nullable. The record values sit at 4 to 10
     * and the block at 11 to 22.
     */
    private final void bindMedicationRecord(a1.j_2 statement, Object entity) {
        // Called only from case 16. The field names differ from the columns they fill: quantity
        // goes to dosageAmount, unitId to dosageUnitId and label to name.
        MedicationRecord measurement = (MedicationRecord) entity;
        if (measurement.quantity == null) {
            statement.j(1);
        } else {
            statement.i(measurement.quantity.doubleValue(), 1);
        }
        if (measurement.unitId == null) {
            statement.j(2);
        } else {
            statement.s(2, (long) measurement.unitId.intValue());
        }
        if (measurement.label == null) {
            statement.j(3);
        } else {
            statement.g(3, measurement.label);
        }
        if (measurement.childGUID == null) {
            statement.j(4);
        } else {
            statement.g(4, measurement.childGUID);
        }
        if (measurement.deviceGUID == null) {
            statement.j(5);
        } else {
            statement.g(5, measurement.deviceGUID);
        }
        Long epochMillis = SharedHelpers.toEpochMillis(measurement.date);
        if (epochMillis == null) {
            statement.j(6);
        } else {
            statement.s(6, epochMillis.longValue());
        }
        if (measurement.notes == null) {
            statement.j(7);
        } else {
            statement.g(7, measurement.notes);
        }
        // isPrimaryRecord, recordType and remoteStatus fill 8 to 10, so guid lands at 11.
        statement.s(8, (long) (measurement.isPrimaryRecord ? 1 : 0));
        statement.s(9, (long) measurement.recordType);
        statement.s(10, (long) measurement.remoteStatus);
        if (measurement.guid == null) {
            statement.j(11);
        } else {
            statement.g(11, measurement.guid);
        }
        if (measurement.remoteId == null) {
            statement.j(12);
        } else {
            statement.s(12, (long) measurement.remoteId.intValue());
        }
        if (measurement.serverChangeTag == null) {
            statement.j(13);
        } else {
            statement.g(13, measurement.serverChangeTag);
        }
        Long epochMillis2 = SharedHelpers.toEpochMillis(measurement.created);
        if (epochMillis2 == null) {
            statement.j(14);
        } else {
            statement.s(14, epochMillis2.longValue());
        }
        Long epochMillis3 = SharedHelpers.toEpochMillis(measurement.lastSynced);
        if (epochMillis3 == null) {
            statement.j(15);
        } else {
            statement.s(15, epochMillis3.longValue());
        }
        Long epochMillis4 = SharedHelpers.toEpochMillis(measurement.lastUpdated);
        if (epochMillis4 == null) {
            statement.j(16);
        } else {
            statement.s(16, epochMillis4.longValue());
        }
        // The tail flags sit at 17 to 19 and isPhotoStale at 21, the same as in bindGrowthRecord.
        statement.s(17, (long) (measurement.isRemoved ? 1 : 0));
        statement.s(18, (long) (measurement.isResend ? 1 : 0));
        statement.s(19, (long) (measurement.isPhotoOnServerIsNewer ? 1 : 0));
        Long epochMillis5 = SharedHelpers.toEpochMillis(measurement.photoLastUpdated);
        if (epochMillis5 == null) {
            statement.j(20);
        } else {
            statement.s(20, epochMillis5.longValue());
        }
        statement.s(21, (long) (measurement.isPhotoStale ? 1 : 0));
        if (measurement.imageData == null) {
            statement.j(22);
        } else {
            statement.v(22, measurement.imageData);
        }
    }

    /**
     * Binds the 20 columns of kind 17 from a SymptomRecord. severity at 1 has no null branch,
     * unlike the leading value in the other 20-column helpers.
     */
    private final void bindSymptomRecord(a1.j_2 statement, Object entity) {
        // Called only from case 17. The severity field fills the symptomId column.
        SymptomRecord reminderEntry = (SymptomRecord) entity;
        statement.s(1, (long) reminderEntry.severity);
        if (reminderEntry.childGUID == null) {
            statement.j(2);
        } else {
            statement.g(2, reminderEntry.childGUID);
        }
        if (reminderEntry.deviceGUID == null) {
            statement.j(3);
        } else {
            statement.g(3, reminderEntry.deviceGUID);
        }
        // The record date converts at position 4, the same spot as in the other single-own-column
        // helpers.
        Long epochMillis = SharedHelpers.toEpochMillis(reminderEntry.date);
        if (epochMillis == null) {
            statement.j(4);
        } else {
            statement.s(4, epochMillis.longValue());
        }
        if (reminderEntry.notes == null) {
            statement.j(5);
        } else {
            statement.g(5, reminderEntry.notes);
        }
        statement.s(6, (long) (reminderEntry.isPrimaryRecord ? 1 : 0));
        statement.s(7, (long) reminderEntry.recordType);
        statement.s(8, (long) reminderEntry.remoteStatus);
        if (reminderEntry.guid == null) {
            statement.j(9);
        } else {
            statement.g(9, reminderEntry.guid);
        }
        if (reminderEntry.remoteId == null) {
            statement.j(10);
        } else {
            statement.s(10, (long) reminderEntry.remoteId.intValue());
        }
        if (reminderEntry.serverChangeTag == null) {
            statement.j(11);
        } else {
            statement.g(11, reminderEntry.serverChangeTag);
        }
        Long epochMillis2 = SharedHelpers.toEpochMillis(reminderEntry.created);
        if (epochMillis2 == null) {
            statement.j(12);
        } else {
            statement.s(12, epochMillis2.longValue());
        }
        Long epochMillis3 = SharedHelpers.toEpochMillis(reminderEntry.lastSynced);
        if (epochMillis3 == null) {
            statement.j(13);
        } else {
            statement.s(13, epochMillis3.longValue());
        }
        Long epochMillis4 = SharedHelpers.toEpochMillis(reminderEntry.lastUpdated);
        if (epochMillis4 == null) {
            statement.j(14);
        } else {
            statement.s(14, epochMillis4.longValue());
        }
        // The tail flags fall at 15 to 17 and isPhotoStale at 19.
        statement.s(15, (long) (reminderEntry.isRemoved ? 1 : 0));
        statement.s(16, (long) (reminderEntry.isResend ? 1 : 0));
        statement.s(17, (long) (reminderEntry.isPhotoOnServerIsNewer ? 1 : 0));
        Long epochMillis5 = SharedHelpers.toEpochMillis(reminderEntry.photoLastUpdated);
        if (epochMillis5 == null) {
            statement.j(18);
        } else {
            statement.s(18, epochMillis5.longValue());
        }
        statement.s(19, (long) (reminderEntry.isPhotoStale ? 1 : 0));
        if (reminderEntry.imageData == null) {
            statement.j(20);
        } else {
            statement.v(20, reminderEntry.imageData);
        }
    }

    /**
     * Called only from case 18. count fills routeId as a nullable Integer at 1, and ratio fills
     * temperature as a nullable double at 2. The middle group then runs 3 to 9 and the tail 10 to
     * 21.
     */
    private final void bindTemperatureRecord(a1.j_2 statement, Object entity) {
        TemperatureRecord dualScoreSurvey = (TemperatureRecord) entity;
        if (dualScoreSurvey.count == null) {
            statement.j(1);
        } else {
            statement.s(1, (long) dualScoreSurvey.count.intValue());
        }
        if (dualScoreSurvey.ratio == null) {
            statement.j(2);
        } else {
            // ratio goes through i with the double first, so a ratio of 37.5 binds as 37.5 at
            // position 2.
            statement.i(dualScoreSurvey.ratio.doubleValue(), 2);
        }
        if (dualScoreSurvey.childGUID == null) {
            statement.j(3);
        } else {
            statement.g(3, dualScoreSurvey.childGUID);
        }
        if (dualScoreSurvey.deviceGUID == null) {
            statement.j(4);
        } else {
            statement.g(4, dualScoreSurvey.deviceGUID);
        }
        Long epochMillis = SharedHelpers.toEpochMillis(dualScoreSurvey.date);
        if (epochMillis == null) {
            statement.j(5);
        } else {
            statement.s(5, epochMillis.longValue());
        }
        if (dualScoreSurvey.notes == null) {
            statement.j(6);
        } else {
            statement.g(6, dualScoreSurvey.notes);
        }
        // The primitive record values sit at 7 to 9, one place later than in the 20-column
        // helpers.
        statement.s(7, (long) (dualScoreSurvey.isPrimaryRecord ? 1 : 0));
        statement.s(8, (long) dualScoreSurvey.recordType);
        statement.s(9, (long) dualScoreSurvey.remoteStatus);
        if (dualScoreSurvey.guid == null) {
            statement.j(10);
        } else {
            statement.g(10, dualScoreSurvey.guid);
        }
        if (dualScoreSurvey.remoteId == null) {
            statement.j(11);
        } else {
            statement.s(11, (long) dualScoreSurvey.remoteId.intValue());
        }
        if (dualScoreSurvey.serverChangeTag == null) {
            statement.j(12);
        } else {
            statement.g(12, dualScoreSurvey.serverChangeTag);
        }
        Long epochMillis2 = SharedHelpers.toEpochMillis(dualScoreSurvey.created);
        if (epochMillis2 == null) {
            statement.j(13);
        } else {
            statement.s(13, epochMillis2.longValue());
        }
        Long epochMillis3 = SharedHelpers.toEpochMillis(dualScoreSurvey.lastSynced);
        if (epochMillis3 == null) {
            statement.j(14);
        } else {
            statement.s(14, epochMillis3.longValue());
        }
        Long epochMillis4 = SharedHelpers.toEpochMillis(dualScoreSurvey.lastUpdated);
        if (epochMillis4 == null) {
            statement.j(15);
        } else {
            statement.s(15, epochMillis4.longValue());
        }
        statement.s(16, (long) (dualScoreSurvey.isRemoved ? 1 : 0));
        statement.s(17, (long) (dualScoreSurvey.isResend ? 1 : 0));
        statement.s(18, (long) (dualScoreSurvey.isPhotoOnServerIsNewer ? 1 : 0));
        Long epochMillis5 = SharedHelpers.toEpochMillis(dualScoreSurvey.photoLastUpdated);
        if (epochMillis5 == null) {
            statement.j(19);
        } else {
            statement.s(19, epochMillis5.longValue());
        }
        statement.s(20, (long) (dualScoreSurvey.isPhotoStale ? 1 : 0));
        if (dualScoreSurvey.imageData == null) {
            statement.j(21);
        } else {
            statement.v(21, dualScoreSurvey.imageData);
        }
    }

    /**
     * Called only from case 19. duration is a nullable double at 1 and name a nullable string at
     * 2. From 3 to 21 the positions match bindTemperatureRecord's.
     */
    private final void bindActivityRecord(a1.j_2 statement, Object entity) {
        ActivityRecord activityRecord = (ActivityRecord) entity;
        if (activityRecord.duration == null) {
            statement.j(1);
        } else {
            statement.i(activityRecord.duration.doubleValue(), 1);
        }
        if (activityRecord.name == null) {
            statement.j(2);
        } else {
            statement.g(2, activityRecord.name);
        }
        if (activityRecord.childGUID == null) {
            statement.j(3);
        } else {
            statement.g(3, activityRecord.childGUID);
        }
        if (activityRecord.deviceGUID == null) {
            statement.j(4);
        } else {
            statement.g(4, activityRecord.deviceGUID);
        }
        Long epochMillis = SharedHelpers.toEpochMillis(activityRecord.date);
        if (epochMillis == null) {
            statement.j(5);
        } else {
            statement.s(5, epochMillis.longValue());
        }
        if (activityRecord.notes == null) {
            statement.j(6);
        } else {
            statement.g(6, activityRecord.notes);
        }
        // isPrimaryRecord, recordType and remoteStatus at 7 to 9 have no null branches.
        statement.s(7, (long) (activityRecord.isPrimaryRecord ? 1 : 0));
        statement.s(8, (long) activityRecord.recordType);
        statement.s(9, (long) activityRecord.remoteStatus);
        if (activityRecord.guid == null) {
            statement.j(10);
        } else {
            statement.g(10, activityRecord.guid);
        }
        if (activityRecord.remoteId == null) {
            statement.j(11);
        } else {
            statement.s(11, (long) activityRecord.remoteId.intValue());
        }
        if (activityRecord.serverChangeTag == null) {
            statement.j(12);
        } else {
            statement.g(12, activityRecord.serverChangeTag);
        }
        Long epochMillis2 = SharedHelpers.toEpochMillis(activityRecord.created);
        if (epochMillis2 == null) {
            statement.j(13);
        } else {
            statement.s(13, epochMillis2.longValue());
        }
        Long epochMillis3 = SharedHelpers.toEpochMillis(activityRecord.lastSynced);
        if (epochMillis3 == null) {
            statement.j(14);
        } else {
            statement.s(14, epochMillis3.longValue());
        }
        Long epochMillis4 = SharedHelpers.toEpochMillis(activityRecord.lastUpdated);
        if (epochMillis4 == null) {
            statement.j(15);
        } else {
            statement.s(15, epochMillis4.longValue());
        }
        // The tail flags fall at 16 to 18, isPhotoStale at 20 and imageData at 21.
        statement.s(16, (long) (activityRecord.isRemoved ? 1 : 0));
        statement.s(17, (long) (activityRecord.isResend ? 1 : 0));
        statement.s(18, (long) (activityRecord.isPhotoOnServerIsNewer ? 1 : 0));
        Long epochMillis5 = SharedHelpers.toEpochMillis(activityRecord.photoLastUpdated);
        if (epochMillis5 == null) {
            statement.j(19);
        } else {
            statement.s(19, epochMillis5.longValue());
        }
        statement.s(20, (long) (activityRecord.isPhotoStale ? 1 : 0));
        if (activityRecord.imageData == null) {
            statement.j(21);
        } else {
            statement.v(21, activityRecord.imageData);
        }
    }

    /**
     * Called only from case 20. Ten own values come first, and the nullable ones mix types. color,
     * diaperBrand, rash, skinAppearance and texture are Integers bound through s. diaperSize,
     * diaperSizeDetail, recommendationID and tags are strings bound through g.
     */
    private final void bindDiaperRecord(a1.j_2 statement, Object entity) {
        DiaperRecord diaperRecord = (DiaperRecord) entity;
        if (diaperRecord.color == null) {
            statement.j(1);
        } else {
            statement.s(1, (long) diaperRecord.color.intValue());
        }
        if (diaperRecord.diaperBrand == null) {
            statement.j(2);
        } else {
            statement.s(2, (long) diaperRecord.diaperBrand.intValue());
        }
        if (diaperRecord.diaperSize == null) {
            statement.j(3);
        } else {
            statement.g(3, diaperRecord.diaperSize);
        }
        if (diaperRecord.diaperSizeDetail == null) {
            statement.j(4);
        } else {
            statement.g(4, diaperRecord.diaperSizeDetail);
        }
        if (diaperRecord.rash == null) {
            statement.j(5);
        } else {
            statement.s(5, (long) diaperRecord.rash.intValue());
        }
        if (diaperRecord.recommendationID == null) {
            statement.j(6);
        } else {
            statement.g(6, diaperRecord.recommendationID);
        }
        if (diaperRecord.skinAppearance == null) {
            statement.j(7);
        } else {
            statement.s(7, (long) diaperRecord.skinAppearance.intValue());
        }
        if (diaperRecord.tags == null) {
            statement.j(8);
        } else {
            statement.g(8, diaperRecord.tags);
        }
        if (diaperRecord.texture == null) {
            statement.j(9);
        } else {
            statement.s(9, (long) diaperRecord.texture.intValue());
        }
        // type is the only own value with no null branch. It is cast to long and fills position
        // 10, the last own column.
        statement.s(10, (long) diaperRecord.type);
        // The middle group starts at 11, so recordType lands at 16 and remoteStatus at 17. The
        // tail runs from guid at 18 to imageData at 29.
        if (diaperRecord.childGUID == null) {
            statement.j(11);
        } else {
            statement.g(11, diaperRecord.childGUID);
        }
        if (diaperRecord.deviceGUID == null) {
            statement.j(12);
        } else {
            statement.g(12, diaperRecord.deviceGUID);
        }
        Long epochMillis = SharedHelpers.toEpochMillis(diaperRecord.date);
        if (epochMillis == null) {
            statement.j(13);
        } else {
            statement.s(13, epochMillis.longValue());
        }
        if (diaperRecord.notes == null) {
            statement.j(14);
        } else {
            statement.g(14, diaperRecord.notes);
        }
        statement.s(15, (long) (diaperRecord.isPrimaryRecord ? 1 : 0));
        statement.s(16, (long) diaperRecord.recordType);
        statement.s(17, (long) diaperRecord.remoteStatus);
        if (diaperRecord.guid == null) {
            statement.j(18);
        } else {
            statement.g(18, diaperRecord.guid);
        }
        if (diaperRecord.remoteId == null) {
            statement.j(19);
        } else {
            statement.s(19, (long) diaperRecord.remoteId.intValue());
        }
        if (diaperRecord.serverChangeTag == null) {
            statement.j(20);
        } else {
            statement.g(20, diaperRecord.serverChangeTag);
        }
        Long epochMillis2 = SharedHelpers.toEpochMillis(diaperRecord.created);
        if (epochMillis2 == null) {
            statement.j(21);
        } else {
            statement.s(21, epochMillis2.longValue());
        }
        Long epochMillis3 = SharedHelpers.toEpochMillis(diaperRecord.lastSynced);
        if (epochMillis3 == null) {
            statement.j(22);
        } else {
            statement.s(22, epochMillis3.longValue());
        }
        Long epochMillis4 = SharedHelpers.toEpochMillis(diaperRecord.lastUpdated);
        if (epochMillis4 == null) {
            statement.j(23);
        } else {
            statement.s(23, epochMillis4.longValue());
        }
        // The tail flags sit at 24 to 26 and isPhotoStale at 28.
        statement.s(24, (long) (diaperRecord.isRemoved ? 1 : 0));
        statement.s(25, (long) (diaperRecord.isResend ? 1 : 0));
        statement.s(26, (long) (diaperRecord.isPhotoOnServerIsNewer ? 1 : 0));
        Long epochMillis5 = SharedHelpers.toEpochMillis(diaperRecord.photoLastUpdated);
        if (epochMillis5 == null) {
            statement.j(27);
        } else {
            statement.s(27, epochMillis5.longValue());
        }
        statement.s(28, (long) (diaperRecord.isPhotoStale ? 1 : 0));
        if (diaperRecord.imageData == null) {
            statement.j(29);
        } else {
            statement.v(29, diaperRecord.imageData);
        }
    }

    /**
     * Called only from case 21, the longest binding. The nineteen own values come in several
     * nullable forms. Booleans become 1, 0 or the j branch, Doubles go through i, and dates go
     * through toEpochMillis. foodName and foodQuantity are strings, and foodReaction is an
     * Integer.
     */
    private final void bindFeedingRecord(a1.j_2 statement, Object entity) {
        FeedingRecord feedingRecord = (FeedingRecord) entity;
        // bottleBreastMilkUsed is a nullable Boolean: null takes the j branch, true binds 1 and
        // false 0. The other flags among the own values follow the same three-way rule.
        if (feedingRecord.bottleBreastMilkUsed == null) {
            statement.j(1);
        } else {
            statement.s(1, (long) (feedingRecord.bottleBreastMilkUsed.booleanValue() ? 1 : 0));
        }
        if (feedingRecord.bottleDuration == null) {
            statement.j(2);
        } else {
            statement.i(feedingRecord.bottleDuration.doubleValue(), 2);
        }
        if (feedingRecord.bottleFormulaMilkUsed == null) {
            statement.j(3);
        } else {
            statement.s(3, (long) (feedingRecord.bottleFormulaMilkUsed.booleanValue() ? 1 : 0));
        }
        if (feedingRecord.bottleMetricAmount == null) {
            statement.j(4);
        } else {
            statement.i(feedingRecord.bottleMetricAmount.doubleValue(), 4);
        }
        if (feedingRecord.bottlePaused == null) {
            statement.j(5);
        } else {
            statement.s(5, (long) (feedingRecord.bottlePaused.booleanValue() ? 1 : 0));
        }
        // bottleStartDate at 6 and endDate at 7 convert through toEpochMillis. leftStartDate at 14
        // and rightStartDate at 17 do the same.
        Long epochMillis = SharedHelpers.toEpochMillis(feedingRecord.bottleStartDate);
        if (epochMillis == null) {
            statement.j(6);
        } else {
            statement.s(6, epochMillis.longValue());
        }
        Long epochMillis2 = SharedHelpers.toEpochMillis(feedingRecord.endDate);
        if (epochMillis2 == null) {
            statement.j(7);
        } else {
            statement.s(7, epochMillis2.longValue());
        }
        if (feedingRecord.foodName == null) {
            statement.j(8);
        } else {
            statement.g(8, feedingRecord.foodName);
        }
        if (feedingRecord.foodQuantity == null) {
            statement.j(9);
        } else {
            statement.g(9, feedingRecord.foodQuantity);
        }
        if (feedingRecord.foodReaction == null) {
            statement.j(10);
        } else {
            statement.s(10, (long) feedingRecord.foodReaction.intValue());
        }
        if (feedingRecord.inProgress == null) {
            statement.j(11);
        } else {
            statement.s(11, (long) (feedingRecord.inProgress.booleanValue() ? 1 : 0));
        }
        // The left side uses positions 12 to 14 and the right side 15 to 17. Each side binds
        // duration, paused flag and start date in that order, matching the column list.
        if (feedingRecord.leftDuration == null) {
            statement.j(12);
        } else {
            statement.i(feedingRecord.leftDuration.doubleValue(), 12);
        }
        if (feedingRecord.leftPaused == null) {
            statement.j(13);
        } else {
            statement.s(13, (long) (feedingRecord.leftPaused.booleanValue() ? 1 : 0));
        }
        Long epochMillis3 = SharedHelpers.toEpochMillis(feedingRecord.leftStartDate);
        if (epochMillis3 == null) {
            statement.j(14);
        } else {
            statement.s(14, epochMillis3.longValue());
        }
        if (feedingRecord.rightDuration == null) {
            statement.j(15);
        } else {
            statement.i(feedingRecord.rightDuration.doubleValue(), 15);
        }
        if (feedingRecord.rightPaused == null) {
            statement.j(16);
        } else {
            statement.s(16, (long) (feedingRecord.rightPaused.booleanValue() ? 1 : 0));
        }
        Long epochMillis4 = SharedHelpers.toEpochMillis(feedingRecord.rightStartDate);
        if (epochMillis4 == null) {
            statement.j(17);
        } else {
            statement.s(17, epochMillis4.longValue());
        }
        if (feedingRecord.usedLeftSide == null) {
            statement.j(18);
        } else {
            statement.s(18, (long) (feedingRecord.usedLeftSide.booleanValue() ? 1 : 0));
        }
        if (feedingRecord.usedRightSide == null) {
            statement.j(19);
        } else {
            statement.s(19, (long) (feedingRecord.usedRightSide.booleanValue() ? 1 : 0));
        }
        // childGUID at 20 opens the middle group after nineteen own values, so the tail runs from
        // guid at 27 to imageData at 38.
        if (feedingRecord.childGUID == null) {
            statement.j(20);
        } else {
            statement.g(20, feedingRecord.childGUID);
        }
        if (feedingRecord.deviceGUID == null) {
            statement.j(21);
        } else {
            statement.g(21, feedingRecord.deviceGUID);
        }
        Long epochMillis5 = SharedHelpers.toEpochMillis(feedingRecord.date);
        if (epochMillis5 == null) {
            statement.j(22);
        } else {
            statement.s(22, epochMillis5.longValue());
        }
        if (feedingRecord.notes == null) {
            statement.j(23);
        } else {
            statement.g(23, feedingRecord.notes);
        }
        statement.s(24, (long) (feedingRecord.isPrimaryRecord ? 1 : 0));
        statement.s(25, (long) feedingRecord.recordType);
        statement.s(26, (long) feedingRecord.remoteStatus);
        if (feedingRecord.guid == null) {
            statement.j(27);
        } else {
            statement.g(27, feedingRecord.guid);
        }
        if (feedingRecord.remoteId == null) {
            statement.j(28);
        } else {
            statement.s(28, (long) feedingRecord.remoteId.intValue());
        }
        if (feedingRecord.serverChangeTag == null) {
            statement.j(29);
        } else {
            statement.g(29, feedingRecord.serverChangeTag);
        }
        Long epochMillis6 = SharedHelpers.toEpochMillis(feedingRecord.created);
        if (epochMillis6 == null) {
            statement.j(30);
        } else {
            statement.s(30, epochMillis6.longValue());
        }
        Long epochMillis7 = SharedHelpers.toEpochMillis(feedingRecord.lastSynced);
        if (epochMillis7 == null) {
            statement.j(31);
        } else {
            statement.s(31, epochMillis7.longValue());
        }
        Long epochMillis8 = SharedHelpers.toEpochMillis(feedingRecord.lastUpdated);
        if (epochMillis8 == null) {
            statement.j(32);
        } else {
            statement.s(32, epochMillis8.longValue());
        }
        // The tail flags fall at 33 to 35 and isPhotoStale at 37.
        statement.s(33, (long) (feedingRecord.isRemoved ? 1 : 0));
        statement.s(34, (long) (feedingRecord.isResend ? 1 : 0));
        statement.s(35, (long) (feedingRecord.isPhotoOnServerIsNewer ? 1 : 0));
        Long epochMillis9 = SharedHelpers.toEpochMillis(feedingRecord.photoLastUpdated);
        if (epochMillis9 == null) {
            statement.j(36);
        } else {
            statement.s(36, epochMillis9.longValue());
        }
        statement.s(37, (long) (feedingRecord.isPhotoStale ? 1 : 0));
        if (feedingRecord.imageData == null) {
            statement.j(38);
        } else {
            statement.v(38, feedingRecord.imageData);
        }
    }

    /**
     * Called only from case 22. duration is a nullable double at 1 and moodId a nullable Integer
     * at 2. That gives the same 21-position layout as bindTemperatureRecord and
     * bindActivityRecord.
     */
    private final void bindMoodRecord(a1.j_2 statement, Object entity) {
        MoodRecord moodRecord = (MoodRecord) entity;
        if (moodRecord.duration == null) {
            statement.j(1);
        } else {
            statement.i(moodRecord.duration.doubleValue(), 1);
        }
        if (moodRecord.moodId == null) {
            statement.j(2);
        } else {
            statement.s(2, (long) moodRecord.moodId.intValue());
        }
        if (moodRecord.childGUID == null) {
            statement.j(3);
        } else {
            statement.g(3, moodRecord.childGUID);
        }
        if (moodRecord.deviceGUID == null) {
            statement.j(4);
        } else {
            statement.g(4, moodRecord.deviceGUID);
        }
        Long epochMillis = SharedHelpers.toEpochMillis(moodRecord.date);
        if (epochMillis == null) {
            statement.j(5);
        } else {
            statement.s(5, epochMillis.longValue());
        }
        if (moodRecord.notes == null) {
            statement.j(6);
        } else {
            statement.g(6, moodRecord.notes);
        }
        // The primitive record values at 7 to 9 have no null branch.
        statement.s(7, (long) (moodRecord.isPrimaryRecord ? 1 : 0));
        statement.s(8, (long) moodRecord.recordType);
        statement.s(9, (long) moodRecord.remoteStatus);
        if (moodRecord.guid == null) {
            statement.j(10);
        } else {
            statement.g(10, moodRecord.guid);
        }
        if (moodRecord.remoteId == null) {
            statement.j(11);
        } else {
            statement.s(11, (long) moodRecord.remoteId.intValue());
        }
        if (moodRecord.serverChangeTag == null) {
            statement.j(12);
        } else {
            statement.g(12, moodRecord.serverChangeTag);
        }
        Long epochMillis2 = SharedHelpers.toEpochMillis(moodRecord.created);
        if (epochMillis2 == null) {
            statement.j(13);
        } else {
            statement.s(13, epochMillis2.longValue());
        }
        Long epochMillis3 = SharedHelpers.toEpochMillis(moodRecord.lastSynced);
        if (epochMillis3 == null) {
            statement.j(14);
        } else {
            statement.s(14, epochMillis3.longValue());
        }
        Long epochMillis4 = SharedHelpers.toEpochMillis(moodRecord.lastUpdated);
        if (epochMillis4 == null) {
            statement.j(15);
        } else {
            statement.s(15, epochMillis4.longValue());
        }
        statement.s(16, (long) (moodRecord.isRemoved ? 1 : 0));
        statement.s(17, (long) (moodRecord.isResend ? 1 : 0));
        statement.s(18, (long) (moodRecord.isPhotoOnServerIsNewer ? 1 : 0));
        Long epochMillis5 = SharedHelpers.toEpochMillis(moodRecord.photoLastUpdated);
        if (epochMillis5 == null) {
            statement.j(19);
        } else {
            statement.s(19, epochMillis5.longValue());
        }
        statement.s(20, (long) (moodRecord.isPhotoStale ? 1 : 0));
        if (moodRecord.imageData == null) {
            statement.j(21);
        } else {
            statement.v(21, moodRecord.imageData);
        }
    }

    /**
     * Called only from case 23. Several fields fill columns with other names: isSplit goes to
     * inProgress at 3, startTime to lastRestartDate at 4, isLeft to leftUsed at 5, isBottle to
     * paused at 8 and isRight to rightUsed at 9.
     */
    private final void bindPumpingRecord(a1.j_2 statement, Object entity) {
        PumpingRecord pumpingRecord = (PumpingRecord) entity;
        // amount and duration are nullable doubles, bound through i at 1 and 2.
        if (pumpingRecord.amount == null) {
            statement.j(1);
        } else {
            statement.i(pumpingRecord.amount.doubleValue(), 1);
        }
        if (pumpingRecord.duration == null) {
            statement.j(2);
        } else {
            statement.i(pumpingRecord.duration.doubleValue(), 2);
        }
        // The nullable Booleans here bind 1 for true and 0 for false, and take the j branch for
        // null.
        if (pumpingRecord.isSplit == null) {
            statement.j(3);
        } else {
            statement.s(3, (long) (pumpingRecord.isSplit.booleanValue() ? 1 : 0));
        }
        Long epochMillis = SharedHelpers.toEpochMillis(pumpingRecord.startTime);
        if (epochMillis == null) {
            statement.j(4);
        } else {
            statement.s(4, epochMillis.longValue());
        }
        if (pumpingRecord.isLeft == null) {
            statement.j(5);
        } else {
            statement.s(5, (long) (pumpingRecord.isLeft.booleanValue() ? 1 : 0));
        }
        // leftAmount and rightAmount are nullable doubles at 6 and 7, between the leftUsed and
        // paused flags.
        if (pumpingRecord.leftAmount == null) {
            statement.j(6);
        } else {
            statement.i(pumpingRecord.leftAmount.doubleValue(), 6);
        }
        if (pumpingRecord.rightAmount == null) {
            statement.j(7);
        } else {
            statement.i(pumpingRecord.rightAmount.doubleValue(), 7);
        }
        if (pumpingRecord.isBottle == null) {
            statement.j(8);
        } else {
            statement.s(8, (long) (pumpingRecord.isBottle.booleanValue() ? 1 : 0));
        }
        if (pumpingRecord.isRight == null) {
            statement.j(9);
        } else {
            statement.s(9, (long) (pumpingRecord.isRight.booleanValue() ? 1 : 0));
        }
        // childGUID at 10 starts the middle group, and the tail follows from guid at 17 to
        // imageData at 28.
        if (pumpingRecord.childGUID == null) {
            statement.j(10);
        } else {
            statement.g(10, pumpingRecord.childGUID);
        }
        if (pumpingRecord.deviceGUID == null) {
            statement.j(11);
        } else {
            statement.g(11, pumpingRecord.deviceGUID);
        }
        Long epochMillis2 = SharedHelpers.toEpochMillis(pumpingRecord.date);
        if (epochMillis2 == null) {
            statement.j(12);
        } else {
            statement.s(12, epochMillis2.longValue());
        }
        if (pumpingRecord.notes == null) {
            statement.j(13);
        } else {
            statement.g(13, pumpingRecord.notes);
        }
        statement.s(14, (long) (pumpingRecord.isPrimaryRecord ? 1 : 0));
        statement.s(15, (long) pumpingRecord.recordType);
        statement.s(16, (long) pumpingRecord.remoteStatus);
        if (pumpingRecord.guid == null) {
            statement.j(17);
        } else {
            statement.g(17, pumpingRecord.guid);
        }
        if (pumpingRecord.remoteId == null) {
            statement.j(18);
        } else {
            statement.s(18, (long) pumpingRecord.remoteId.intValue());
        }
        if (pumpingRecord.serverChangeTag == null) {
            statement.j(19);
        } else {
            statement.g(19, pumpingRecord.serverChangeTag);
        }
        Long epochMillis3 = SharedHelpers.toEpochMillis(pumpingRecord.created);
        if (epochMillis3 == null) {
            statement.j(20);
        } else {
            statement.s(20, epochMillis3.longValue());
        }
        Long epochMillis4 = SharedHelpers.toEpochMillis(pumpingRecord.lastSynced);
        if (epochMillis4 == null) {
            statement.j(21);
        } else {
            statement.s(21, epochMillis4.longValue());
        }
        Long epochMillis5 = SharedHelpers.toEpochMillis(pumpingRecord.lastUpdated);
        if (epochMillis5 == null) {
            statement.j(22);
        } else {
            statement.s(22, epochMillis5.longValue());
        }
        // The tail flags fall at 23 to 25 and isPhotoStale at 27.
        statement.s(23, (long) (pumpingRecord.isRemoved ? 1 : 0));
        statement.s(24, (long) (pumpingRecord.isResend ? 1 : 0));
        statement.s(25, (long) (pumpingRecord.isPhotoOnServerIsNewer ? 1 : 0));
        Long epochMillis6 = SharedHelpers.toEpochMillis(pumpingRecord.photoLastUpdated);
        if (epochMillis6 == null) {
            statement.j(26);
        } else {
            statement.s(26, epochMillis6.longValue());
        }
        statement.s(27, (long) (pumpingRecord.isPhotoStale ? 1 : 0));
        if (pumpingRecord.imageData == null) {
            statement.j(28);
        } else {
            statement.v(28, pumpingRecord.imageData);
        }
    }

    /**
     * Called only from case 24. The startTime field fills the endDate column at position 1,
     * converted through toEpochMillis. The remaining 19 positions follow the single-own-column
     * layout.
     */
    private final void bindSleepRecord(a1.j_2 statement, Object entity) {
        SleepRecord timedRecord = (SleepRecord) entity;
        Long epochMillis = SharedHelpers.toEpochMillis(timedRecord.startTime);
        if (epochMillis == null) {
            statement.j(1);
        } else {
            statement.s(1, epochMillis.longValue());
        }
        if (timedRecord.childGUID == null) {
            statement.j(2);
        } else {
            statement.g(2, timedRecord.childGUID);
        }
        if (timedRecord.deviceGUID == null) {
            statement.j(3);
        } else {
            statement.g(3, timedRecord.deviceGUID);
        }
        // date at 4 is a separate field from startTime, so the row carries two timestamps that
        // convert independently.
        Long epochMillis2 = SharedHelpers.toEpochMillis(timedRecord.date);
        if (epochMillis2 == null) {
            statement.j(4);
        } else {
            statement.s(4, epochMillis2.longValue());
        }
        if (timedRecord.notes == null) {
            statement.j(5);
        } else {
            statement.g(5, timedRecord.notes);
        }
        statement.s(6, (long) (timedRecord.isPrimaryRecord ? 1 : 0));
        statement.s(7, (long) timedRecord.recordType);
        statement.s(8, (long) timedRecord.remoteStatus);
        if (timedRecord.guid == null) {
            statement.j(9);
        } else {
            statement.g(9, timedRecord.guid);
        }
        if (timedRecord.remoteId == null) {
            statement.j(10);
        } else {
            statement.s(10, (long) timedRecord.remoteId.intValue());
        }
        if (timedRecord.serverChangeTag == null) {
            statement.j(11);
        } else {
            statement.g(11, timedRecord.serverChangeTag);
        }
        Long epochMillis3 = SharedHelpers.toEpochMillis(timedRecord.created);
        if (epochMillis3 == null) {
            statement.j(12);
        } else {
            statement.s(12, epochMillis3.longValue());
        }
        Long epochMillis4 = SharedHelpers.toEpochMillis(timedRecord.lastSynced);
        if (epochMillis4 == null) {
            statement.j(13);
        } else {
            statement.s(13, epochMillis4.longValue());
        }
        Long epochMillis5 = SharedHelpers.toEpochMillis(timedRecord.lastUpdated);
        if (epochMillis5 == null) {
            statement.j(14);
        } else {
            statement.s(14, epochMillis5.longValue());
        }
        // The tail flags sit at 15 to 17, isPhotoStale at 19, and imageData closes the binding at
        // 20.
        statement.s(15, (long) (timedRecord.isRemoved ? 1 : 0));
        statement.s(16, (long) (timedRecord.isResend ? 1 : 0));
        statement.s(17, (long) (timedRecord.isPhotoOnServerIsNewer ? 1 : 0));
        Long epochMillis6 = SharedHelpers.toEpochMillis(timedRecord.photoLastUpdated);
        if (epochMillis6 == null) {
            statement.j(18);
        } else {
            statement.s(18, epochMillis6.longValue());
        }
        statement.s(19, (long) (timedRecord.isPhotoStale ? 1 : 0));
        if (timedRecord.imageData == null) {
            statement.j(20);
        } else {
            statement.v(20, timedRecord.imageData);
        }
    }
}
