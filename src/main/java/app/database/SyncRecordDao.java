/*
 * Reads sync-related rows from the app's Room database and turns each row into a record object,
 * returned to the caller as a list of SyncedItem. Every query method follows the same steps:
 * acquire a pooled query with no bound arguments, assert it is not inside a suspending
 * transaction, open a cursor, fetch every column position once, build one object per row, then
 * close the cursor and release the query in a finally block. The queries fall into four groups:
 * whole-table reads, rows waiting on a photo transfer, rows whose remoteStatus is 0, and rows
 * flagged for resend or with a stale photo. The methods share only the database handle, keep no
 * other state between calls, and can be called in any order.
 */
package app.database;

import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;

import android.database.Cursor;

import app.baby.feeding.ActivityRecord;
import app.baby.feeding.DiaperRecord;
import app.baby.feeding.FeedingRecord;
import app.baby.feeding.MoodRecord;
import app.baby.feeding.PumpingRecord;
import app.baby.feeding.SleepRecord;
import app.baby.records.DiagnosisRecord;
import app.baby.records.TemperatureRecord;
import app.baby.records.DevelopmentalRecord;
import app.baby.records.GrowthRecord;
import app.baby.records.ImmunizationRecord;
import app.baby.records.MedicationRecord;
import app.baby.records.AppointmentQuestionRecord;
import app.baby.records.SymptomRecord;
import app.baby.records.AppointmentRecord;
import app.diary.Diary;
import app.diary.DiaryEntry;
import app.photo.SyncedItem;
import app.support.SharedHelpers;

import com.obreno.apps.baby.model.BabyDatabase_Impl;

import java.time.LocalDateTime;
import java.util.ArrayList;

/**
 * Holds one database handle and offers only SELECT queries, so no call here changes a table. Each
 * method builds a new list on every call and hands it to the caller. A table or filter with no
 * matching rows gives an empty list, never null. The element type is SyncedItem, so every record
 * class built here (Child, Diary, DiaryEntry and the feeding and health records) must be
 * assignable to it, which the compiler enforces at each result.add call.
 */
public final class SyncRecordDao {

    /**
     * The single database instance behind every query. Each method assigns it to a RoomDatabase
     * local, which compiles only because this type is a RoomDatabase subtype. The field is public
     * and final, so it cannot be swapped after construction, but other code can reach it directly.
     */
    public final BabyDatabase_Impl database;

    /**
     * Stores the handle without checking it. A null handle is not rejected here; it would only
     * surface at the first query, when assertNotSuspendingTransaction is called on it and throws a
     * NullPointerException.
     */
    public SyncRecordDao(BabyDatabase_Impl database) {
        this.database = database;
    }

    // ── Children ─────────────────────────────────────────────────────

    public final ArrayList<SyncedItem> getChildren() {
        // Reads every Child row with no WHERE clause, so rows whose isRemoved flag is set are
        // returned too, unlike the pending-photo query for children. The second argument to
        // acquire is the number of bound parameters; zero matches this SQL, which has no
        // placeholders. The query object comes from Room's shared pool and must go back through
        // release, which the finally block below does.
        RoomSQLiteQuery spec = RoomSQLiteQuery.acquire("SELECT * FROM Child", 0);

        RoomDatabase db = this.database;
        // Room's guard against blocking reads inside a coroutine-based transaction. It throws when
        // the calling thread holds a suspending transaction, so this method must be called outside
        // one. It runs before the cursor is opened, so a failure here leaves nothing to close,
        // although the pooled query acquired above has not been released yet.
        db.assertNotSuspendingTransaction();
        // The false argument asks Room not to copy the result into a separate in-memory cursor, so
        // the rows are read straight from the database cursor. That cursor must stay open until
        // the loop below ends, which is why closing it waits for the finally block.
        Cursor cursor = DBUtil.query(db, spec, false);

        // Everything from here to the return is guarded: if a column lookup or a row read throws,
        // the finally block still closes the cursor and releases the pooled query before the
        // exception reaches the caller.
        try {
            // The nineteen position lookups run once per query, before any row is read, and each
            // idx value is then reused for every row in the loop. Adding a Child column means
            // adding a lookup here and a matching read below; a read that uses the wrong idx
            // variable compiles but fills the field from another column.
            int idxIsCurrent = m6.k_2.C(cursor, "isCurrent");
            int idxFirstName = m6.k_2.C(cursor, "firstName");
            int idxGender = m6.k_2.C(cursor, "gender");
            int idxBirthday = m6.k_2.C(cursor, "birthday");
            int idxBirthDeliveryMethod = m6.k_2.C(cursor, "birthDeliveryMethod");
            int idxBirthType = m6.k_2.C(cursor, "birthType");
            int idxDueDate = m6.k_2.C(cursor, "dueDate");
            int idxGuid = m6.k_2.C(cursor, "guid");
            int idxRemoteId = m6.k_2.C(cursor, "remoteId");
            int idxServerChangeTag = m6.k_2.C(cursor, "serverChangeTag");
            int idxCreated = m6.k_2.C(cursor, "created");
            int idxLastSynced = m6.k_2.C(cursor, "lastSynced");
            int idxLastUpdated = m6.k_2.C(cursor, "lastUpdated");
            int idxIsRemoved = m6.k_2.C(cursor, "isRemoved");
            int idxIsResend = m6.k_2.C(cursor, "isResend");
            int idxIsPhotoNewer = m6.k_2.C(cursor, "isPhotoOnServerIsNewer");
            int idxPhotoLastUpdated = m6.k_2.C(cursor, "photoLastUpdated");
            int idxIsPhotoStale = m6.k_2.C(cursor, "isPhotoStale");
            int idxImageData = m6.k_2.C(cursor, "imageData");

            // The list is sized from the cursor's row count, so adding every row never has to grow
            // its backing array. An empty table gives a count of 0 and the method returns an empty
            // list.
            ArrayList<SyncedItem> result = new ArrayList<>(cursor.getCount());
            // The cursor starts before the first row, and moveToNext returns false after the last
            // one, so each row is visited exactly once and a zero-row cursor skips the body
            // entirely.
            while (cursor.moveToNext()) {
                // Boolean columns are stored as integers and read with a nonzero test: 1 gives
                // true, 0 gives false, and a stored 2 would also give true. isCurrent has no
                // isNull check, so it always comes out as a plain true or false.
                boolean _tmpIsCurrent = cursor.getInt(idxIsCurrent) != 0;
                // Text columns are checked with isNull first, so an SQL NULL becomes a Java null
                // explicitly instead of depending on what getString returns for NULL. An empty
                // string in the column stays an empty string.
                String _tmpFirstName = cursor.isNull(idxFirstName) ? null : cursor.getString(idxFirstName);
                // gender is read as a primitive int with no isNull check, so the column is treated
                // as always set, and the value goes to the Child constructor unchanged.
                int _tmpGender = cursor.getInt(idxGender);
                // Dates are stored as long epoch milliseconds. A NULL column is passed on as null
                // rather than read with getLong, leaving SharedHelpers.fromEpochMillis to decide
                // what an unset date becomes; a stored value such as 86400000 is passed through as
                // that exact number.
                LocalDateTime _tmpBirthday = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxBirthday) ? null : cursor.getLong(idxBirthday));
                String _tmpBirthDeliveryMethod = cursor.isNull(idxBirthDeliveryMethod) ? null : cursor.getString(idxBirthDeliveryMethod);
                String _tmpBirthType = cursor.isNull(idxBirthType) ? null : cursor.getString(idxBirthType);
                LocalDateTime _tmpDueDate = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxDueDate) ? null : cursor.getLong(idxDueDate));
                // Child receives its seven descriptive values through the constructor, in the
                // order isCurrent, firstName, gender, birthday, birthDeliveryMethod, birthType,
                // dueDate. Two of them are Strings next to each other, so swapping them would
                // compile but store the wrong text. The sync fields that follow are written after
                // construction, so the constructor cannot see them.
                Child _item = new Child(_tmpIsCurrent, _tmpFirstName, _tmpGender, _tmpBirthday,
                        _tmpBirthDeliveryMethod, _tmpBirthType, _tmpDueDate);
                // guid is the only sync field written through a setter; remoteId, serverChangeTag,
                // the timestamps and the flags are plain field writes. A NULL guid column is
                // passed to setGuid as null.
                _item.setGuid(cursor.isNull(idxGuid) ? null : cursor.getString(idxGuid));
                // remoteId is boxed: a NULL column leaves it null, which stays distinct from a
                // stored remote id of 0.
                _item.remoteId = cursor.isNull(idxRemoteId) ? null : cursor.getInt(idxRemoteId);
                // serverChangeTag is copied as text when present; a NULL column leaves the field
                // null.
                _item.serverChangeTag = cursor.isNull(idxServerChangeTag) ? null : cursor.getString(idxServerChangeTag);
                // created, lastSynced and lastUpdated each go through the same null-aware
                // millisecond conversion as the birthday, so any of the three can be unset
                // independently of the others.
                _item.created = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxCreated) ? null : cursor.getLong(idxCreated));
                _item.lastSynced = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxLastSynced) ? null : cursor.getLong(idxLastSynced));
                _item.lastUpdated = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxLastUpdated) ? null : cursor.getLong(idxLastUpdated));
                // isRemoved, isResend and isPhotoOnServerIsNewer have no isNull check, so each
                // always comes out as true or false, never null; any nonzero stored value reads as
                // true.
                _item.isRemoved = cursor.getInt(idxIsRemoved) != 0;
                _item.isResend = cursor.getInt(idxIsResend) != 0;
                _item.isPhotoOnServerIsNewer = cursor.getInt(idxIsPhotoNewer) != 0;
                // photoLastUpdated can be set while imageData is NULL; that pairing is one of the
                // conditions the pending-photo queries below select on.
                _item.photoLastUpdated = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxPhotoLastUpdated) ? null : cursor.getLong(idxPhotoLastUpdated));
                _item.isPhotoStale = cursor.getInt(idxIsPhotoStale) != 0;
                // imageData is read as a raw byte array; a NULL column leaves the field null. The
                // whole image is loaded for every row, so a table with many large images makes
                // this list correspondingly large in memory.
                _item.imageData = cursor.isNull(idxImageData) ? null : cursor.getBlob(idxImageData);
                result.add(_item);
            }
            // Returning inside try still runs the finally block, so the caller receives the list
            // after the cursor has been closed. The objects hold plain Java values read from the
            // cursor and keep no link to it.
            return result;
        } finally {
            // The cursor is closed before the query is released. Both steps run after a normal
            // return and after any exception thrown while reading rows.
            cursor.close();
            // release hands the query object back to Room's pool. spec must not be used after this
            // point, because a later acquire can hand the same object out again.
            spec.release();
        }
    }

    // ── Diaries ───────────────────────────────────────────────────────

    public final ArrayList<SyncedItem> getDiaries() {
        // Reads every Diary row with no filter, so removed diaries are returned as well. Diary has
        // one descriptive column, childGUID; every other column read here is shared sync data.
        RoomSQLiteQuery spec = RoomSQLiteQuery.acquire("SELECT * FROM Diary", 0);

        RoomDatabase db = this.database;
        // Same guard as in getChildren: the call must not come from a thread holding a suspending
        // transaction, and the check runs before the cursor is opened.
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, spec, false);

        try {
            // childGUID is the only Diary-specific column. The twelve lookups after it, from guid
            // to imageData, are the sync and photo columns that every query in this class reads.
            int idxChildGUID = m6.k_2.C(cursor, "childGUID");
            int idxGuid = m6.k_2.C(cursor, "guid");
            int idxRemoteId = m6.k_2.C(cursor, "remoteId");
            int idxServerChangeTag = m6.k_2.C(cursor, "serverChangeTag");
            int idxCreated = m6.k_2.C(cursor, "created");
            int idxLastSynced = m6.k_2.C(cursor, "lastSynced");
            int idxLastUpdated = m6.k_2.C(cursor, "lastUpdated");
            int idxIsRemoved = m6.k_2.C(cursor, "isRemoved");
            int idxIsResend = m6.k_2.C(cursor, "isResend");
            int idxIsPhotoNewer = m6.k_2.C(cursor, "isPhotoOnServerIsNewer");
            int idxPhotoLastUpdated = m6.k_2.C(cursor, "photoLastUpdated");
            int idxIsPhotoStale = m6.k_2.C(cursor, "isPhotoStale");
            int idxImageData = m6.k_2.C(cursor, "imageData");

            // Presized to the row count; an empty Diary table returns an empty list.
            ArrayList<SyncedItem> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // A NULL childGUID is read as null and handed to the constructor as is; this
                // method does not skip or reject such rows.
                String _tmpChildGUID = cursor.isNull(idxChildGUID) ? null : cursor.getString(idxChildGUID);
                // Diary is built from childGUID alone; all other values are assigned after
                // construction.
                Diary _item = new Diary(_tmpChildGUID);
                _item.setGuid(cursor.isNull(idxGuid) ? null : cursor.getString(idxGuid));
                _item.remoteId = cursor.isNull(idxRemoteId) ? null : cursor.getInt(idxRemoteId);
                _item.serverChangeTag = cursor.isNull(idxServerChangeTag) ? null : cursor.getString(idxServerChangeTag);
                _item.created = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxCreated) ? null : cursor.getLong(idxCreated));
                _item.lastSynced = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxLastSynced) ? null : cursor.getLong(idxLastSynced));
                _item.lastUpdated = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxLastUpdated) ? null : cursor.getLong(idxLastUpdated));
                // The three flags here use the nonzero-means-true rule and are never null, so a
                // row with isRemoved 1 yields an object with isRemoved true, and it is still
                // included in the result.
                _item.isRemoved = cursor.getInt(idxIsRemoved) != 0;
                _item.isResend = cursor.getInt(idxIsResend) != 0;
                _item.isPhotoOnServerIsNewer = cursor.getInt(idxIsPhotoNewer) != 0;
                _item.photoLastUpdated = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxPhotoLastUpdated) ? null : cursor.getLong(idxPhotoLastUpdated));
                _item.isPhotoStale = cursor.getInt(idxIsPhotoStale) != 0;
                // imageData may be null or hold image bytes; either way the row is included, since
                // this query does not filter on photo state.
                _item.imageData = cursor.isNull(idxImageData) ? null : cursor.getBlob(idxImageData);
                result.add(_item);
            }
            return result;
        } finally {
            // Closing before releasing matches the order used in every other query here.
            cursor.close();
            spec.release();
        }
    }

    // ── Photo-pending queries ─────────────────────────────────────────

    public final ArrayList<SyncedItem> getChildrenPendingPhotoSync() {
        // Selects Child rows that are not removed and need a photo transfer:
        // isPhotoOnServerIsNewer equals 1, or photoLastUpdated is set while imageData is still
        // NULL. For example, a row with isRemoved 0, isPhotoOnServerIsNewer 0, photoLastUpdated
        // set and imageData NULL is returned, while the same row with image bytes present is not.
        // Unlike the diaper, diary-entry and symptom versions, isPhotoStale is not part of this
        // filter.
        RoomSQLiteQuery spec = RoomSQLiteQuery.acquire("\n        SELECT Child.* \n        FROM Child\n        WHERE isRemoved = 0  \n        AND (isPhotoOnServerIsNewer = 1 OR (photoLastUpdated IS NOT NULL AND imageData IS NULL))\n    ", 0);

        RoomDatabase db = this.database;
        // Checked before the query runs, as in the other methods; this read is synchronous on the
        // calling thread.
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, spec, false);

        try {
            // The lookups and the row mapping below match getChildren column for column, so a
            // change to the Child columns has to be made in both methods.
            int idxIsCurrent = m6.k_2.C(cursor, "isCurrent");
            int idxFirstName = m6.k_2.C(cursor, "firstName");
            int idxGender = m6.k_2.C(cursor, "gender");
            int idxBirthday = m6.k_2.C(cursor, "birthday");
            int idxBirthDeliveryMethod = m6.k_2.C(cursor, "birthDeliveryMethod");
            int idxBirthType = m6.k_2.C(cursor, "birthType");
            int idxDueDate = m6.k_2.C(cursor, "dueDate");
            int idxGuid = m6.k_2.C(cursor, "guid");
            int idxRemoteId = m6.k_2.C(cursor, "remoteId");
            int idxServerChangeTag = m6.k_2.C(cursor, "serverChangeTag");
            int idxCreated = m6.k_2.C(cursor, "created");
            int idxLastSynced = m6.k_2.C(cursor, "lastSynced");
            int idxLastUpdated = m6.k_2.C(cursor, "lastUpdated");
            int idxIsRemoved = m6.k_2.C(cursor, "isRemoved");
            int idxIsResend = m6.k_2.C(cursor, "isResend");
            int idxIsPhotoNewer = m6.k_2.C(cursor, "isPhotoOnServerIsNewer");
            int idxPhotoLastUpdated = m6.k_2.C(cursor, "photoLastUpdated");
            int idxIsPhotoStale = m6.k_2.C(cursor, "isPhotoStale");
            int idxImageData = m6.k_2.C(cursor, "imageData");

            // Sized from the filtered row count; no matching child gives an empty list.
            ArrayList<SyncedItem> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                boolean _tmpIsCurrent = cursor.getInt(idxIsCurrent) != 0;
                String _tmpFirstName = cursor.isNull(idxFirstName) ? null : cursor.getString(idxFirstName);
                int _tmpGender = cursor.getInt(idxGender);
                LocalDateTime _tmpBirthday = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxBirthday) ? null : cursor.getLong(idxBirthday));
                String _tmpBirthDeliveryMethod = cursor.isNull(idxBirthDeliveryMethod) ? null : cursor.getString(idxBirthDeliveryMethod);
                String _tmpBirthType = cursor.isNull(idxBirthType) ? null : cursor.getString(idxBirthType);
                LocalDateTime _tmpDueDate = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxDueDate) ? null : cursor.getLong(idxDueDate));
                // Built with the same seven constructor values, in the same order, as in
                // getChildren.
                Child _item = new Child(_tmpIsCurrent, _tmpFirstName, _tmpGender, _tmpBirthday,
                        _tmpBirthDeliveryMethod, _tmpBirthType, _tmpDueDate);
                _item.setGuid(cursor.isNull(idxGuid) ? null : cursor.getString(idxGuid));
                _item.remoteId = cursor.isNull(idxRemoteId) ? null : cursor.getInt(idxRemoteId);
                _item.serverChangeTag = cursor.isNull(idxServerChangeTag) ? null : cursor.getString(idxServerChangeTag);
                _item.created = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxCreated) ? null : cursor.getLong(idxCreated));
                _item.lastSynced = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxLastSynced) ? null : cursor.getLong(idxLastSynced));
                _item.lastUpdated = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxLastUpdated) ? null : cursor.getLong(idxLastUpdated));
                // Every row reaching this point passed isRemoved = 0 in SQL, so this always reads
                // false here; the column is still read so the object matches one built by
                // getChildren.
                _item.isRemoved = cursor.getInt(idxIsRemoved) != 0;
                _item.isResend = cursor.getInt(idxIsResend) != 0;
                // For a row picked by the first branch of the filter this reads true; a row picked
                // only by the photoLastUpdated branch reads false here.
                _item.isPhotoOnServerIsNewer = cursor.getInt(idxIsPhotoNewer) != 0;
                _item.photoLastUpdated = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxPhotoLastUpdated) ? null : cursor.getLong(idxPhotoLastUpdated));
                _item.isPhotoStale = cursor.getInt(idxIsPhotoStale) != 0;
                // For rows picked by the photoLastUpdated branch of the filter this is always
                // null; rows picked by the isPhotoOnServerIsNewer branch may already carry image
                // bytes.
                _item.imageData = cursor.isNull(idxImageData) ? null : cursor.getBlob(idxImageData);
                result.add(_item);
            }
            return result;
        } finally {
            // Runs whether the loop finished or threw, so no cursor stays open after this method
            // exits.
            cursor.close();
            spec.release();
        }
    }

    /**
     * Returns DiaperRecord rows that are not removed and meet any of three photo conditions:
     * isPhotoOnServerIsNewer equals 1, isPhotoStale is nonzero, or photoLastUpdated is set with no
     * imageData. The bare isPhotoStale test counts any nonzero value as true, whereas
     * getDiaperRecordsPendingResend tests isPhotoStale = 1, so a stored 2 matches here but not
     * there.
     */
    public final ArrayList<SyncedItem> getDiaperRecordsPendingPhotoSync() {
        // The SQL keeps its surrounding newlines and indentation; SQLite ignores that whitespace,
        // so it has no effect on which rows match.
        RoomSQLiteQuery spec = RoomSQLiteQuery.acquire("\n        SELECT DiaperRecord.* \n        FROM DiaperRecord\n        WHERE isRemoved = 0  \n        AND (isPhotoOnServerIsNewer = 1 OR isPhotoStale OR (photoLastUpdated IS NOT NULL AND imageData IS NULL))\n    ", 0);

        RoomDatabase db = this.database;
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, spec, false);

        try {
            // The ten diaper-specific columns come first. The date, notes and three status columns
            // after them are shared by every record table in this class that has a childGUID
            // column.
            int idxColor = m6.k_2.C(cursor, "color");
            int idxDiaperBrand = m6.k_2.C(cursor, "diaperBrand");
            int idxDiaperSize = m6.k_2.C(cursor, "diaperSize");
            int idxDiaperSizeDetail = m6.k_2.C(cursor, "diaperSizeDetail");
            int idxRash = m6.k_2.C(cursor, "rash");
            int idxRecommendationID = m6.k_2.C(cursor, "recommendationID");
            int idxSkinAppearance = m6.k_2.C(cursor, "skinAppearance");
            int idxTags = m6.k_2.C(cursor, "tags");
            int idxTexture = m6.k_2.C(cursor, "texture");
            int idxType = m6.k_2.C(cursor, "type");
            int idxChildGUID = m6.k_2.C(cursor, "childGUID");
            int idxDeviceGUID = m6.k_2.C(cursor, "deviceGUID");
            int idxDate = m6.k_2.C(cursor, "date");
            int idxNotes = m6.k_2.C(cursor, "notes");
            // idxSyncError holds the isPrimaryRecord column, idxSyncAttempts the recordType column
            // and idxRetryCount the remoteStatus column; the fields they fill below carry the
            // column names, not the variable names.
            int idxSyncError = m6.k_2.C(cursor, "isPrimaryRecord");
            int idxSyncAttempts = m6.k_2.C(cursor, "recordType");
            int idxRetryCount = m6.k_2.C(cursor, "remoteStatus");
            int idxGuid = m6.k_2.C(cursor, "guid");
            int idxRemoteId = m6.k_2.C(cursor, "remoteId");
            int idxServerChangeTag = m6.k_2.C(cursor, "serverChangeTag");
            int idxCreated = m6.k_2.C(cursor, "created");
            int idxLastSynced = m6.k_2.C(cursor, "lastSynced");
            int idxLastUpdated = m6.k_2.C(cursor, "lastUpdated");
            int idxIsRemoved = m6.k_2.C(cursor, "isRemoved");
            int idxIsResend = m6.k_2.C(cursor, "isResend");
            int idxIsPhotoNewer = m6.k_2.C(cursor, "isPhotoOnServerIsNewer");
            int idxPhotoLastUpdated = m6.k_2.C(cursor, "photoLastUpdated");
            int idxIsPhotoStale = m6.k_2.C(cursor, "isPhotoStale");
            int idxImageData = m6.k_2.C(cursor, "imageData");

            // Sized from the filtered count; a table with no pending photos gives an empty list.
            ArrayList<SyncedItem> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // DiaperRecord is the only record built here with a no-argument constructor;
                // childGUID and deviceGUID are assigned as fields a few lines down instead of
                // being passed in.
                DiaperRecord _item = new DiaperRecord();
                // color, diaperBrand, rash, skinAppearance and texture are nullable Integers read
                // with an isNull check, so an unset value stays null instead of becoming 0.
                // diaperSize, diaperSizeDetail, recommendationID and tags are text.
                _item.color = cursor.isNull(idxColor) ? null : cursor.getInt(idxColor);
                _item.diaperBrand = cursor.isNull(idxDiaperBrand) ? null : cursor.getInt(idxDiaperBrand);
                _item.diaperSize = cursor.isNull(idxDiaperSize) ? null : cursor.getString(idxDiaperSize);
                _item.diaperSizeDetail = cursor.isNull(idxDiaperSizeDetail) ? null : cursor.getString(idxDiaperSizeDetail);
                _item.rash = cursor.isNull(idxRash) ? null : cursor.getInt(idxRash);
                _item.recommendationID = cursor.isNull(idxRecommendationID) ? null : cursor.getString(idxRecommendationID);
                _item.skinAppearance = cursor.isNull(idxSkinAppearance) ? null : cursor.getInt(idxSkinAppearance);
                _item.tags = cursor.isNull(idxTags) ? null : cursor.getString(idxTags);
                _item.texture = cursor.isNull(idxTexture) ? null : cursor.getInt(idxTexture);
                // type is the only diaper-specific column read without an isNull check, so the
                // field always holds an int.
                _item.type = cursor.getInt(idxType);
                // childGUID and deviceGUID may each be null when the column is NULL; the row is
                // kept either way.
                _item.childGUID = cursor.isNull(idxChildGUID) ? null : cursor.getString(idxChildGUID);
                _item.deviceGUID = cursor.isNull(idxDeviceGUID) ? null : cursor.getString(idxDeviceGUID);
                // The record's own date, converted from epoch milliseconds with the same null
                // handling as the timestamps below.
                _item.date = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxDate) ? null : cursor.getLong(idxDate));
                _item.notes = cursor.isNull(idxNotes) ? null : cursor.getString(idxNotes);
                // isPrimaryRecord uses the nonzero rule and is never null; recordType and
                // remoteStatus are copied as plain ints.
                _item.isPrimaryRecord = cursor.getInt(idxSyncError) != 0;
                _item.recordType = cursor.getInt(idxSyncAttempts);
                // This query does not filter on remoteStatus, so these objects can carry any
                // remoteStatus value, including 0.
                _item.remoteStatus = cursor.getInt(idxRetryCount);
                _item.setGuid(cursor.isNull(idxGuid) ? null : cursor.getString(idxGuid));
                _item.remoteId = cursor.isNull(idxRemoteId) ? null : cursor.getInt(idxRemoteId);
                _item.serverChangeTag = cursor.isNull(idxServerChangeTag) ? null : cursor.getString(idxServerChangeTag);
                _item.created = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxCreated) ? null : cursor.getLong(idxCreated));
                _item.lastSynced = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxLastSynced) ? null : cursor.getLong(idxLastSynced));
                _item.lastUpdated = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxLastUpdated) ? null : cursor.getLong(idxLastUpdated));
                // Always false here, because the WHERE clause keeps only isRemoved = 0 rows.
                _item.isRemoved = cursor.getInt(idxIsRemoved) != 0;
                _item.isResend = cursor.getInt(idxIsResend) != 0;
                _item.isPhotoOnServerIsNewer = cursor.getInt(idxIsPhotoNewer) != 0;
                _item.photoLastUpdated = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxPhotoLastUpdated) ? null : cursor.getLong(idxPhotoLastUpdated));
                _item.isPhotoStale = cursor.getInt(idxIsPhotoStale) != 0;
                // Null for rows selected because photoLastUpdated is set with no image; rows
                // selected by the other two conditions may carry bytes.
                _item.imageData = cursor.isNull(idxImageData) ? null : cursor.getBlob(idxImageData);
                result.add(_item);
            }
            return result;
        } finally {
            cursor.close();
            spec.release();
        }
    }

    /**
     * Returns DiaryEntry rows that are not removed and meet the same three photo conditions as the
     * diaper query. DiaryEntry has no childGUID, notes, isPrimaryRecord or recordType columns; it
     * links through diaryGUID, and most of its values go through the constructor.
     */
    public final ArrayList<SyncedItem> getDiaryEntriesPendingPhotoSync() {
        RoomSQLiteQuery spec = RoomSQLiteQuery.acquire("\n        SELECT DiaryEntry.* \n        FROM DiaryEntry\n        WHERE isRemoved = 0  \n        AND (isPhotoOnServerIsNewer = 1 OR isPhotoStale OR (photoLastUpdated IS NOT NULL AND imageData IS NULL))\n    ", 0);

        RoomDatabase db = this.database;
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, spec, false);

        try {
            // Seven entry columns precede the shared sync columns; all seven are constructor
            // arguments below.
            int idxDate = m6.k_2.C(cursor, "date");
            int idxDiaryGUID = m6.k_2.C(cursor, "diaryGUID");
            int idxDeviceGUID = m6.k_2.C(cursor, "deviceGUID");
            int idxContent = m6.k_2.C(cursor, "content");
            // idxRetryCount holds the remoteStatus column, which DiaryEntry receives as a
            // constructor argument rather than as a field.
            int idxRetryCount = m6.k_2.C(cursor, "remoteStatus");
            int idxSourceId = m6.k_2.C(cursor, "sourceId");
            int idxTitle = m6.k_2.C(cursor, "title");
            int idxGuid = m6.k_2.C(cursor, "guid");
            int idxRemoteId = m6.k_2.C(cursor, "remoteId");
            int idxServerChangeTag = m6.k_2.C(cursor, "serverChangeTag");
            int idxCreated = m6.k_2.C(cursor, "created");
            int idxLastSynced = m6.k_2.C(cursor, "lastSynced");
            int idxLastUpdated = m6.k_2.C(cursor, "lastUpdated");
            int idxIsRemoved = m6.k_2.C(cursor, "isRemoved");
            int idxIsResend = m6.k_2.C(cursor, "isResend");
            int idxIsPhotoNewer = m6.k_2.C(cursor, "isPhotoOnServerIsNewer");
            int idxPhotoLastUpdated = m6.k_2.C(cursor, "photoLastUpdated");
            int idxIsPhotoStale = m6.k_2.C(cursor, "isPhotoStale");
            int idxImageData = m6.k_2.C(cursor, "imageData");

            // Sized from the filtered count; no pending entries gives an empty list.
            ArrayList<SyncedItem> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // The seven values are read into locals first because DiaryEntry takes them all in
                // its constructor, in the order date, diaryGUID, deviceGUID, content,
                // remoteStatus, sourceId, title. Several are Strings, so swapping two of them
                // would compile but store the wrong text.
                LocalDateTime _tmpDate = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxDate) ? null : cursor.getLong(idxDate));
                String _tmpDiaryGUID = cursor.isNull(idxDiaryGUID) ? null : cursor.getString(idxDiaryGUID);
                String _tmpDeviceGUID = cursor.isNull(idxDeviceGUID) ? null : cursor.getString(idxDeviceGUID);
                String _tmpContent = cursor.isNull(idxContent) ? null : cursor.getString(idxContent);
                // remoteStatus has no isNull check and is passed as a primitive int.
                int _tmpRemoteStatus = cursor.getInt(idxRetryCount);
                // sourceId is the only nullable Integer among the constructor arguments; a NULL
                // column passes null, distinct from a source id of 0.
                Integer _tmpSourceId = cursor.isNull(idxSourceId) ? null : cursor.getInt(idxSourceId);
                String _tmpTitle = cursor.isNull(idxTitle) ? null : cursor.getString(idxTitle);
                // The sync and photo fields are written after construction, so the constructor
                // sees none of them.
                DiaryEntry _item = new DiaryEntry(_tmpDate, _tmpDiaryGUID, _tmpDeviceGUID, _tmpContent,
                        _tmpRemoteStatus, _tmpSourceId, _tmpTitle);
                // Same guid setter and nullable remoteId pattern as the other record types.
                _item.setGuid(cursor.isNull(idxGuid) ? null : cursor.getString(idxGuid));
                _item.remoteId = cursor.isNull(idxRemoteId) ? null : cursor.getInt(idxRemoteId);
                _item.serverChangeTag = cursor.isNull(idxServerChangeTag) ? null : cursor.getString(idxServerChangeTag);
                _item.created = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxCreated) ? null : cursor.getLong(idxCreated));
                _item.lastSynced = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxLastSynced) ? null : cursor.getLong(idxLastSynced));
                _item.lastUpdated = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxLastUpdated) ? null : cursor.getLong(idxLastUpdated));
                // Always false here, since the filter keeps only isRemoved = 0 rows.
                _item.isRemoved = cursor.getInt(idxIsRemoved) != 0;
                _item.isResend = cursor.getInt(idxIsResend) != 0;
                _item.isPhotoOnServerIsNewer = cursor.getInt(idxIsPhotoNewer) != 0;
                _item.photoLastUpdated = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxPhotoLastUpdated) ? null : cursor.getLong(idxPhotoLastUpdated));
                _item.isPhotoStale = cursor.getInt(idxIsPhotoStale) != 0;
                _item.imageData = cursor.isNull(idxImageData) ? null : cursor.getBlob(idxImageData);
                result.add(_item);
            }
            return result;
        } finally {
            cursor.close();
            spec.release();
        }
    }

    /**
     * Reads the SymptomRecord table under the same three photo conditions used for diapers and
     * diary entries, leaving out removed rows. Each row maps to SymptomRecord.
     */
    public final ArrayList<SyncedItem> getSymptomRecordsPendingPhotoSync() {
        RoomSQLiteQuery spec = RoomSQLiteQuery.acquire("\n        SELECT SymptomRecord.* \n        FROM SymptomRecord\n        WHERE isRemoved = 0  \n        AND (isPhotoOnServerIsNewer = 1 OR isPhotoStale OR (photoLastUpdated IS NOT NULL AND imageData IS NULL))\n    ", 0);

        RoomDatabase db = this.database;
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, spec, false);

        try {
            // idxSymptomId holds the symptomId column, which fills the severity field below.
            int idxSymptomId = m6.k_2.C(cursor, "symptomId");
            int idxChildGUID = m6.k_2.C(cursor, "childGUID");
            int idxDeviceGUID = m6.k_2.C(cursor, "deviceGUID");
            int idxDate = m6.k_2.C(cursor, "date");
            int idxNotes = m6.k_2.C(cursor, "notes");
            int idxSyncError = m6.k_2.C(cursor, "isPrimaryRecord");
            int idxSyncAttempts = m6.k_2.C(cursor, "recordType");
            int idxRetryCount = m6.k_2.C(cursor, "remoteStatus");
            int idxGuid = m6.k_2.C(cursor, "guid");
            int idxRemoteId = m6.k_2.C(cursor, "remoteId");
            int idxServerChangeTag = m6.k_2.C(cursor, "serverChangeTag");
            int idxCreated = m6.k_2.C(cursor, "created");
            int idxLastSynced = m6.k_2.C(cursor, "lastSynced");
            int idxLastUpdated = m6.k_2.C(cursor, "lastUpdated");
            int idxIsRemoved = m6.k_2.C(cursor, "isRemoved");
            int idxIsResend = m6.k_2.C(cursor, "isResend");
            int idxIsPhotoNewer = m6.k_2.C(cursor, "isPhotoOnServerIsNewer");
            int idxPhotoLastUpdated = m6.k_2.C(cursor, "photoLastUpdated");
            int idxIsPhotoStale = m6.k_2.C(cursor, "isPhotoStale");
            int idxImageData = m6.k_2.C(cursor, "imageData");

            ArrayList<SyncedItem> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // childGUID and deviceGUID are read first because they, together with the date,
                // form the three constructor arguments.
                String _tmpChildGUID = cursor.isNull(idxChildGUID) ? null : cursor.getString(idxChildGUID);
                String _tmpDeviceGUID = cursor.isNull(idxDeviceGUID) ? null : cursor.getString(idxDeviceGUID);
                // The date is read before construction because SymptomRecord takes it as a
                // constructor argument. Unlike the other record types, no separate date assignment
                // follows.
                LocalDateTime _tmpDate = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxDate) ? null : cursor.getLong(idxDate));
                SymptomRecord _item = new SymptomRecord(_tmpChildGUID, _tmpDeviceGUID, _tmpDate);
                // severity is taken from the symptomId column with no isNull check, so it is
                // always an int.
                _item.severity = cursor.getInt(idxSymptomId);
                _item.notes = cursor.isNull(idxNotes) ? null : cursor.getString(idxNotes);
                // isPrimaryRecord, recordType and remoteStatus are read from the columns held by
                // idxSyncError, idxSyncAttempts and idxRetryCount respectively.
                _item.isPrimaryRecord = cursor.getInt(idxSyncError) != 0;
                _item.recordType = cursor.getInt(idxSyncAttempts);
                _item.remoteStatus = cursor.getInt(idxRetryCount);
                _item.setGuid(cursor.isNull(idxGuid) ? null : cursor.getString(idxGuid));
                _item.remoteId = cursor.isNull(idxRemoteId) ? null : cursor.getInt(idxRemoteId);
                _item.serverChangeTag = cursor.isNull(idxServerChangeTag) ? null : cursor.getString(idxServerChangeTag);
                _item.created = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxCreated) ? null : cursor.getLong(idxCreated));
                _item.lastSynced = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxLastSynced) ? null : cursor.getLong(idxLastSynced));
                _item.lastUpdated = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxLastUpdated) ? null : cursor.getLong(idxLastUpdated));
                // Always false here, because the filter keeps only isRemoved = 0 rows.
                _item.isRemoved = cursor.getInt(idxIsRemoved) != 0;
                _item.isResend = cursor.getInt(idxIsResend) != 0;
                _item.isPhotoOnServerIsNewer = cursor.getInt(idxIsPhotoNewer) != 0;
                _item.photoLastUpdated = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxPhotoLastUpdated) ? null : cursor.getLong(idxPhotoLastUpdated));
                _item.isPhotoStale = cursor.getInt(idxIsPhotoStale) != 0;
                _item.imageData = cursor.isNull(idxImageData) ? null : cursor.getBlob(idxImageData);
                result.add(_item);
            }
            return result;
        } finally {
            cursor.close();
            spec.release();
        }
    }

    // ── Unsynced and resend queries ───────────────────────────────────

    public final ArrayList<SyncedItem> getUnsyncedActivityRecords() {
        // Selects every ActivityRecord row whose remoteStatus is 0, with no isRemoved filter, so
        // rows with isRemoved set are included. There is no ORDER BY, so rows come back in
        // whatever order SQLite produces, and callers should not rely on it.
        RoomSQLiteQuery spec = RoomSQLiteQuery.acquire("SELECT * FROM ActivityRecord WHERE remoteStatus = 0", 0);

        RoomDatabase db = this.database;
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, spec, false);

        try {
            // duration and name are the only activity-specific columns; the rest match the shared
            // record layout.
            int idxDuration = m6.k_2.C(cursor, "duration");
            int idxName = m6.k_2.C(cursor, "name");
            int idxChildGUID = m6.k_2.C(cursor, "childGUID");
            int idxDeviceGUID = m6.k_2.C(cursor, "deviceGUID");
            int idxDate = m6.k_2.C(cursor, "date");
            int idxNotes = m6.k_2.C(cursor, "notes");
            int idxSyncError = m6.k_2.C(cursor, "isPrimaryRecord");
            int idxSyncAttempts = m6.k_2.C(cursor, "recordType");
            int idxRetryCount = m6.k_2.C(cursor, "remoteStatus");
            int idxGuid = m6.k_2.C(cursor, "guid");
            int idxRemoteId = m6.k_2.C(cursor, "remoteId");
            int idxServerChangeTag = m6.k_2.C(cursor, "serverChangeTag");
            int idxCreated = m6.k_2.C(cursor, "created");
            int idxLastSynced = m6.k_2.C(cursor, "lastSynced");
            int idxLastUpdated = m6.k_2.C(cursor, "lastUpdated");
            int idxIsRemoved = m6.k_2.C(cursor, "isRemoved");
            int idxIsResend = m6.k_2.C(cursor, "isResend");
            int idxIsPhotoNewer = m6.k_2.C(cursor, "isPhotoOnServerIsNewer");
            int idxPhotoLastUpdated = m6.k_2.C(cursor, "photoLastUpdated");
            int idxIsPhotoStale = m6.k_2.C(cursor, "isPhotoStale");
            int idxImageData = m6.k_2.C(cursor, "imageData");

            ArrayList<SyncedItem> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // childGUID and deviceGUID are read before construction because ActivityRecord
                // takes both as constructor arguments.
                String _tmpChildGUID = cursor.isNull(idxChildGUID) ? null : cursor.getString(idxChildGUID);
                String _tmpDeviceGUID = cursor.isNull(idxDeviceGUID) ? null : cursor.getString(idxDeviceGUID);
                // Like most record types here, ActivityRecord receives the two GUIDs through its
                // constructor; its own values and the shared date and notes are assigned
                // afterwards.
                ActivityRecord _item = new ActivityRecord(_tmpChildGUID, _tmpDeviceGUID);
                // duration is a nullable Double: a NULL column stays null rather than 0.0, so a
                // missing duration stays distinct from a zero-length one.
                _item.duration = cursor.isNull(idxDuration) ? null : cursor.getDouble(idxDuration);
                // name is text and may be null.
                _item.name = cursor.isNull(idxName) ? null : cursor.getString(idxName);
                _item.date = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxDate) ? null : cursor.getLong(idxDate));
                _item.notes = cursor.isNull(idxNotes) ? null : cursor.getString(idxNotes);
                _item.isPrimaryRecord = cursor.getInt(idxSyncError) != 0;
                _item.recordType = cursor.getInt(idxSyncAttempts);
                // Every row here has remoteStatus 0 because of the WHERE clause, so this
                // assignment always stores 0 for this query.
                _item.remoteStatus = cursor.getInt(idxRetryCount);
                _item.setGuid(cursor.isNull(idxGuid) ? null : cursor.getString(idxGuid));
                _item.remoteId = cursor.isNull(idxRemoteId) ? null : cursor.getInt(idxRemoteId);
                _item.serverChangeTag = cursor.isNull(idxServerChangeTag) ? null : cursor.getString(idxServerChangeTag);
                _item.created = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxCreated) ? null : cursor.getLong(idxCreated));
                _item.lastSynced = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxLastSynced) ? null : cursor.getLong(idxLastSynced));
                _item.lastUpdated = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxLastUpdated) ? null : cursor.getLong(idxLastUpdated));
                // May be true here, since this query does not exclude removed rows.
                _item.isRemoved = cursor.getInt(idxIsRemoved) != 0;
                _item.isResend = cursor.getInt(idxIsResend) != 0;
                _item.isPhotoOnServerIsNewer = cursor.getInt(idxIsPhotoNewer) != 0;
                _item.photoLastUpdated = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxPhotoLastUpdated) ? null : cursor.getLong(idxPhotoLastUpdated));
                _item.isPhotoStale = cursor.getInt(idxIsPhotoStale) != 0;
                _item.imageData = cursor.isNull(idxImageData) ? null : cursor.getBlob(idxImageData);
                result.add(_item);
            }
            return result;
        } finally {
            cursor.close();
            spec.release();
        }
    }

    /**
     * Returns AppointmentQuestionRecord rows with remoteStatus 0, removed rows included. Each row
     * maps to AppointmentQuestionRecord.
     */
    public final ArrayList<SyncedItem> getUnsyncedAppointmentQuestionRecords() {
        RoomSQLiteQuery spec = RoomSQLiteQuery.acquire("SELECT * FROM AppointmentQuestionRecord WHERE remoteStatus = 0", 0);

        RoomDatabase db = this.database;
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, spec, false);

        try {
            // idxIsCompleted and idxQuestion hold the isCompleted and question columns; they fill
            // the flagged and title fields below.
            int idxIsCompleted = m6.k_2.C(cursor, "isCompleted");
            int idxQuestion = m6.k_2.C(cursor, "question");
            int idxChildGUID = m6.k_2.C(cursor, "childGUID");
            int idxDeviceGUID = m6.k_2.C(cursor, "deviceGUID");
            int idxDate = m6.k_2.C(cursor, "date");
            int idxNotes = m6.k_2.C(cursor, "notes");
            int idxSyncError = m6.k_2.C(cursor, "isPrimaryRecord");
            int idxSyncAttempts = m6.k_2.C(cursor, "recordType");
            int idxRetryCount = m6.k_2.C(cursor, "remoteStatus");
            int idxGuid = m6.k_2.C(cursor, "guid");
            int idxRemoteId = m6.k_2.C(cursor, "remoteId");
            int idxServerChangeTag = m6.k_2.C(cursor, "serverChangeTag");
            int idxCreated = m6.k_2.C(cursor, "created");
            int idxLastSynced = m6.k_2.C(cursor, "lastSynced");
            int idxLastUpdated = m6.k_2.C(cursor, "lastUpdated");
            int idxIsRemoved = m6.k_2.C(cursor, "isRemoved");
            int idxIsResend = m6.k_2.C(cursor, "isResend");
            int idxIsPhotoNewer = m6.k_2.C(cursor, "isPhotoOnServerIsNewer");
            int idxPhotoLastUpdated = m6.k_2.C(cursor, "photoLastUpdated");
            int idxIsPhotoStale = m6.k_2.C(cursor, "isPhotoStale");
            int idxImageData = m6.k_2.C(cursor, "imageData");

            ArrayList<SyncedItem> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String _tmpChildGUID = cursor.isNull(idxChildGUID) ? null : cursor.getString(idxChildGUID);
                String _tmpDeviceGUID = cursor.isNull(idxDeviceGUID) ? null : cursor.getString(idxDeviceGUID);
                AppointmentQuestionRecord _item = new AppointmentQuestionRecord(_tmpChildGUID, _tmpDeviceGUID);
                // flagged comes from isCompleted with the nonzero rule and no isNull check: 1
                // gives true, 0 gives false, and the field is never null.
                _item.flagged = cursor.getInt(idxIsCompleted) != 0;
                // title is filled from the question column and is null when that column is NULL.
                _item.title = cursor.isNull(idxQuestion) ? null : cursor.getString(idxQuestion);
                _item.date = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxDate) ? null : cursor.getLong(idxDate));
                _item.notes = cursor.isNull(idxNotes) ? null : cursor.getString(idxNotes);
                _item.isPrimaryRecord = cursor.getInt(idxSyncError) != 0;
                _item.recordType = cursor.getInt(idxSyncAttempts);
                // Always 0 for rows from this query, given its remoteStatus = 0 filter.
                _item.remoteStatus = cursor.getInt(idxRetryCount);
                _item.setGuid(cursor.isNull(idxGuid) ? null : cursor.getString(idxGuid));
                _item.remoteId = cursor.isNull(idxRemoteId) ? null : cursor.getInt(idxRemoteId);
                _item.serverChangeTag = cursor.isNull(idxServerChangeTag) ? null : cursor.getString(idxServerChangeTag);
                _item.created = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxCreated) ? null : cursor.getLong(idxCreated));
                _item.lastSynced = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxLastSynced) ? null : cursor.getLong(idxLastSynced));
                _item.lastUpdated = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxLastUpdated) ? null : cursor.getLong(idxLastUpdated));
                _item.isRemoved = cursor.getInt(idxIsRemoved) != 0;
                _item.isResend = cursor.getInt(idxIsResend) != 0;
                _item.isPhotoOnServerIsNewer = cursor.getInt(idxIsPhotoNewer) != 0;
                _item.photoLastUpdated = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxPhotoLastUpdated) ? null : cursor.getLong(idxPhotoLastUpdated));
                _item.isPhotoStale = cursor.getInt(idxIsPhotoStale) != 0;
                _item.imageData = cursor.isNull(idxImageData) ? null : cursor.getBlob(idxImageData);
                result.add(_item);
            }
            return result;
        } finally {
            cursor.close();
            spec.release();
        }
    }

    /**
     * Returns AppointmentRecord rows with remoteStatus 0, removed rows included. Each row maps to
     * AppointmentRecord.
     */
    public final ArrayList<SyncedItem> getUnsyncedAppointmentRecords() {
        RoomSQLiteQuery spec = RoomSQLiteQuery.acquire("SELECT * FROM AppointmentRecord WHERE remoteStatus = 0", 0);

        RoomDatabase db = this.database;
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, spec, false);

        try {
            // The type column is the only AppointmentRecord-specific column; it fills the count
            // field.
            int idxType = m6.k_2.C(cursor, "type");
            int idxChildGUID = m6.k_2.C(cursor, "childGUID");
            int idxDeviceGUID = m6.k_2.C(cursor, "deviceGUID");
            int idxDate = m6.k_2.C(cursor, "date");
            int idxNotes = m6.k_2.C(cursor, "notes");
            int idxSyncError = m6.k_2.C(cursor, "isPrimaryRecord");
            int idxSyncAttempts = m6.k_2.C(cursor, "recordType");
            int idxRetryCount = m6.k_2.C(cursor, "remoteStatus");
            int idxGuid = m6.k_2.C(cursor, "guid");
            int idxRemoteId = m6.k_2.C(cursor, "remoteId");
            int idxServerChangeTag = m6.k_2.C(cursor, "serverChangeTag");
            int idxCreated = m6.k_2.C(cursor, "created");
            int idxLastSynced = m6.k_2.C(cursor, "lastSynced");
            int idxLastUpdated = m6.k_2.C(cursor, "lastUpdated");
            int idxIsRemoved = m6.k_2.C(cursor, "isRemoved");
            int idxIsResend = m6.k_2.C(cursor, "isResend");
            int idxIsPhotoNewer = m6.k_2.C(cursor, "isPhotoOnServerIsNewer");
            int idxPhotoLastUpdated = m6.k_2.C(cursor, "photoLastUpdated");
            int idxIsPhotoStale = m6.k_2.C(cursor, "isPhotoStale");
            int idxImageData = m6.k_2.C(cursor, "imageData");

            ArrayList<SyncedItem> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String _tmpChildGUID = cursor.isNull(idxChildGUID) ? null : cursor.getString(idxChildGUID);
                String _tmpDeviceGUID = cursor.isNull(idxDeviceGUID) ? null : cursor.getString(idxDeviceGUID);
                AppointmentRecord _item = new AppointmentRecord(_tmpChildGUID, _tmpDeviceGUID);
                // count is a nullable Integer taken from the type column; a NULL type leaves count
                // null.
                _item.count = cursor.isNull(idxType) ? null : cursor.getInt(idxType);
                _item.date = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxDate) ? null : cursor.getLong(idxDate));
                _item.notes = cursor.isNull(idxNotes) ? null : cursor.getString(idxNotes);
                _item.isPrimaryRecord = cursor.getInt(idxSyncError) != 0;
                _item.recordType = cursor.getInt(idxSyncAttempts);
                _item.remoteStatus = cursor.getInt(idxRetryCount);
                _item.setGuid(cursor.isNull(idxGuid) ? null : cursor.getString(idxGuid));
                _item.remoteId = cursor.isNull(idxRemoteId) ? null : cursor.getInt(idxRemoteId);
                _item.serverChangeTag = cursor.isNull(idxServerChangeTag) ? null : cursor.getString(idxServerChangeTag);
                _item.created = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxCreated) ? null : cursor.getLong(idxCreated));
                _item.lastSynced = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxLastSynced) ? null : cursor.getLong(idxLastSynced));
                _item.lastUpdated = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxLastUpdated) ? null : cursor.getLong(idxLastUpdated));
                _item.isRemoved = cursor.getInt(idxIsRemoved) != 0;
                _item.isResend = cursor.getInt(idxIsResend) != 0;
                _item.isPhotoOnServerIsNewer = cursor.getInt(idxIsPhotoNewer) != 0;
                _item.photoLastUpdated = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxPhotoLastUpdated) ? null : cursor.getLong(idxPhotoLastUpdated));
                _item.isPhotoStale = cursor.getInt(idxIsPhotoStale) != 0;
                _item.imageData = cursor.isNull(idxImageData) ? null : cursor.getBlob(idxImageData);
                result.add(_item);
            }
            return result;
        } finally {
            cursor.close();
            spec.release();
        }
    }

    /**
     * Returns DevelopmentalRecord rows with remoteStatus 0, removed rows included. Each row maps
     * to DevelopmentalRecord.
     */
    public final ArrayList<SyncedItem> getUnsyncedDevelopmentalRecords() {
        RoomSQLiteQuery spec = RoomSQLiteQuery.acquire("SELECT * FROM DevelopmentalRecord WHERE remoteStatus = 0", 0);

        RoomDatabase db = this.database;
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, spec, false);

        try {
            // milestoneId is the only DevelopmentalRecord-specific column; it fills the sequence
            // field.
            int idxMilestoneId = m6.k_2.C(cursor, "milestoneId");
            int idxChildGUID = m6.k_2.C(cursor, "childGUID");
            int idxDeviceGUID = m6.k_2.C(cursor, "deviceGUID");
            int idxDate = m6.k_2.C(cursor, "date");
            int idxNotes = m6.k_2.C(cursor, "notes");
            int idxSyncError = m6.k_2.C(cursor, "isPrimaryRecord");
            int idxSyncAttempts = m6.k_2.C(cursor, "recordType");
            int idxRetryCount = m6.k_2.C(cursor, "remoteStatus");
            int idxGuid = m6.k_2.C(cursor, "guid");
            int idxRemoteId = m6.k_2.C(cursor, "remoteId");
            int idxServerChangeTag = m6.k_2.C(cursor, "serverChangeTag");
            int idxCreated = m6.k_2.C(cursor, "created");
            int idxLastSynced = m6.k_2.C(cursor, "lastSynced");
            int idxLastUpdated = m6.k_2.C(cursor, "lastUpdated");
            int idxIsRemoved = m6.k_2.C(cursor, "isRemoved");
            int idxIsResend = m6.k_2.C(cursor, "isResend");
            int idxIsPhotoNewer = m6.k_2.C(cursor, "isPhotoOnServerIsNewer");
            int idxPhotoLastUpdated = m6.k_2.C(cursor, "photoLastUpdated");
            int idxIsPhotoStale = m6.k_2.C(cursor, "isPhotoStale");
            int idxImageData = m6.k_2.C(cursor, "imageData");

            ArrayList<SyncedItem> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String _tmpChildGUID = cursor.isNull(idxChildGUID) ? null : cursor.getString(idxChildGUID);
                String _tmpDeviceGUID = cursor.isNull(idxDeviceGUID) ? null : cursor.getString(idxDeviceGUID);
                DevelopmentalRecord _item = new DevelopmentalRecord(_tmpChildGUID, _tmpDeviceGUID);
                // sequence is read from milestoneId with no isNull check, so it always holds an
                // int.
                _item.sequence = cursor.getInt(idxMilestoneId);
                _item.date = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxDate) ? null : cursor.getLong(idxDate));
                _item.notes = cursor.isNull(idxNotes) ? null : cursor.getString(idxNotes);
                _item.isPrimaryRecord = cursor.getInt(idxSyncError) != 0;
                _item.recordType = cursor.getInt(idxSyncAttempts);
                _item.remoteStatus = cursor.getInt(idxRetryCount);
                _item.setGuid(cursor.isNull(idxGuid) ? null : cursor.getString(idxGuid));
                _item.remoteId = cursor.isNull(idxRemoteId) ? null : cursor.getInt(idxRemoteId);
                _item.serverChangeTag = cursor.isNull(idxServerChangeTag) ? null : cursor.getString(idxServerChangeTag);
                _item.created = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxCreated) ? null : cursor.getLong(idxCreated));
                _item.lastSynced = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxLastSynced) ? null : cursor.getLong(idxLastSynced));
                _item.lastUpdated = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxLastUpdated) ? null : cursor.getLong(idxLastUpdated));
                _item.isRemoved = cursor.getInt(idxIsRemoved) != 0;
                _item.isResend = cursor.getInt(idxIsResend) != 0;
                _item.isPhotoOnServerIsNewer = cursor.getInt(idxIsPhotoNewer) != 0;
                _item.photoLastUpdated = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxPhotoLastUpdated) ? null : cursor.getLong(idxPhotoLastUpdated));
                _item.isPhotoStale = cursor.getInt(idxIsPhotoStale) != 0;
                _item.imageData = cursor.isNull(idxImageData) ? null : cursor.getBlob(idxImageData);
                result.add(_item);
            }
            return result;
        } finally {
            cursor.close();
            spec.release();
        }
    }

    /**
     * Returns DiagnosisRecord rows with remoteStatus 0, removed rows included. Each row maps to
     * DiagnosisRecord.
     */
    public final ArrayList<SyncedItem> getUnsyncedDiagnosisRecords() {
        RoomSQLiteQuery spec = RoomSQLiteQuery.acquire("SELECT * FROM DiagnosisRecord WHERE remoteStatus = 0", 0);

        RoomDatabase db = this.database;
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, spec, false);

        try {
            // diagnosisId is the only DiagnosisRecord-specific column; it fills dg1Value.
            int idxDiagnosisId = m6.k_2.C(cursor, "diagnosisId");
            int idxChildGUID = m6.k_2.C(cursor, "childGUID");
            int idxDeviceGUID = m6.k_2.C(cursor, "deviceGUID");
            int idxDate = m6.k_2.C(cursor, "date");
            int idxNotes = m6.k_2.C(cursor, "notes");
            int idxSyncError = m6.k_2.C(cursor, "isPrimaryRecord");
            int idxSyncAttempts = m6.k_2.C(cursor, "recordType");
            int idxRetryCount = m6.k_2.C(cursor, "remoteStatus");
            int idxGuid = m6.k_2.C(cursor, "guid");
            int idxRemoteId = m6.k_2.C(cursor, "remoteId");
            int idxServerChangeTag = m6.k_2.C(cursor, "serverChangeTag");
            int idxCreated = m6.k_2.C(cursor, "created");
            int idxLastSynced = m6.k_2.C(cursor, "lastSynced");
            int idxLastUpdated = m6.k_2.C(cursor, "lastUpdated");
            int idxIsRemoved = m6.k_2.C(cursor, "isRemoved");
            int idxIsResend = m6.k_2.C(cursor, "isResend");
            int idxIsPhotoNewer = m6.k_2.C(cursor, "isPhotoOnServerIsNewer");
            int idxPhotoLastUpdated = m6.k_2.C(cursor, "photoLastUpdated");
            int idxIsPhotoStale = m6.k_2.C(cursor, "isPhotoStale");
            int idxImageData = m6.k_2.C(cursor, "imageData");

            ArrayList<SyncedItem> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String _tmpChildGUID = cursor.isNull(idxChildGUID) ? null : cursor.getString(idxChildGUID);
                String _tmpDeviceGUID = cursor.isNull(idxDeviceGUID) ? null : cursor.getString(idxDeviceGUID);
                DiagnosisRecord _item = new DiagnosisRecord(_tmpChildGUID, _tmpDeviceGUID);
                // dg1Value is a nullable Integer from diagnosisId; a NULL column leaves it null
                // rather than 0.
                _item.dg1Value = cursor.isNull(idxDiagnosisId) ? null : cursor.getInt(idxDiagnosisId);
                _item.date = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxDate) ? null : cursor.getLong(idxDate));
                _item.notes = cursor.isNull(idxNotes) ? null : cursor.getString(idxNotes);
                _item.isPrimaryRecord = cursor.getInt(idxSyncError) != 0;
                _item.recordType = cursor.getInt(idxSyncAttempts);
                _item.remoteStatus = cursor.getInt(idxRetryCount);
                _item.setGuid(cursor.isNull(idxGuid) ? null : cursor.getString(idxGuid));
                _item.remoteId = cursor.isNull(idxRemoteId) ? null : cursor.getInt(idxRemoteId);
                _item.serverChangeTag = cursor.isNull(idxServerChangeTag) ? null : cursor.getString(idxServerChangeTag);
                _item.created = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxCreated) ? null : cursor.getLong(idxCreated));
                _item.lastSynced = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxLastSynced) ? null : cursor.getLong(idxLastSynced));
                _item.lastUpdated = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxLastUpdated) ? null : cursor.getLong(idxLastUpdated));
                _item.isRemoved = cursor.getInt(idxIsRemoved) != 0;
                _item.isResend = cursor.getInt(idxIsResend) != 0;
                _item.isPhotoOnServerIsNewer = cursor.getInt(idxIsPhotoNewer) != 0;
                _item.photoLastUpdated = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxPhotoLastUpdated) ? null : cursor.getLong(idxPhotoLastUpdated));
                _item.isPhotoStale = cursor.getInt(idxIsPhotoStale) != 0;
                _item.imageData = cursor.isNull(idxImageData) ? null : cursor.getBlob(idxImageData);
                result.add(_item);
            }
            return result;
        } finally {
            cursor.close();
            spec.release();
        }
    }

    /**
     * Returns DiaperRecord rows that are not removed and have isResend = 1 or isPhotoStale = 1.
     * Both tests compare to exactly 1, so a flag stored as 2 does not select a row here even
     * though the Java flags below would read it as true. A row that is unsynced and also flagged
     * for resend appears both here and in getUnsyncedDiaperRecords.
     */
    public final ArrayList<SyncedItem> getDiaperRecordsPendingResend() {
        // Acquired with zero parameters, matching the SQL, which has no placeholders.
        RoomSQLiteQuery spec = RoomSQLiteQuery.acquire("\n        SELECT DiaperRecord.* \n        FROM DiaperRecord \n        WHERE isRemoved = 0  \n        AND (isResend = 1 OR isPhotoStale = 1)\n    ", 0);

        RoomDatabase db = this.database;
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, spec, false);

        try {
            int idxColor = m6.k_2.C(cursor, "color");
            int idxDiaperBrand = m6.k_2.C(cursor, "diaperBrand");
            int idxDiaperSize = m6.k_2.C(cursor, "diaperSize");
            int idxDiaperSizeDetail = m6.k_2.C(cursor, "diaperSizeDetail");
            int idxRash = m6.k_2.C(cursor, "rash");
            int idxRecommendationID = m6.k_2.C(cursor, "recommendationID");
            int idxSkinAppearance = m6.k_2.C(cursor, "skinAppearance");
            int idxTags = m6.k_2.C(cursor, "tags");
            int idxTexture = m6.k_2.C(cursor, "texture");
            int idxType = m6.k_2.C(cursor, "type");
            int idxChildGUID = m6.k_2.C(cursor, "childGUID");
            int idxDeviceGUID = m6.k_2.C(cursor, "deviceGUID");
            int idxDate = m6.k_2.C(cursor, "date");
            int idxNotes = m6.k_2.C(cursor, "notes");
            int idxSyncError = m6.k_2.C(cursor, "isPrimaryRecord");
            int idxSyncAttempts = m6.k_2.C(cursor, "recordType");
            int idxRetryCount = m6.k_2.C(cursor, "remoteStatus");
            int idxGuid = m6.k_2.C(cursor, "guid");
            int idxRemoteId = m6.k_2.C(cursor, "remoteId");
            int idxServerChangeTag = m6.k_2.C(cursor, "serverChangeTag");
            int idxCreated = m6.k_2.C(cursor, "created");
            int idxLastSynced = m6.k_2.C(cursor, "lastSynced");
            int idxLastUpdated = m6.k_2.C(cursor, "lastUpdated");
            int idxIsRemoved = m6.k_2.C(cursor, "isRemoved");
            int idxIsResend = m6.k_2.C(cursor, "isResend");
            int idxIsPhotoNewer = m6.k_2.C(cursor, "isPhotoOnServerIsNewer");
            int idxPhotoLastUpdated = m6.k_2.C(cursor, "photoLastUpdated");
            int idxIsPhotoStale = m6.k_2.C(cursor, "isPhotoStale");
            int idxImageData = m6.k_2.C(cursor, "imageData");

            // The mapping below repeats the one in getDiaperRecordsPendingPhotoSync and
            // getUnsyncedDiaperRecords; all three have to change together when a DiaperRecord
            // column is added.
            ArrayList<SyncedItem> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // Built with the no-argument constructor, as in the other diaper queries, so
                // childGUID and deviceGUID are set as fields.
                DiaperRecord _item = new DiaperRecord();
                _item.color = cursor.isNull(idxColor) ? null : cursor.getInt(idxColor);
                _item.diaperBrand = cursor.isNull(idxDiaperBrand) ? null : cursor.getInt(idxDiaperBrand);
                _item.diaperSize = cursor.isNull(idxDiaperSize) ? null : cursor.getString(idxDiaperSize);
                _item.diaperSizeDetail = cursor.isNull(idxDiaperSizeDetail) ? null : cursor.getString(idxDiaperSizeDetail);
                _item.rash = cursor.isNull(idxRash) ? null : cursor.getInt(idxRash);
                _item.recommendationID = cursor.isNull(idxRecommendationID) ? null : cursor.getString(idxRecommendationID);
                _item.skinAppearance = cursor.isNull(idxSkinAppearance) ? null : cursor.getInt(idxSkinAppearance);
                _item.tags = cursor.isNull(idxTags) ? null : cursor.getString(idxTags);
                _item.texture = cursor.isNull(idxTexture) ? null : cursor.getInt(idxTexture);
                _item.type = cursor.getInt(idxType);
                _item.childGUID = cursor.isNull(idxChildGUID) ? null : cursor.getString(idxChildGUID);
                _item.deviceGUID = cursor.isNull(idxDeviceGUID) ? null : cursor.getString(idxDeviceGUID);
                _item.date = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxDate) ? null : cursor.getLong(idxDate));
                _item.notes = cursor.isNull(idxNotes) ? null : cursor.getString(idxNotes);
                _item.isPrimaryRecord = cursor.getInt(idxSyncError) != 0;
                _item.recordType = cursor.getInt(idxSyncAttempts);
                _item.remoteStatus = cursor.getInt(idxRetryCount);
                _item.setGuid(cursor.isNull(idxGuid) ? null : cursor.getString(idxGuid));
                _item.remoteId = cursor.isNull(idxRemoteId) ? null : cursor.getInt(idxRemoteId);
                _item.serverChangeTag = cursor.isNull(idxServerChangeTag) ? null : cursor.getString(idxServerChangeTag);
                _item.created = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxCreated) ? null : cursor.getLong(idxCreated));
                _item.lastSynced = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxLastSynced) ? null : cursor.getLong(idxLastSynced));
                _item.lastUpdated = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxLastUpdated) ? null : cursor.getLong(idxLastUpdated));
                _item.isRemoved = cursor.getInt(idxIsRemoved) != 0;
                // Because of the WHERE clause, at least one of isResend and isPhotoStale reads
                // true for every row returned, and isRemoved reads false.
                _item.isResend = cursor.getInt(idxIsResend) != 0;
                _item.isPhotoOnServerIsNewer = cursor.getInt(idxIsPhotoNewer) != 0;
                _item.photoLastUpdated = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxPhotoLastUpdated) ? null : cursor.getLong(idxPhotoLastUpdated));
                // True for rows selected by the isPhotoStale branch; a row selected only by
                // isResend reads false here.
                _item.isPhotoStale = cursor.getInt(idxIsPhotoStale) != 0;
                _item.imageData = cursor.isNull(idxImageData) ? null : cursor.getBlob(idxImageData);
                result.add(_item);
            }
            return result;
        } finally {
            cursor.close();
            spec.release();
        }
    }

    /**
     * Returns DiaperRecord rows with remoteStatus 0 and no isRemoved test, so removed rows are
     * included; it is the only diaper query here that can return them.
     */
    public final ArrayList<SyncedItem> getUnsyncedDiaperRecords() {
        // The filter uses remoteStatus alone; isResend and the photo flags are read but not used
        // to select rows.
        RoomSQLiteQuery spec = RoomSQLiteQuery.acquire("SELECT * FROM DiaperRecord WHERE remoteStatus = 0", 0);

        RoomDatabase db = this.database;
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, spec, false);

        try {
            int idxColor = m6.k_2.C(cursor, "color");
            int idxDiaperBrand = m6.k_2.C(cursor, "diaperBrand");
            int idxDiaperSize = m6.k_2.C(cursor, "diaperSize");
            int idxDiaperSizeDetail = m6.k_2.C(cursor, "diaperSizeDetail");
            int idxRash = m6.k_2.C(cursor, "rash");
            int idxRecommendationID = m6.k_2.C(cursor, "recommendationID");
            int idxSkinAppearance = m6.k_2.C(cursor, "skinAppearance");
            int idxTags = m6.k_2.C(cursor, "tags");
            int idxTexture = m6.k_2.C(cursor, "texture");
            int idxType = m6.k_2.C(cursor, "type");
            int idxChildGUID = m6.k_2.C(cursor, "childGUID");
            int idxDeviceGUID = m6.k_2.C(cursor, "deviceGUID");
            int idxDate = m6.k_2.C(cursor, "date");
            int idxNotes = m6.k_2.C(cursor, "notes");
            int idxSyncError = m6.k_2.C(cursor, "isPrimaryRecord");
            int idxSyncAttempts = m6.k_2.C(cursor, "recordType");
            int idxRetryCount = m6.k_2.C(cursor, "remoteStatus");
            int idxGuid = m6.k_2.C(cursor, "guid");
            int idxRemoteId = m6.k_2.C(cursor, "remoteId");
            int idxServerChangeTag = m6.k_2.C(cursor, "serverChangeTag");
            int idxCreated = m6.k_2.C(cursor, "created");
            int idxLastSynced = m6.k_2.C(cursor, "lastSynced");
            int idxLastUpdated = m6.k_2.C(cursor, "lastUpdated");
            int idxIsRemoved = m6.k_2.C(cursor, "isRemoved");
            int idxIsResend = m6.k_2.C(cursor, "isResend");
            int idxIsPhotoNewer = m6.k_2.C(cursor, "isPhotoOnServerIsNewer");
            int idxPhotoLastUpdated = m6.k_2.C(cursor, "photoLastUpdated");
            int idxIsPhotoStale = m6.k_2.C(cursor, "isPhotoStale");
            int idxImageData = m6.k_2.C(cursor, "imageData");

            ArrayList<SyncedItem> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // Same no-argument construction and field-by-field mapping as the other two diaper
                // queries.
                DiaperRecord _item = new DiaperRecord();
                _item.color = cursor.isNull(idxColor) ? null : cursor.getInt(idxColor);
                _item.diaperBrand = cursor.isNull(idxDiaperBrand) ? null : cursor.getInt(idxDiaperBrand);
                _item.diaperSize = cursor.isNull(idxDiaperSize) ? null : cursor.getString(idxDiaperSize);
                _item.diaperSizeDetail = cursor.isNull(idxDiaperSizeDetail) ? null : cursor.getString(idxDiaperSizeDetail);
                _item.rash = cursor.isNull(idxRash) ? null : cursor.getInt(idxRash);
                _item.recommendationID = cursor.isNull(idxRecommendationID) ? null : cursor.getString(idxRecommendationID);
                _item.skinAppearance = cursor.isNull(idxSkinAppearance) ? null : cursor.getInt(idxSkinAppearance);
                _item.tags = cursor.isNull(idxTags) ? null : cursor.getString(idxTags);
                _item.texture = cursor.isNull(idxTexture) ? null : cursor.getInt(idxTexture);
                _item.type = cursor.getInt(idxType);
                // childGUID and deviceGUID are plain field writes here, not constructor arguments.
                _item.childGUID = cursor.isNull(idxChildGUID) ? null : cursor.getString(idxChildGUID);
                _item.deviceGUID = cursor.isNull(idxDeviceGUID) ? null : cursor.getString(idxDeviceGUID);
                _item.date = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxDate) ? null : cursor.getLong(idxDate));
                _item.notes = cursor.isNull(idxNotes) ? null : cursor.getString(idxNotes);
                _item.isPrimaryRecord = cursor.getInt(idxSyncError) != 0;
                _item.recordType = cursor.getInt(idxSyncAttempts);
                // Always stores 0 for rows from this query, because of its remoteStatus = 0
                // filter.
                _item.remoteStatus = cursor.getInt(idxRetryCount);
                _item.setGuid(cursor.isNull(idxGuid) ? null : cursor.getString(idxGuid));
                _item.remoteId = cursor.isNull(idxRemoteId) ? null : cursor.getInt(idxRemoteId);
                _item.serverChangeTag = cursor.isNull(idxServerChangeTag) ? null : cursor.getString(idxServerChangeTag);
                _item.created = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxCreated) ? null : cursor.getLong(idxCreated));
                _item.lastSynced = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxLastSynced) ? null : cursor.getLong(idxLastSynced));
                _item.lastUpdated = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxLastUpdated) ? null : cursor.getLong(idxLastUpdated));
                // May be true, since this query keeps removed rows.
                _item.isRemoved = cursor.getInt(idxIsRemoved) != 0;
                _item.isResend = cursor.getInt(idxIsResend) != 0;
                _item.isPhotoOnServerIsNewer = cursor.getInt(idxIsPhotoNewer) != 0;
                _item.photoLastUpdated = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxPhotoLastUpdated) ? null : cursor.getLong(idxPhotoLastUpdated));
                _item.isPhotoStale = cursor.getInt(idxIsPhotoStale) != 0;
                _item.imageData = cursor.isNull(idxImageData) ? null : cursor.getBlob(idxImageData);
                result.add(_item);
            }
            return result;
        } finally {
            cursor.close();
            spec.release();
        }
    }

    /**
     * Returns DiaryEntry rows whose remoteStatus is 0, including removed ones. The constructor
     * receives that remoteStatus, so every entry built here is created with the value 0.
     */
    public final ArrayList<SyncedItem> getUnsyncedDiaryEntries() {
        // No isRemoved or photo condition; only remoteStatus selects rows.
        RoomSQLiteQuery spec = RoomSQLiteQuery.acquire("SELECT * FROM DiaryEntry WHERE remoteStatus = 0", 0);

        RoomDatabase db = this.database;
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, spec, false);

        try {
            // The same seven entry columns as in getDiaryEntriesPendingPhotoSync, in the same
            // order.
            int idxDate = m6.k_2.C(cursor, "date");
            int idxDiaryGUID = m6.k_2.C(cursor, "diaryGUID");
            int idxDeviceGUID = m6.k_2.C(cursor, "deviceGUID");
            int idxContent = m6.k_2.C(cursor, "content");
            int idxRetryCount = m6.k_2.C(cursor, "remoteStatus");
            int idxSourceId = m6.k_2.C(cursor, "sourceId");
            int idxTitle = m6.k_2.C(cursor, "title");
            int idxGuid = m6.k_2.C(cursor, "guid");
            int idxRemoteId = m6.k_2.C(cursor, "remoteId");
            int idxServerChangeTag = m6.k_2.C(cursor, "serverChangeTag");
            int idxCreated = m6.k_2.C(cursor, "created");
            int idxLastSynced = m6.k_2.C(cursor, "lastSynced");
            int idxLastUpdated = m6.k_2.C(cursor, "lastUpdated");
            int idxIsRemoved = m6.k_2.C(cursor, "isRemoved");
            int idxIsResend = m6.k_2.C(cursor, "isResend");
            int idxIsPhotoNewer = m6.k_2.C(cursor, "isPhotoOnServerIsNewer");
            int idxPhotoLastUpdated = m6.k_2.C(cursor, "photoLastUpdated");
            int idxIsPhotoStale = m6.k_2.C(cursor, "isPhotoStale");
            int idxImageData = m6.k_2.C(cursor, "imageData");

            ArrayList<SyncedItem> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                LocalDateTime _tmpDate = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxDate) ? null : cursor.getLong(idxDate));
                String _tmpDiaryGUID = cursor.isNull(idxDiaryGUID) ? null : cursor.getString(idxDiaryGUID);
                String _tmpDeviceGUID = cursor.isNull(idxDeviceGUID) ? null : cursor.getString(idxDeviceGUID);
                String _tmpContent = cursor.isNull(idxContent) ? null : cursor.getString(idxContent);
                // Always 0 here because of the WHERE clause, and it goes into the constructor
                // rather than a field.
                int _tmpRemoteStatus = cursor.getInt(idxRetryCount);
                Integer _tmpSourceId = cursor.isNull(idxSourceId) ? null : cursor.getInt(idxSourceId);
                String _tmpTitle = cursor.isNull(idxTitle) ? null : cursor.getString(idxTitle);
                // Argument order is date, diaryGUID, deviceGUID, content, remoteStatus, sourceId,
                // title, matching the photo-pending query.
                DiaryEntry _item = new DiaryEntry(_tmpDate, _tmpDiaryGUID, _tmpDeviceGUID, _tmpContent,
                        _tmpRemoteStatus, _tmpSourceId, _tmpTitle);
                _item.setGuid(cursor.isNull(idxGuid) ? null : cursor.getString(idxGuid));
                _item.remoteId = cursor.isNull(idxRemoteId) ? null : cursor.getInt(idxRemoteId);
                _item.serverChangeTag = cursor.isNull(idxServerChangeTag) ? null : cursor.getString(idxServerChangeTag);
                _item.created = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxCreated) ? null : cursor.getLong(idxCreated));
                _item.lastSynced = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxLastSynced) ? null : cursor.getLong(idxLastSynced));
                _item.lastUpdated = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxLastUpdated) ? null : cursor.getLong(idxLastUpdated));
                _item.isRemoved = cursor.getInt(idxIsRemoved) != 0;
                _item.isResend = cursor.getInt(idxIsResend) != 0;
                _item.isPhotoOnServerIsNewer = cursor.getInt(idxIsPhotoNewer) != 0;
                _item.photoLastUpdated = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxPhotoLastUpdated) ? null : cursor.getLong(idxPhotoLastUpdated));
                _item.isPhotoStale = cursor.getInt(idxIsPhotoStale) != 0;
                _item.imageData = cursor.isNull(idxImageData) ? null : cursor.getBlob(idxImageData);
                result.add(_item);
            }
            return result;
        } finally {
            cursor.close();
            spec.release();
        }
    }

    /**
     * Returns FeedingRecord rows with remoteStatus 0, removed rows included. FeedingRecord has the
     * most columns of any table read here, and many of its flags are nullable, so they go through
     * a three-state Integer conversion.
     */
    public final ArrayList<SyncedItem> getUnsyncedFeedingRecords() {
        RoomSQLiteQuery spec = RoomSQLiteQuery.acquire("SELECT * FROM FeedingRecord WHERE remoteStatus = 0", 0);

        RoomDatabase db = this.database;
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, spec, false);

        try {
            // Nineteen feeding-specific columns: bottle, left and right groups that each have a
            // duration, a paused flag and a start date, plus the bottle milk flags and amount,
            // endDate, the food columns, inProgress and the two side-usage flags.
            int idxBottleBreastMilkUsed = m6.k_2.C(cursor, "bottleBreastMilkUsed");
            int idxBottleDuration = m6.k_2.C(cursor, "bottleDuration");
            int idxBottleFormulaMilkUsed = m6.k_2.C(cursor, "bottleFormulaMilkUsed");
            int idxBottleMetricAmount = m6.k_2.C(cursor, "bottleMetricAmount");
            int idxBottlePaused = m6.k_2.C(cursor, "bottlePaused");
            int idxBottleStartDate = m6.k_2.C(cursor, "bottleStartDate");
            int idxEndDate = m6.k_2.C(cursor, "endDate");
            int idxFoodName = m6.k_2.C(cursor, "foodName");
            int idxFoodQuantity = m6.k_2.C(cursor, "foodQuantity");
            int idxFoodReaction = m6.k_2.C(cursor, "foodReaction");
            int idxInProgress = m6.k_2.C(cursor, "inProgress");
            int idxLeftDuration = m6.k_2.C(cursor, "leftDuration");
            int idxLeftPaused = m6.k_2.C(cursor, "leftPaused");
            int idxLeftStartDate = m6.k_2.C(cursor, "leftStartDate");
            int idxRightDuration = m6.k_2.C(cursor, "rightDuration");
            int idxRightPaused = m6.k_2.C(cursor, "rightPaused");
            int idxRightStartDate = m6.k_2.C(cursor, "rightStartDate");
            int idxUsedLeftSide = m6.k_2.C(cursor, "usedLeftSide");
            int idxUsedRightSide = m6.k_2.C(cursor, "usedRightSide");
            int idxChildGUID = m6.k_2.C(cursor, "childGUID");
            int idxDeviceGUID = m6.k_2.C(cursor, "deviceGUID");
            int idxDate = m6.k_2.C(cursor, "date");
            int idxNotes = m6.k_2.C(cursor, "notes");
            int idxSyncError = m6.k_2.C(cursor, "isPrimaryRecord");
            int idxSyncAttempts = m6.k_2.C(cursor, "recordType");
            int idxRetryCount = m6.k_2.C(cursor, "remoteStatus");
            int idxGuid = m6.k_2.C(cursor, "guid");
            int idxRemoteId = m6.k_2.C(cursor, "remoteId");
            int idxServerChangeTag = m6.k_2.C(cursor, "serverChangeTag");
            int idxCreated = m6.k_2.C(cursor, "created");
            int idxLastSynced = m6.k_2.C(cursor, "lastSynced");
            int idxLastUpdated = m6.k_2.C(cursor, "lastUpdated");
            int idxIsRemoved = m6.k_2.C(cursor, "isRemoved");
            int idxIsResend = m6.k_2.C(cursor, "isResend");
            int idxIsPhotoNewer = m6.k_2.C(cursor, "isPhotoOnServerIsNewer");
            int idxPhotoLastUpdated = m6.k_2.C(cursor, "photoLastUpdated");
            int idxIsPhotoStale = m6.k_2.C(cursor, "isPhotoStale");
            int idxImageData = m6.k_2.C(cursor, "imageData");

            // Sized from the unsynced row count; none gives an empty list.
            ArrayList<SyncedItem> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String _tmpChildGUID = cursor.isNull(idxChildGUID) ? null : cursor.getString(idxChildGUID);
                String _tmpDeviceGUID = cursor.isNull(idxDeviceGUID) ? null : cursor.getString(idxDeviceGUID);
                // FeedingRecord takes only the two GUIDs in its constructor; every feeding value
                // is assigned afterwards.
                FeedingRecord _item = new FeedingRecord(_tmpChildGUID, _tmpDeviceGUID);
                // Nullable flags use a two-step read: the column becomes a boxed Integer, null
                // when NULL, then null stays null and any other value becomes value != 0. So NULL
                // gives null, 0 gives false and 1 gives true, keeping three states where the
                // non-null flags further down have only two.
                Integer _tmp = cursor.isNull(idxBottleBreastMilkUsed) ? null : cursor.getInt(idxBottleBreastMilkUsed);
                _item.bottleBreastMilkUsed = _tmp == null ? null : (_tmp != 0);

                // bottleDuration is a nullable Double; NULL stays null rather than 0.0.
                _item.bottleDuration = cursor.isNull(idxBottleDuration) ? null : cursor.getDouble(idxBottleDuration);

                // _tmp is reused for each nullable flag; every use overwrites it before it is
                // read, so no value carries over from the previous column.
                _tmp = cursor.isNull(idxBottleFormulaMilkUsed) ? null : cursor.getInt(idxBottleFormulaMilkUsed);
                _item.bottleFormulaMilkUsed = _tmp == null ? null : (_tmp != 0);

                // bottleMetricAmount is a nullable Double, read the same way as the durations.
                _item.bottleMetricAmount = cursor.isNull(idxBottleMetricAmount) ? null : cursor.getDouble(idxBottleMetricAmount);

                _tmp = cursor.isNull(idxBottlePaused) ? null : cursor.getInt(idxBottlePaused);
                _item.bottlePaused = _tmp == null ? null : (_tmp != 0);

                // bottleStartDate goes through the null-aware millisecond conversion; a NULL
                // column passes null to SharedHelpers.fromEpochMillis.
                _item.bottleStartDate = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxBottleStartDate) ? null : cursor.getLong(idxBottleStartDate));

                // endDate uses the same conversion and is independent of the three start dates.
                _item.endDate = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxEndDate) ? null : cursor.getLong(idxEndDate));

                // foodName and foodQuantity are both stored as text; foodQuantity is not parsed as
                // a number here.
                _item.foodName = cursor.isNull(idxFoodName) ? null : cursor.getString(idxFoodName);

                _item.foodQuantity = cursor.isNull(idxFoodQuantity) ? null : cursor.getString(idxFoodQuantity);

                // foodReaction is a nullable Integer; NULL stays null instead of becoming 0.
                _item.foodReaction = cursor.isNull(idxFoodReaction) ? null : cursor.getInt(idxFoodReaction);

                // inProgress keeps three states: NULL gives null, 0 gives false, any nonzero value
                // gives true.
                _tmp = cursor.isNull(idxInProgress) ? null : cursor.getInt(idxInProgress);
                _item.inProgress = _tmp == null ? null : (_tmp != 0);

                // leftDuration is a nullable Double, read independently of rightDuration.
                _item.leftDuration = cursor.isNull(idxLeftDuration) ? null : cursor.getDouble(idxLeftDuration);

                _tmp = cursor.isNull(idxLeftPaused) ? null : cursor.getInt(idxLeftPaused);
                _item.leftPaused = _tmp == null ? null : (_tmp != 0);

                // leftStartDate and rightStartDate are converted separately, so each side can have
                // its own start time or none.
                _item.leftStartDate = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxLeftStartDate) ? null : cursor.getLong(idxLeftStartDate));

                // rightDuration mirrors leftDuration: a nullable Double.
                _item.rightDuration = cursor.isNull(idxRightDuration) ? null : cursor.getDouble(idxRightDuration);

                _tmp = cursor.isNull(idxRightPaused) ? null : cursor.getInt(idxRightPaused);
                _item.rightPaused = _tmp == null ? null : (_tmp != 0);

                _item.rightStartDate = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxRightStartDate) ? null : cursor.getLong(idxRightStartDate));

                // usedLeftSide and usedRightSide are independent nullable flags, so both can be
                // true, both false, or either null.
                _tmp = cursor.isNull(idxUsedLeftSide) ? null : cursor.getInt(idxUsedLeftSide);
                _item.usedLeftSide = _tmp == null ? null : (_tmp != 0);

                // Same three-state read as usedLeftSide.
                _tmp = cursor.isNull(idxUsedRightSide) ? null : cursor.getInt(idxUsedRightSide);
                _item.usedRightSide = _tmp == null ? null : (_tmp != 0);

                // The shared record date, separate from the bottle, left, right and end dates
                // above.
                _item.date = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxDate) ? null : cursor.getLong(idxDate));
                _item.notes = cursor.isNull(idxNotes) ? null : cursor.getString(idxNotes);
                _item.isPrimaryRecord = cursor.getInt(idxSyncError) != 0;
                _item.recordType = cursor.getInt(idxSyncAttempts);
                // Always 0 for rows from this query, given its remoteStatus = 0 filter.
                _item.remoteStatus = cursor.getInt(idxRetryCount);
                _item.setGuid(cursor.isNull(idxGuid) ? null : cursor.getString(idxGuid));
                _item.remoteId = cursor.isNull(idxRemoteId) ? null : cursor.getInt(idxRemoteId);
                _item.serverChangeTag = cursor.isNull(idxServerChangeTag) ? null : cursor.getString(idxServerChangeTag);
                _item.created = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxCreated) ? null : cursor.getLong(idxCreated));
                _item.lastSynced = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxLastSynced) ? null : cursor.getLong(idxLastSynced));
                _item.lastUpdated = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxLastUpdated) ? null : cursor.getLong(idxLastUpdated));
                _item.isRemoved = cursor.getInt(idxIsRemoved) != 0;
                _item.isResend = cursor.getInt(idxIsResend) != 0;
                _item.isPhotoOnServerIsNewer = cursor.getInt(idxIsPhotoNewer) != 0;
                _item.photoLastUpdated = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxPhotoLastUpdated) ? null : cursor.getLong(idxPhotoLastUpdated));
                _item.isPhotoStale = cursor.getInt(idxIsPhotoStale) != 0;
                _item.imageData = cursor.isNull(idxImageData) ? null : cursor.getBlob(idxImageData);
                result.add(_item);
            }
            return result;
        } finally {
            cursor.close();
            spec.release();
        }
    }

    /**
     * Returns GrowthRecord rows with remoteStatus 0, removed rows included. The three measurement
     * columns are independent nullable Doubles.
     */
    public final ArrayList<SyncedItem> getUnsyncedGrowthRecords() {
        RoomSQLiteQuery spec = RoomSQLiteQuery.acquire("SELECT * FROM GrowthRecord WHERE remoteStatus = 0", 0);

        RoomDatabase db = this.database;
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, spec, false);

        try {
            // head, height and weight are the only growth-specific columns.
            int idxHead = m6.k_2.C(cursor, "head");
            int idxHeight = m6.k_2.C(cursor, "height");
            int idxWeight = m6.k_2.C(cursor, "weight");
            int idxChildGUID = m6.k_2.C(cursor, "childGUID");
            int idxDeviceGUID = m6.k_2.C(cursor, "deviceGUID");
            int idxDate = m6.k_2.C(cursor, "date");
            int idxNotes = m6.k_2.C(cursor, "notes");
            int idxSyncError = m6.k_2.C(cursor, "isPrimaryRecord");
            int idxSyncAttempts = m6.k_2.C(cursor, "recordType");
            int idxRetryCount = m6.k_2.C(cursor, "remoteStatus");
            int idxGuid = m6.k_2.C(cursor, "guid");
            int idxRemoteId = m6.k_2.C(cursor, "remoteId");
            int idxServerChangeTag = m6.k_2.C(cursor, "serverChangeTag");
            int idxCreated = m6.k_2.C(cursor, "created");
            int idxLastSynced = m6.k_2.C(cursor, "lastSynced");
            int idxLastUpdated = m6.k_2.C(cursor, "lastUpdated");
            int idxIsRemoved = m6.k_2.C(cursor, "isRemoved");
            int idxIsResend = m6.k_2.C(cursor, "isResend");
            int idxIsPhotoNewer = m6.k_2.C(cursor, "isPhotoOnServerIsNewer");
            int idxPhotoLastUpdated = m6.k_2.C(cursor, "photoLastUpdated");
            int idxIsPhotoStale = m6.k_2.C(cursor, "isPhotoStale");
            int idxImageData = m6.k_2.C(cursor, "imageData");

            ArrayList<SyncedItem> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String _tmpChildGUID = cursor.isNull(idxChildGUID) ? null : cursor.getString(idxChildGUID);
                String _tmpDeviceGUID = cursor.isNull(idxDeviceGUID) ? null : cursor.getString(idxDeviceGUID);
                GrowthRecord _item = new GrowthRecord(_tmpChildGUID, _tmpDeviceGUID);
                // Each measurement is checked on its own, so a row can carry any subset of head,
                // height and weight, with the rest left null rather than 0.0.
                _item.head = cursor.isNull(idxHead) ? null : cursor.getDouble(idxHead);
                _item.height = cursor.isNull(idxHeight) ? null : cursor.getDouble(idxHeight);
                _item.weight = cursor.isNull(idxWeight) ? null : cursor.getDouble(idxWeight);
                _item.date = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxDate) ? null : cursor.getLong(idxDate));
                _item.notes = cursor.isNull(idxNotes) ? null : cursor.getString(idxNotes);
                _item.isPrimaryRecord = cursor.getInt(idxSyncError) != 0;
                _item.recordType = cursor.getInt(idxSyncAttempts);
                // Always 0 here, given the WHERE clause.
                _item.remoteStatus = cursor.getInt(idxRetryCount);
                _item.setGuid(cursor.isNull(idxGuid) ? null : cursor.getString(idxGuid));
                _item.remoteId = cursor.isNull(idxRemoteId) ? null : cursor.getInt(idxRemoteId);
                _item.serverChangeTag = cursor.isNull(idxServerChangeTag) ? null : cursor.getString(idxServerChangeTag);
                _item.created = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxCreated) ? null : cursor.getLong(idxCreated));
                _item.lastSynced = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxLastSynced) ? null : cursor.getLong(idxLastSynced));
                _item.lastUpdated = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxLastUpdated) ? null : cursor.getLong(idxLastUpdated));
                _item.isRemoved = cursor.getInt(idxIsRemoved) != 0;
                _item.isResend = cursor.getInt(idxIsResend) != 0;
                _item.isPhotoOnServerIsNewer = cursor.getInt(idxIsPhotoNewer) != 0;
                _item.photoLastUpdated = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxPhotoLastUpdated) ? null : cursor.getLong(idxPhotoLastUpdated));
                _item.isPhotoStale = cursor.getInt(idxIsPhotoStale) != 0;
                _item.imageData = cursor.isNull(idxImageData) ? null : cursor.getBlob(idxImageData);
                result.add(_item);
            }
            return result;
        } finally {
            cursor.close();
            spec.release();
        }
    }

    /**
     * Returns ImmunizationRecord rows with remoteStatus 0, removed rows included; the only
     * record-specific column is typeId.
     */
    public final ArrayList<SyncedItem> getUnsyncedImmunizationRecords() {
        RoomSQLiteQuery spec = RoomSQLiteQuery.acquire("SELECT * FROM ImmunizationRecord WHERE remoteStatus = 0", 0);

        RoomDatabase db = this.database;
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, spec, false);

        try {
            // typeId is read into a nullable field below.
            int idxTypeId = m6.k_2.C(cursor, "typeId");
            int idxChildGUID = m6.k_2.C(cursor, "childGUID");
            int idxDeviceGUID = m6.k_2.C(cursor, "deviceGUID");
            int idxDate = m6.k_2.C(cursor, "date");
            int idxNotes = m6.k_2.C(cursor, "notes");
            int idxSyncError = m6.k_2.C(cursor, "isPrimaryRecord");
            int idxSyncAttempts = m6.k_2.C(cursor, "recordType");
            int idxRetryCount = m6.k_2.C(cursor, "remoteStatus");
            int idxGuid = m6.k_2.C(cursor, "guid");
            int idxRemoteId = m6.k_2.C(cursor, "remoteId");
            int idxServerChangeTag = m6.k_2.C(cursor, "serverChangeTag");
            int idxCreated = m6.k_2.C(cursor, "created");
            int idxLastSynced = m6.k_2.C(cursor, "lastSynced");
            int idxLastUpdated = m6.k_2.C(cursor, "lastUpdated");
            int idxIsRemoved = m6.k_2.C(cursor, "isRemoved");
            int idxIsResend = m6.k_2.C(cursor, "isResend");
            int idxIsPhotoNewer = m6.k_2.C(cursor, "isPhotoOnServerIsNewer");
            int idxPhotoLastUpdated = m6.k_2.C(cursor, "photoLastUpdated");
            int idxIsPhotoStale = m6.k_2.C(cursor, "isPhotoStale");
            int idxImageData = m6.k_2.C(cursor, "imageData");

            ArrayList<SyncedItem> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String _tmpChildGUID = cursor.isNull(idxChildGUID) ? null : cursor.getString(idxChildGUID);
                String _tmpDeviceGUID = cursor.isNull(idxDeviceGUID) ? null : cursor.getString(idxDeviceGUID);
                ImmunizationRecord _item = new ImmunizationRecord(_tmpChildGUID, _tmpDeviceGUID);
                // typeId is a nullable Integer; a NULL column leaves it null rather than 0.
                _item.typeId = cursor.isNull(idxTypeId) ? null : cursor.getInt(idxTypeId);
                _item.date = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxDate) ? null : cursor.getLong(idxDate));
                _item.notes = cursor.isNull(idxNotes) ? null : cursor.getString(idxNotes);
                _item.isPrimaryRecord = cursor.getInt(idxSyncError) != 0;
                _item.recordType = cursor.getInt(idxSyncAttempts);
                _item.remoteStatus = cursor.getInt(idxRetryCount);
                _item.setGuid(cursor.isNull(idxGuid) ? null : cursor.getString(idxGuid));
                _item.remoteId = cursor.isNull(idxRemoteId) ? null : cursor.getInt(idxRemoteId);
                _item.serverChangeTag = cursor.isNull(idxServerChangeTag) ? null : cursor.getString(idxServerChangeTag);
                _item.created = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxCreated) ? null : cursor.getLong(idxCreated));
                _item.lastSynced = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxLastSynced) ? null : cursor.getLong(idxLastSynced));
                _item.lastUpdated = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxLastUpdated) ? null : cursor.getLong(idxLastUpdated));
                _item.isRemoved = cursor.getInt(idxIsRemoved) != 0;
                _item.isResend = cursor.getInt(idxIsResend) != 0;
                _item.isPhotoOnServerIsNewer = cursor.getInt(idxIsPhotoNewer) != 0;
                _item.photoLastUpdated = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxPhotoLastUpdated) ? null : cursor.getLong(idxPhotoLastUpdated));
                _item.isPhotoStale = cursor.getInt(idxIsPhotoStale) != 0;
                _item.imageData = cursor.isNull(idxImageData) ? null : cursor.getBlob(idxImageData);
                result.add(_item);
            }
            return result;
        } finally {
            cursor.close();
            spec.release();
        }
    }

    /**
     * Returns MedicationRecord rows with remoteStatus 0, removed rows included. Each row maps to
     * MedicationRecord.
     */
    public final ArrayList<SyncedItem> getUnsyncedMedicationRecords() {
        RoomSQLiteQuery spec = RoomSQLiteQuery.acquire("SELECT * FROM MedicationRecord WHERE remoteStatus = 0", 0);

        RoomDatabase db = this.database;
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, spec, false);

        try {
            // dosageAmount fills quantity, dosageUnitId fills unitId, and name fills label; the
            // field names differ from the column names.
            int idxDosageAmount = m6.k_2.C(cursor, "dosageAmount");
            int idxDosageUnitId = m6.k_2.C(cursor, "dosageUnitId");
            int idxName = m6.k_2.C(cursor, "name");
            int idxChildGUID = m6.k_2.C(cursor, "childGUID");
            int idxDeviceGUID = m6.k_2.C(cursor, "deviceGUID");
            int idxDate = m6.k_2.C(cursor, "date");
            int idxNotes = m6.k_2.C(cursor, "notes");
            int idxSyncError = m6.k_2.C(cursor, "isPrimaryRecord");
            int idxSyncAttempts = m6.k_2.C(cursor, "recordType");
            int idxRetryCount = m6.k_2.C(cursor, "remoteStatus");
            int idxGuid = m6.k_2.C(cursor, "guid");
            int idxRemoteId = m6.k_2.C(cursor, "remoteId");
            int idxServerChangeTag = m6.k_2.C(cursor, "serverChangeTag");
            int idxCreated = m6.k_2.C(cursor, "created");
            int idxLastSynced = m6.k_2.C(cursor, "lastSynced");
            int idxLastUpdated = m6.k_2.C(cursor, "lastUpdated");
            int idxIsRemoved = m6.k_2.C(cursor, "isRemoved");
            int idxIsResend = m6.k_2.C(cursor, "isResend");
            int idxIsPhotoNewer = m6.k_2.C(cursor, "isPhotoOnServerIsNewer");
            int idxPhotoLastUpdated = m6.k_2.C(cursor, "photoLastUpdated");
            int idxIsPhotoStale = m6.k_2.C(cursor, "isPhotoStale");
            int idxImageData = m6.k_2.C(cursor, "imageData");

            ArrayList<SyncedItem> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String _tmpChildGUID = cursor.isNull(idxChildGUID) ? null : cursor.getString(idxChildGUID);
                String _tmpDeviceGUID = cursor.isNull(idxDeviceGUID) ? null : cursor.getString(idxDeviceGUID);
                MedicationRecord _item = new MedicationRecord(_tmpChildGUID, _tmpDeviceGUID);
                // quantity is a nullable Double from dosageAmount; NULL stays null rather than
                // 0.0.
                _item.quantity = cursor.isNull(idxDosageAmount) ? null : cursor.getDouble(idxDosageAmount);
                // unitId is a nullable Integer from dosageUnitId.
                _item.unitId = cursor.isNull(idxDosageUnitId) ? null : cursor.getInt(idxDosageUnitId);
                // The name column goes into label, which is never null: a NULL name reads as "".
                _item.label = cursor.isNull(idxName) ? "" : cursor.getString(idxName);
                _item.date = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxDate) ? null : cursor.getLong(idxDate));
                _item.notes = cursor.isNull(idxNotes) ? null : cursor.getString(idxNotes);
                _item.isPrimaryRecord = cursor.getInt(idxSyncError) != 0;
                _item.recordType = cursor.getInt(idxSyncAttempts);
                // Always 0 here, given the remoteStatus = 0 filter.
                _item.remoteStatus = cursor.getInt(idxRetryCount);
                _item.setGuid(cursor.isNull(idxGuid) ? null : cursor.getString(idxGuid));
                _item.remoteId = cursor.isNull(idxRemoteId) ? null : cursor.getInt(idxRemoteId);
                _item.serverChangeTag = cursor.isNull(idxServerChangeTag) ? null : cursor.getString(idxServerChangeTag);
                _item.created = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxCreated) ? null : cursor.getLong(idxCreated));
                _item.lastSynced = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxLastSynced) ? null : cursor.getLong(idxLastSynced));
                _item.lastUpdated = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxLastUpdated) ? null : cursor.getLong(idxLastUpdated));
                _item.isRemoved = cursor.getInt(idxIsRemoved) != 0;
                _item.isResend = cursor.getInt(idxIsResend) != 0;
                _item.isPhotoOnServerIsNewer = cursor.getInt(idxIsPhotoNewer) != 0;
                _item.photoLastUpdated = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxPhotoLastUpdated) ? null : cursor.getLong(idxPhotoLastUpdated));
                _item.isPhotoStale = cursor.getInt(idxIsPhotoStale) != 0;
                _item.imageData = cursor.isNull(idxImageData) ? null : cursor.getBlob(idxImageData);
                result.add(_item);
            }
            return result;
        } finally {
            cursor.close();
            spec.release();
        }
    }

    /**
     * Returns MoodRecord rows with remoteStatus 0, removed rows included; duration and moodId are
     * the record-specific columns.
     */
    public final ArrayList<SyncedItem> getUnsyncedMoodRecords() {
        RoomSQLiteQuery spec = RoomSQLiteQuery.acquire("SELECT * FROM MoodRecord WHERE remoteStatus = 0", 0);

        RoomDatabase db = this.database;
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, spec, false);

        try {
            // Both mood-specific columns are nullable and read with an isNull check below.
            int idxDuration = m6.k_2.C(cursor, "duration");
            int idxMoodId = m6.k_2.C(cursor, "moodId");
            int idxChildGUID = m6.k_2.C(cursor, "childGUID");
            int idxDeviceGUID = m6.k_2.C(cursor, "deviceGUID");
            int idxDate = m6.k_2.C(cursor, "date");
            int idxNotes = m6.k_2.C(cursor, "notes");
            int idxSyncError = m6.k_2.C(cursor, "isPrimaryRecord");
            int idxSyncAttempts = m6.k_2.C(cursor, "recordType");
            int idxRetryCount = m6.k_2.C(cursor, "remoteStatus");
            int idxGuid = m6.k_2.C(cursor, "guid");
            int idxRemoteId = m6.k_2.C(cursor, "remoteId");
            int idxServerChangeTag = m6.k_2.C(cursor, "serverChangeTag");
            int idxCreated = m6.k_2.C(cursor, "created");
            int idxLastSynced = m6.k_2.C(cursor, "lastSynced");
            int idxLastUpdated = m6.k_2.C(cursor, "lastUpdated");
            int idxIsRemoved = m6.k_2.C(cursor, "isRemoved");
            int idxIsResend = m6.k_2.C(cursor, "isResend");
            int idxIsPhotoNewer = m6.k_2.C(cursor, "isPhotoOnServerIsNewer");
            int idxPhotoLastUpdated = m6.k_2.C(cursor, "photoLastUpdated");
            int idxIsPhotoStale = m6.k_2.C(cursor, "isPhotoStale");
            int idxImageData = m6.k_2.C(cursor, "imageData");

            ArrayList<SyncedItem> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String _tmpChildGUID = cursor.isNull(idxChildGUID) ? null : cursor.getString(idxChildGUID);
                String _tmpDeviceGUID = cursor.isNull(idxDeviceGUID) ? null : cursor.getString(idxDeviceGUID);
                MoodRecord _item = new MoodRecord(_tmpChildGUID, _tmpDeviceGUID);
                // duration is a nullable Double; NULL stays null rather than 0.0.
                _item.duration = cursor.isNull(idxDuration) ? null : cursor.getDouble(idxDuration);
                // moodId is a nullable Integer; NULL stays null rather than 0.
                _item.moodId = cursor.isNull(idxMoodId) ? null : cursor.getInt(idxMoodId);
                _item.date = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxDate) ? null : cursor.getLong(idxDate));
                _item.notes = cursor.isNull(idxNotes) ? null : cursor.getString(idxNotes);
                _item.isPrimaryRecord = cursor.getInt(idxSyncError) != 0;
                _item.recordType = cursor.getInt(idxSyncAttempts);
                _item.remoteStatus = cursor.getInt(idxRetryCount);
                _item.setGuid(cursor.isNull(idxGuid) ? null : cursor.getString(idxGuid));
                _item.remoteId = cursor.isNull(idxRemoteId) ? null : cursor.getInt(idxRemoteId);
                _item.serverChangeTag = cursor.isNull(idxServerChangeTag) ? null : cursor.getString(idxServerChangeTag);
                _item.created = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxCreated) ? null : cursor.getLong(idxCreated));
                _item.lastSynced = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxLastSynced) ? null : cursor.getLong(idxLastSynced));
                _item.lastUpdated = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxLastUpdated) ? null : cursor.getLong(idxLastUpdated));
                _item.isRemoved = cursor.getInt(idxIsRemoved) != 0;
                _item.isResend = cursor.getInt(idxIsResend) != 0;
                _item.isPhotoOnServerIsNewer = cursor.getInt(idxIsPhotoNewer) != 0;
                _item.photoLastUpdated = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxPhotoLastUpdated) ? null : cursor.getLong(idxPhotoLastUpdated));
                _item.isPhotoStale = cursor.getInt(idxIsPhotoStale) != 0;
                _item.imageData = cursor.isNull(idxImageData) ? null : cursor.getBlob(idxImageData);
                result.add(_item);
            }
            return result;
        } finally {
            cursor.close();
            spec.release();
        }
    }

    /**
     * Returns PumpingRecord rows with remoteStatus 0, removed rows included. Several columns go
     * into fields with other names: inProgress into isSplit, lastRestartDate into startTime,
     * leftUsed into isLeft, paused into isBottle and rightUsed into isRight.
     */
    public final ArrayList<SyncedItem> getUnsyncedPumpingRecords() {
        RoomSQLiteQuery spec = RoomSQLiteQuery.acquire("SELECT * FROM PumpingRecord WHERE remoteStatus = 0", 0);

        RoomDatabase db = this.database;
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, spec, false);

        try {
            // Nine pumping-specific columns: three amounts, duration, three flags for in progress
            // and side use, paused, and lastRestartDate.
            int idxAmount = m6.k_2.C(cursor, "amount");
            int idxDuration = m6.k_2.C(cursor, "duration");
            int idxInProgress = m6.k_2.C(cursor, "inProgress");
            int idxLastRestartDate = m6.k_2.C(cursor, "lastRestartDate");
            // leftUsed and rightUsed are looked up separately, since they fill two independent
            // nullable flags.
            int idxLeftUsed = m6.k_2.C(cursor, "leftUsed");
            int idxLeftAmount = m6.k_2.C(cursor, "leftAmount");
            int idxRightAmount = m6.k_2.C(cursor, "rightAmount");
            // paused is looked up here and fills isBottle below.
            int idxPaused = m6.k_2.C(cursor, "paused");
            int idxRightUsed = m6.k_2.C(cursor, "rightUsed");
            int idxChildGUID = m6.k_2.C(cursor, "childGUID");
            int idxDeviceGUID = m6.k_2.C(cursor, "deviceGUID");
            int idxDate = m6.k_2.C(cursor, "date");
            int idxNotes = m6.k_2.C(cursor, "notes");
            int idxSyncError = m6.k_2.C(cursor, "isPrimaryRecord");
            int idxSyncAttempts = m6.k_2.C(cursor, "recordType");
            int idxRetryCount = m6.k_2.C(cursor, "remoteStatus");
            int idxGuid = m6.k_2.C(cursor, "guid");
            int idxRemoteId = m6.k_2.C(cursor, "remoteId");
            int idxServerChangeTag = m6.k_2.C(cursor, "serverChangeTag");
            int idxCreated = m6.k_2.C(cursor, "created");
            int idxLastSynced = m6.k_2.C(cursor, "lastSynced");
            int idxLastUpdated = m6.k_2.C(cursor, "lastUpdated");
            int idxIsRemoved = m6.k_2.C(cursor, "isRemoved");
            int idxIsResend = m6.k_2.C(cursor, "isResend");
            int idxIsPhotoNewer = m6.k_2.C(cursor, "isPhotoOnServerIsNewer");
            int idxPhotoLastUpdated = m6.k_2.C(cursor, "photoLastUpdated");
            int idxIsPhotoStale = m6.k_2.C(cursor, "isPhotoStale");
            int idxImageData = m6.k_2.C(cursor, "imageData");

            ArrayList<SyncedItem> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String _tmpChildGUID = cursor.isNull(idxChildGUID) ? null : cursor.getString(idxChildGUID);
                String _tmpDeviceGUID = cursor.isNull(idxDeviceGUID) ? null : cursor.getString(idxDeviceGUID);
                // PumpingRecord takes only the two GUIDs in its constructor.
                PumpingRecord _item = new PumpingRecord(_tmpChildGUID, _tmpDeviceGUID);
                _item.amount = cursor.isNull(idxAmount) ? null : cursor.getDouble(idxAmount);
                _item.duration = cursor.isNull(idxDuration) ? null : cursor.getDouble(idxDuration);
                // isSplit comes from the inProgress column with the three-state read: NULL gives
                // null, 0 gives false, nonzero gives true.
                Integer _tmp = cursor.isNull(idxInProgress) ? null : cursor.getInt(idxInProgress);
                _item.isSplit = _tmp == null ? null : (_tmp != 0);

                // startTime is filled from the lastRestartDate column, with the usual null-aware
                // millisecond conversion.
                _item.startTime = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxLastRestartDate) ? null : cursor.getLong(idxLastRestartDate));

                // isLeft comes from leftUsed; _tmp is overwritten before use, so the value read
                // for inProgress does not carry over.
                _tmp = cursor.isNull(idxLeftUsed) ? null : cursor.getInt(idxLeftUsed);
                _item.isLeft = _tmp == null ? null : (_tmp != 0);

                // leftAmount and rightAmount are independent nullable Doubles, separate from the
                // total amount read above.
                _item.leftAmount = cursor.isNull(idxLeftAmount) ? null : cursor.getDouble(idxLeftAmount);
                _item.rightAmount = cursor.isNull(idxRightAmount) ? null : cursor.getDouble(idxRightAmount);

                // isBottle comes from the paused column, read with the same three-state rule.
                _tmp = cursor.isNull(idxPaused) ? null : cursor.getInt(idxPaused);
                _item.isBottle = _tmp == null ? null : (_tmp != 0);

                // isRight comes from rightUsed; it is independent of isLeft, so both can be true.
                _tmp = cursor.isNull(idxRightUsed) ? null : cursor.getInt(idxRightUsed);
                _item.isRight = _tmp == null ? null : (_tmp != 0);

                _item.date = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxDate) ? null : cursor.getLong(idxDate));
                _item.notes = cursor.isNull(idxNotes) ? null : cursor.getString(idxNotes);
                _item.isPrimaryRecord = cursor.getInt(idxSyncError) != 0;
                _item.recordType = cursor.getInt(idxSyncAttempts);
                // Always 0 here, given the WHERE clause.
                _item.remoteStatus = cursor.getInt(idxRetryCount);
                _item.setGuid(cursor.isNull(idxGuid) ? null : cursor.getString(idxGuid));
                _item.remoteId = cursor.isNull(idxRemoteId) ? null : cursor.getInt(idxRemoteId);
                _item.serverChangeTag = cursor.isNull(idxServerChangeTag) ? null : cursor.getString(idxServerChangeTag);
                _item.created = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxCreated) ? null : cursor.getLong(idxCreated));
                _item.lastSynced = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxLastSynced) ? null : cursor.getLong(idxLastSynced));
                _item.lastUpdated = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxLastUpdated) ? null : cursor.getLong(idxLastUpdated));
                _item.isRemoved = cursor.getInt(idxIsRemoved) != 0;
                _item.isResend = cursor.getInt(idxIsResend) != 0;
                _item.isPhotoOnServerIsNewer = cursor.getInt(idxIsPhotoNewer) != 0;
                _item.photoLastUpdated = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxPhotoLastUpdated) ? null : cursor.getLong(idxPhotoLastUpdated));
                _item.isPhotoStale = cursor.getInt(idxIsPhotoStale) != 0;
                _item.imageData = cursor.isNull(idxImageData) ? null : cursor.getBlob(idxImageData);
                result.add(_item);
            }
            return result;
        } finally {
            cursor.close();
            spec.release();
        }
    }

    /**
     * Returns SleepRecord rows with remoteStatus 0, removed rows included. Each row maps to
     * SleepRecord.
     */
    public final ArrayList<SyncedItem> getUnsyncedSleepRecords() {
        RoomSQLiteQuery spec = RoomSQLiteQuery.acquire("SELECT * FROM SleepRecord WHERE remoteStatus = 0", 0);

        RoomDatabase db = this.database;
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, spec, false);

        try {
            // endDate is the only SleepRecord-specific column.
            int idxEndDate = m6.k_2.C(cursor, "endDate");
            int idxChildGUID = m6.k_2.C(cursor, "childGUID");
            int idxDeviceGUID = m6.k_2.C(cursor, "deviceGUID");
            int idxDate = m6.k_2.C(cursor, "date");
            int idxNotes = m6.k_2.C(cursor, "notes");
            int idxSyncError = m6.k_2.C(cursor, "isPrimaryRecord");
            int idxSyncAttempts = m6.k_2.C(cursor, "recordType");
            int idxRetryCount = m6.k_2.C(cursor, "remoteStatus");
            int idxGuid = m6.k_2.C(cursor, "guid");
            int idxRemoteId = m6.k_2.C(cursor, "remoteId");
            int idxServerChangeTag = m6.k_2.C(cursor, "serverChangeTag");
            int idxCreated = m6.k_2.C(cursor, "created");
            int idxLastSynced = m6.k_2.C(cursor, "lastSynced");
            int idxLastUpdated = m6.k_2.C(cursor, "lastUpdated");
            int idxIsRemoved = m6.k_2.C(cursor, "isRemoved");
            int idxIsResend = m6.k_2.C(cursor, "isResend");
            int idxIsPhotoNewer = m6.k_2.C(cursor, "isPhotoOnServerIsNewer");
            int idxPhotoLastUpdated = m6.k_2.C(cursor, "photoLastUpdated");
            int idxIsPhotoStale = m6.k_2.C(cursor, "isPhotoStale");
            int idxImageData = m6.k_2.C(cursor, "imageData");

            ArrayList<SyncedItem> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String _tmpChildGUID = cursor.isNull(idxChildGUID) ? null : cursor.getString(idxChildGUID);
                String _tmpDeviceGUID = cursor.isNull(idxDeviceGUID) ? null : cursor.getString(idxDeviceGUID);
                SleepRecord _item = new SleepRecord(_tmpChildGUID, _tmpDeviceGUID);
                // startTime is filled from the endDate column, while date is read separately from
                // the date column just below, so the two fields come from different columns.
                _item.startTime = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxEndDate) ? null : cursor.getLong(idxEndDate));
                // The record's date, converted with the same null-aware millisecond handling as
                // the other timestamps.
                _item.date = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxDate) ? null : cursor.getLong(idxDate));
                _item.notes = cursor.isNull(idxNotes) ? null : cursor.getString(idxNotes);
                _item.isPrimaryRecord = cursor.getInt(idxSyncError) != 0;
                _item.recordType = cursor.getInt(idxSyncAttempts);
                _item.remoteStatus = cursor.getInt(idxRetryCount);
                _item.setGuid(cursor.isNull(idxGuid) ? null : cursor.getString(idxGuid));
                _item.remoteId = cursor.isNull(idxRemoteId) ? null : cursor.getInt(idxRemoteId);
                _item.serverChangeTag = cursor.isNull(idxServerChangeTag) ? null : cursor.getString(idxServerChangeTag);
                _item.created = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxCreated) ? null : cursor.getLong(idxCreated));
                _item.lastSynced = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxLastSynced) ? null : cursor.getLong(idxLastSynced));
                _item.lastUpdated = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxLastUpdated) ? null : cursor.getLong(idxLastUpdated));
                _item.isRemoved = cursor.getInt(idxIsRemoved) != 0;
                _item.isResend = cursor.getInt(idxIsResend) != 0;
                _item.isPhotoOnServerIsNewer = cursor.getInt(idxIsPhotoNewer) != 0;
                _item.photoLastUpdated = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxPhotoLastUpdated) ? null : cursor.getLong(idxPhotoLastUpdated));
                _item.isPhotoStale = cursor.getInt(idxIsPhotoStale) != 0;
                _item.imageData = cursor.isNull(idxImageData) ? null : cursor.getBlob(idxImageData);
                result.add(_item);
            }
            return result;
        } finally {
            cursor.close();
            spec.release();
        }
    }

    /**
     * Returns SymptomRecord rows that are not removed and have isResend = 1 or isPhotoStale = 1,
     * the same filter as getDiaperRecordsPendingResend. Diaper and symptom records are the only
     * types with a resend query in this class.
     */
    public final ArrayList<SyncedItem> getSymptomRecordsPendingResend() {
        // Both flags are compared to exactly 1, so a stored 2 would not select the row.
        RoomSQLiteQuery spec = RoomSQLiteQuery.acquire("\n        SELECT SymptomRecord.* \n        FROM SymptomRecord \n        WHERE isRemoved = 0  \n        AND (isResend = 1 OR isPhotoStale = 1)\n    ", 0);

        RoomDatabase db = this.database;
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, spec, false);

        try {
            int idxSymptomId = m6.k_2.C(cursor, "symptomId");
            int idxChildGUID = m6.k_2.C(cursor, "childGUID");
            int idxDeviceGUID = m6.k_2.C(cursor, "deviceGUID");
            int idxDate = m6.k_2.C(cursor, "date");
            int idxNotes = m6.k_2.C(cursor, "notes");
            int idxSyncError = m6.k_2.C(cursor, "isPrimaryRecord");
            int idxSyncAttempts = m6.k_2.C(cursor, "recordType");
            int idxRetryCount = m6.k_2.C(cursor, "remoteStatus");
            int idxGuid = m6.k_2.C(cursor, "guid");
            int idxRemoteId = m6.k_2.C(cursor, "remoteId");
            int idxServerChangeTag = m6.k_2.C(cursor, "serverChangeTag");
            int idxCreated = m6.k_2.C(cursor, "created");
            int idxLastSynced = m6.k_2.C(cursor, "lastSynced");
            int idxLastUpdated = m6.k_2.C(cursor, "lastUpdated");
            int idxIsRemoved = m6.k_2.C(cursor, "isRemoved");
            int idxIsResend = m6.k_2.C(cursor, "isResend");
            int idxIsPhotoNewer = m6.k_2.C(cursor, "isPhotoOnServerIsNewer");
            int idxPhotoLastUpdated = m6.k_2.C(cursor, "photoLastUpdated");
            int idxIsPhotoStale = m6.k_2.C(cursor, "isPhotoStale");
            int idxImageData = m6.k_2.C(cursor, "imageData");

            ArrayList<SyncedItem> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String _tmpChildGUID = cursor.isNull(idxChildGUID) ? null : cursor.getString(idxChildGUID);
                String _tmpDeviceGUID = cursor.isNull(idxDeviceGUID) ? null : cursor.getString(idxDeviceGUID);
                // The date is converted before construction because SymptomRecord takes it as its
                // third constructor argument.
                LocalDateTime _tmpDate = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxDate) ? null : cursor.getLong(idxDate));
                // Built from childGUID, deviceGUID and date, matching the pending-photo symptom
                // query.
                SymptomRecord _item = new SymptomRecord(_tmpChildGUID, _tmpDeviceGUID, _tmpDate);
                // severity again comes from the symptomId column with no isNull check.
                _item.severity = cursor.getInt(idxSymptomId);
                _item.notes = cursor.isNull(idxNotes) ? null : cursor.getString(idxNotes);
                _item.isPrimaryRecord = cursor.getInt(idxSyncError) != 0;
                _item.recordType = cursor.getInt(idxSyncAttempts);
                // remoteStatus is not filtered by this query, so any value can appear.
                _item.remoteStatus = cursor.getInt(idxRetryCount);
                _item.setGuid(cursor.isNull(idxGuid) ? null : cursor.getString(idxGuid));
                _item.remoteId = cursor.isNull(idxRemoteId) ? null : cursor.getInt(idxRemoteId);
                _item.serverChangeTag = cursor.isNull(idxServerChangeTag) ? null : cursor.getString(idxServerChangeTag);
                _item.created = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxCreated) ? null : cursor.getLong(idxCreated));
                _item.lastSynced = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxLastSynced) ? null : cursor.getLong(idxLastSynced));
                _item.lastUpdated = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxLastUpdated) ? null : cursor.getLong(idxLastUpdated));
                _item.isRemoved = cursor.getInt(idxIsRemoved) != 0;
                _item.isResend = cursor.getInt(idxIsResend) != 0;
                _item.isPhotoOnServerIsNewer = cursor.getInt(idxIsPhotoNewer) != 0;
                _item.photoLastUpdated = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxPhotoLastUpdated) ? null : cursor.getLong(idxPhotoLastUpdated));
                _item.isPhotoStale = cursor.getInt(idxIsPhotoStale) != 0;
                _item.imageData = cursor.isNull(idxImageData) ? null : cursor.getBlob(idxImageData);
                result.add(_item);
            }
            return result;
        } finally {
            cursor.close();
            spec.release();
        }
    }

    /**
     * Returns SymptomRecord rows with remoteStatus 0, removed rows included. The mapping matches
     * the two other symptom queries, so a symptom column change has to be made in all three.
     */
    public final ArrayList<SyncedItem> getUnsyncedSymptomRecords() {
        // Only remoteStatus selects rows; the photo and resend flags are read but not tested.
        RoomSQLiteQuery spec = RoomSQLiteQuery.acquire("SELECT * FROM SymptomRecord WHERE remoteStatus = 0", 0);

        RoomDatabase db = this.database;
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, spec, false);

        try {
            int idxSymptomId = m6.k_2.C(cursor, "symptomId");
            int idxChildGUID = m6.k_2.C(cursor, "childGUID");
            int idxDeviceGUID = m6.k_2.C(cursor, "deviceGUID");
            int idxDate = m6.k_2.C(cursor, "date");
            int idxNotes = m6.k_2.C(cursor, "notes");
            int idxSyncError = m6.k_2.C(cursor, "isPrimaryRecord");
            int idxSyncAttempts = m6.k_2.C(cursor, "recordType");
            int idxRetryCount = m6.k_2.C(cursor, "remoteStatus");
            int idxGuid = m6.k_2.C(cursor, "guid");
            int idxRemoteId = m6.k_2.C(cursor, "remoteId");
            int idxServerChangeTag = m6.k_2.C(cursor, "serverChangeTag");
            int idxCreated = m6.k_2.C(cursor, "created");
            int idxLastSynced = m6.k_2.C(cursor, "lastSynced");
            int idxLastUpdated = m6.k_2.C(cursor, "lastUpdated");
            int idxIsRemoved = m6.k_2.C(cursor, "isRemoved");
            int idxIsResend = m6.k_2.C(cursor, "isResend");
            int idxIsPhotoNewer = m6.k_2.C(cursor, "isPhotoOnServerIsNewer");
            int idxPhotoLastUpdated = m6.k_2.C(cursor, "photoLastUpdated");
            int idxIsPhotoStale = m6.k_2.C(cursor, "isPhotoStale");
            int idxImageData = m6.k_2.C(cursor, "imageData");

            ArrayList<SyncedItem> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String _tmpChildGUID = cursor.isNull(idxChildGUID) ? null : cursor.getString(idxChildGUID);
                String _tmpDeviceGUID = cursor.isNull(idxDeviceGUID) ? null : cursor.getString(idxDeviceGUID);
                // Converted before construction, as in the other symptom queries, since the
                // constructor needs the date.
                LocalDateTime _tmpDate = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxDate) ? null : cursor.getLong(idxDate));
                SymptomRecord _item = new SymptomRecord(_tmpChildGUID, _tmpDeviceGUID, _tmpDate);
                _item.severity = cursor.getInt(idxSymptomId);
                _item.notes = cursor.isNull(idxNotes) ? null : cursor.getString(idxNotes);
                _item.isPrimaryRecord = cursor.getInt(idxSyncError) != 0;
                _item.recordType = cursor.getInt(idxSyncAttempts);
                // Always 0 here, given the remoteStatus = 0 filter.
                _item.remoteStatus = cursor.getInt(idxRetryCount);
                _item.setGuid(cursor.isNull(idxGuid) ? null : cursor.getString(idxGuid));
                _item.remoteId = cursor.isNull(idxRemoteId) ? null : cursor.getInt(idxRemoteId);
                _item.serverChangeTag = cursor.isNull(idxServerChangeTag) ? null : cursor.getString(idxServerChangeTag);
                _item.created = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxCreated) ? null : cursor.getLong(idxCreated));
                _item.lastSynced = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxLastSynced) ? null : cursor.getLong(idxLastSynced));
                _item.lastUpdated = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxLastUpdated) ? null : cursor.getLong(idxLastUpdated));
                _item.isRemoved = cursor.getInt(idxIsRemoved) != 0;
                _item.isResend = cursor.getInt(idxIsResend) != 0;
                _item.isPhotoOnServerIsNewer = cursor.getInt(idxIsPhotoNewer) != 0;
                _item.photoLastUpdated = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxPhotoLastUpdated) ? null : cursor.getLong(idxPhotoLastUpdated));
                _item.isPhotoStale = cursor.getInt(idxIsPhotoStale) != 0;
                _item.imageData = cursor.isNull(idxImageData) ? null : cursor.getBlob(idxImageData);
                result.add(_item);
            }
            return result;
        } finally {
            cursor.close();
            spec.release();
        }
    }

    /**
     * Returns TemperatureRecord rows with remoteStatus 0, removed rows included. Each row maps to
     * TemperatureRecord.
     */
    public final ArrayList<SyncedItem> getUnsyncedTemperatureRecords() {
        RoomSQLiteQuery spec = RoomSQLiteQuery.acquire("SELECT * FROM TemperatureRecord WHERE remoteStatus = 0", 0);

        RoomDatabase db = this.database;
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, spec, false);

        try {
            // routeId fills the count field and temperature fills the ratio field; the field names
            // differ from the column names.
            int idxRouteId = m6.k_2.C(cursor, "routeId");
            int idxTemperature = m6.k_2.C(cursor, "temperature");
            int idxChildGUID = m6.k_2.C(cursor, "childGUID");
            int idxDeviceGUID = m6.k_2.C(cursor, "deviceGUID");
            int idxDate = m6.k_2.C(cursor, "date");
            int idxNotes = m6.k_2.C(cursor, "notes");
            int idxSyncError = m6.k_2.C(cursor, "isPrimaryRecord");
            int idxSyncAttempts = m6.k_2.C(cursor, "recordType");
            int idxRetryCount = m6.k_2.C(cursor, "remoteStatus");
            int idxGuid = m6.k_2.C(cursor, "guid");
            int idxRemoteId = m6.k_2.C(cursor, "remoteId");
            int idxServerChangeTag = m6.k_2.C(cursor, "serverChangeTag");
            int idxCreated = m6.k_2.C(cursor, "created");
            int idxLastSynced = m6.k_2.C(cursor, "lastSynced");
            int idxLastUpdated = m6.k_2.C(cursor, "lastUpdated");
            int idxIsRemoved = m6.k_2.C(cursor, "isRemoved");
            int idxIsResend = m6.k_2.C(cursor, "isResend");
            int idxIsPhotoNewer = m6.k_2.C(cursor, "isPhotoOnServerIsNewer");
            int idxPhotoLastUpdated = m6.k_2.C(cursor, "photoLastUpdated");
            int idxIsPhotoStale = m6.k_2.C(cursor, "isPhotoStale");
            int idxImageData = m6.k_2.C(cursor, "imageData");

            ArrayList<SyncedItem> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String _tmpChildGUID = cursor.isNull(idxChildGUID) ? null : cursor.getString(idxChildGUID);
                String _tmpDeviceGUID = cursor.isNull(idxDeviceGUID) ? null : cursor.getString(idxDeviceGUID);
                TemperatureRecord _item = new TemperatureRecord(_tmpChildGUID, _tmpDeviceGUID);
                // count is a nullable Integer from routeId; a NULL column leaves it null.
                _item.count = cursor.isNull(idxRouteId) ? null : cursor.getInt(idxRouteId);
                // ratio is a nullable Double from the temperature column; NULL stays null rather
                // than 0.0.
                _item.ratio = cursor.isNull(idxTemperature) ? null : cursor.getDouble(idxTemperature);
                _item.date = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxDate) ? null : cursor.getLong(idxDate));
                _item.notes = cursor.isNull(idxNotes) ? null : cursor.getString(idxNotes);
                _item.isPrimaryRecord = cursor.getInt(idxSyncError) != 0;
                _item.recordType = cursor.getInt(idxSyncAttempts);
                // Always 0 for rows from this query, given its WHERE clause.
                _item.remoteStatus = cursor.getInt(idxRetryCount);
                _item.setGuid(cursor.isNull(idxGuid) ? null : cursor.getString(idxGuid));
                _item.remoteId = cursor.isNull(idxRemoteId) ? null : cursor.getInt(idxRemoteId);
                _item.serverChangeTag = cursor.isNull(idxServerChangeTag) ? null : cursor.getString(idxServerChangeTag);
                _item.created = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxCreated) ? null : cursor.getLong(idxCreated));
                _item.lastSynced = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxLastSynced) ? null : cursor.getLong(idxLastSynced));
                _item.lastUpdated = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxLastUpdated) ? null : cursor.getLong(idxLastUpdated));
                _item.isRemoved = cursor.getInt(idxIsRemoved) != 0;
                _item.isResend = cursor.getInt(idxIsResend) != 0;
                _item.isPhotoOnServerIsNewer = cursor.getInt(idxIsPhotoNewer) != 0;
                _item.photoLastUpdated = SharedHelpers.fromEpochMillis(
                        cursor.isNull(idxPhotoLastUpdated) ? null : cursor.getLong(idxPhotoLastUpdated));
                _item.isPhotoStale = cursor.getInt(idxIsPhotoStale) != 0;
                _item.imageData = cursor.isNull(idxImageData) ? null : cursor.getBlob(idxImageData);
                result.add(_item);
            }
            return result;
        } finally {
            // Closes the cursor before releasing the pooled query, in the same order as every
            // other query here.
            cursor.close();
            spec.release();
        }
    }
}
