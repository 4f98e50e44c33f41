/*
 * Runs a prepared Room query and turns the cursor it returns into model objects, picking the
 * mapping from the kind given at construction. call() switches on kind: 0 builds one
 * AppPurchaseInfo, 1 builds an ArrayList of Child objects from every row, 2 and 3 build a single
 * Child, 4 hands off to loadProfile for one Device, and any other value returns the first cell of
 * the first row as an Integer. Each object branch builds its subtype from its own columns and then
 * copies the same inherited sync and photo columns onto the SyncedItem. Every branch opens its own
 * cursor and closes it in a finally block, so nothing but the query and kind fields carries over
 * between calls.
 */
package app.database;

import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;

import android.database.Cursor;

import app.photo.SyncedItem;
import app.support.SharedHelpers;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Implements the raw Callable, so call() returns Object and each caller must cast to what its kind
 * produces: a SyncedItem subtype, an ArrayList of them, an Integer, or null.
 */
public final class ProfileLoader implements Callable {
    /**
     * Only its database field is read here, giving the RoomDatabase that every branch passes to
     * DBUtil.query.
     */
    public final BabyDao database;
    /**
     * Built by the caller with any arguments already bound. It is only run here and is released in
     * finalize, so calling call() again on the same loader runs the same query again with a fresh
     * cursor.
     */
    public final RoomSQLiteQuery query;
    /**
     * Fixed at construction. Values 0 to 4 each pick a mapping in call(), and every other value,
     * negative ones included, reaches the default branch that reads a single Integer.
     */
    public final int kind;

    /**
     * Only stores its arguments; no query runs until call().
     */
    public ProfileLoader(BabyDao database, RoomSQLiteQuery query, int kind) {
        super();
        this.kind = kind;
        this.database = database;
        this.query = query;
    }

    /**
     * Backs kind 4. It maps the first row to a Device from its five own columns, then fills the
     * common sync and photo fields the same way the Child and purchase branches do. It returns
     * null when the query yields no rows, and any further rows are ignored.
     */
    private final Object loadProfile() {
        Object result;
        // The database is taken from the BabyDao at call time rather than cached, so each run uses
        // whatever that field holds then.
        RoomDatabase database = this.database.database;
        RoomSQLiteQuery query = this.query;
        // The cursor is opened outside the try, so if this call throws there is nothing to close.
        // Once it returns, the finally below closes it on every path, including a failed column
        // read.
        Cursor cursor = DBUtil.query(database, query, false);
        try {
            // Every index is fetched once, before any row is read, from the column name as it
            // appears in the result. Each getter below depends on its index staying paired with
            // the right name.
            int nameColumnIndex = m6.k_2.C(cursor, "name");
            int nicknameColumnIndex = m6.k_2.C(cursor, "nickname");
            int isCurrentColumnIndex = m6.k_2.C(cursor, "isCurrent");
            int screenScaleColumnIndex = m6.k_2.C(cursor, "screenScale");
            int screenSizeColumnIndex = m6.k_2.C(cursor, "screenSize");
            int guidColumnIndex = m6.k_2.C(cursor, "guid");
            int remoteIdColumnIndex = m6.k_2.C(cursor, "remoteId");
            int serverChangeTagColumnIndex = m6.k_2.C(cursor, "serverChangeTag");
            int createdColumnIndex = m6.k_2.C(cursor, "created");
            // Field names differ from column names here: lastSynced feeds lastSynced and
            // lastUpdated feeds updatedAt.
            int changedColumnIndex = m6.k_2.C(cursor, "lastSynced");
            int updatedColumnIndex = m6.k_2.C(cursor, "lastUpdated");
            // isRemoved feeds favorite, isResend feeds isResend, isPhotoOnServerIsNewer
            // feeds isPhotoOnServerIsNewer and isPhotoStale feeds isPhotoStale. Keep these pairs aligned
            // when renaming either side.
            int favoriteColumnIndex = m6.k_2.C(cursor, "isRemoved");
            int resendRequestedColumnIndex = m6.k_2.C(cursor, "isResend");
            int photoPendingColumnIndex = m6.k_2.C(cursor, "isPhotoOnServerIsNewer");
            int photoUpdatedColumnIndex = m6.k_2.C(cursor, "photoLastUpdated");
            int photoMissingColumnIndex = m6.k_2.C(cursor, "isPhotoStale");
            int photoDataColumnIndex = m6.k_2.C(cursor, "imageData");
            // moveToFirst returns false on an empty result, which makes the method return null
            // rather than an empty Device. Only the first row is ever read, even if the query
            // matches several.
            if (cursor.moveToFirst()) {
                // Text columns keep SQL NULL as a Java null by checking isNull first instead of
                // relying on what getString does for a NULL cell.
                String name = cursor.isNull(nameColumnIndex) ? null : cursor.getString(nameColumnIndex);
                String nickname = cursor.isNull(nicknameColumnIndex) ? null : cursor.getString(nicknameColumnIndex);
                // Boolean columns have no null check: any nonzero integer, 1 or 2 alike, reads as
                // true and 0 reads as false.
                boolean isCurrent = cursor.getInt(isCurrentColumnIndex) != 0;
                String screenScale = cursor.isNull(screenScaleColumnIndex) ? null : cursor.getString(screenScaleColumnIndex);
                String screenSize = cursor.isNull(screenSizeColumnIndex) ? null : cursor.getString(screenSizeColumnIndex);
                // The constructor takes only the device columns. The inherited fields are assigned
                // afterwards, so the object is incomplete until the last assignment below.
                SyncedItem object = new Device(name, nickname, isCurrent, screenScale, screenSize);
                // guid goes through setGuid while the other inherited fields are written directly,
                // so anything that setter does applies only to guid.
                object.setGuid(cursor.isNull(guidColumnIndex) ? null : cursor.getString(guidColumnIndex));
                // remoteId stays a nullable Integer, so a NULL cell gives null and a stored 42
                // gives Integer 42 instead of NULL collapsing to 0.
                object.remoteId = cursor.isNull(remoteIdColumnIndex) ? null : Integer.valueOf(cursor.getInt(remoteIdColumnIndex));
                object.serverChangeTag = cursor.isNull(serverChangeTagColumnIndex) ? null : cursor.getString(serverChangeTagColumnIndex);
                // Timestamp columns are read as a nullable Long and handed to
                // SharedHelpers.fromEpochMillis, with null passed for a NULL cell. Every
                // LocalDateTime field in this class is read this way.
                object.created = SharedHelpers.fromEpochMillis(cursor.isNull(createdColumnIndex) ? null : Long.valueOf(cursor.getLong(createdColumnIndex)));
                object.lastSynced = SharedHelpers.fromEpochMillis(cursor.isNull(changedColumnIndex) ? null : Long.valueOf(cursor.getLong(changedColumnIndex)));
                object.lastUpdated = SharedHelpers.fromEpochMillis(cursor.isNull(updatedColumnIndex) ? null : Long.valueOf(cursor.getLong(updatedColumnIndex)));
                // These four flags, isRemoved, isResend, isPhotoOnServerIsNewer and isPhotoStale,
                // follow the same nonzero-is-true rule and none of them is checked for NULL.
                object.isRemoved = cursor.getInt(favoriteColumnIndex) != 0;
                object.isResend = cursor.getInt(resendRequestedColumnIndex) != 0;
                object.isPhotoOnServerIsNewer = cursor.getInt(photoPendingColumnIndex) != 0;
                object.photoLastUpdated = SharedHelpers.fromEpochMillis(cursor.isNull(photoUpdatedColumnIndex) ? null : Long.valueOf(cursor.getLong(photoUpdatedColumnIndex)));
                object.isPhotoStale = cursor.getInt(photoMissingColumnIndex) != 0;
                // The blob is read whole into a byte array, so the image is held in memory
                // together with the rest of the object.
                object.imageData = cursor.isNull(photoDataColumnIndex) ? null : cursor.getBlob(photoDataColumnIndex);
                result = object;
            } else result = null;
            // Returning inside the try still runs the finally, so the cursor is closed before the
            // caller receives the Device or null.
            return result;
        } finally {
            cursor.close();
        }
    }

    /**
     * Runs synchronously on the calling thread. Each case opens, reads and closes its own cursor
     * and returns from inside its block, so no case falls through into the next.
     */
    @Override
    public final Object call() {
        // kind selects which query result is mapped
        switch (this.kind) {
            // Purchase branch: builds one AppPurchaseInfo from the first row, or returns null when
            // the result is empty.
            case 0: {
                RoomDatabase database = this.database.database;
                RoomSQLiteQuery query = this.query;
                Cursor cursor = DBUtil.query(database, query, false);
                try {
                    // The purchase columns come first, followed by the same eleven inherited
                    // columns that the Device and Child branches read.
                    int didBuyUpgradeColumnIndex = m6.k_2.C(cursor, "didBuyUpgrade");
                    int pinColumnIndex = m6.k_2.C(cursor, "pin");
                    // Both expiration columns use the same epoch-millisecond conversion as the
                    // sync timestamps, so NULL in either reaches fromEpochMillis as null.
                    int expirationColumnIndex = m6.k_2.C(cursor, "subscriptionExpirationDate");
                    int gracePeriodExpirationColumnIndex = m6.k_2.C(cursor, "subscriptionGracePeriodExpirationDate");
                    int purchaseTokenColumnIndex = m6.k_2.C(cursor, "purchaseToken");
                    int guidColumnIndex = m6.k_2.C(cursor, "guid");
                    int remoteIdColumnIndex = m6.k_2.C(cursor, "remoteId");
                    int serverChangeTagColumnIndex = m6.k_2.C(cursor, "serverChangeTag");
                    int createdColumnIndex = m6.k_2.C(cursor, "created");
                    int changedColumnIndex = m6.k_2.C(cursor, "lastSynced");
                    int updatedColumnIndex = m6.k_2.C(cursor, "lastUpdated");
                    int favoriteColumnIndex = m6.k_2.C(cursor, "isRemoved");
                    int resendRequestedColumnIndex = m6.k_2.C(cursor, "isResend");
                    int photoPendingColumnIndex = m6.k_2.C(cursor, "isPhotoOnServerIsNewer");
                    int photoUpdatedColumnIndex = m6.k_2.C(cursor, "photoLastUpdated");
                    int photoMissingColumnIndex = m6.k_2.C(cursor, "isPhotoStale");
                    int photoDataColumnIndex = m6.k_2.C(cursor, "imageData");
                    Object result = null;
                    if (cursor.moveToFirst()) {
                        // didBuyUpgrade has three states, unlike the other flags: NULL gives a
                        // null Boolean, 0 gives FALSE and any other value, such as 3, gives TRUE.
                        Boolean didBuyUpgrade = null;
                        Integer didBuyUpgradeValue = cursor.isNull(didBuyUpgradeColumnIndex) ? null : Integer.valueOf(cursor.getInt(didBuyUpgradeColumnIndex));
                        if (didBuyUpgradeValue != null) {
                            didBuyUpgrade = Boolean.valueOf(didBuyUpgradeValue.intValue() != 0);
                        }
                        String pin = cursor.isNull(pinColumnIndex) ? null : cursor.getString(pinColumnIndex);
                        // The purchase token column that follows is kept as nullable text like
                        // pin.
                        LocalDateTime expiration = SharedHelpers.fromEpochMillis(cursor.isNull(expirationColumnIndex) ? null : Long.valueOf(cursor.getLong(expirationColumnIndex)));
                        LocalDateTime gracePeriodExpiration = SharedHelpers.fromEpochMillis(cursor.isNull(gracePeriodExpirationColumnIndex) ? null : Long.valueOf(cursor.getLong(gracePeriodExpirationColumnIndex)));
                        String purchaseToken = cursor.isNull(purchaseTokenColumnIndex) ? null : cursor.getString(purchaseTokenColumnIndex);
                        // Built from its five purchase values first. The common fields below are
                        // then copied in the same order as for Device and Child.
                        SyncedItem item = new AppPurchaseInfo(didBuyUpgrade, pin, expiration, gracePeriodExpiration, purchaseToken);
                        item.setGuid(cursor.isNull(guidColumnIndex) ? null : cursor.getString(guidColumnIndex));
                        // As in the other branches, a NULL remoteId stays null rather than 0.
                        item.remoteId = cursor.isNull(remoteIdColumnIndex) ? null : Integer.valueOf(cursor.getInt(remoteIdColumnIndex));
                        item.serverChangeTag = cursor.isNull(serverChangeTagColumnIndex) ? null : cursor.getString(serverChangeTagColumnIndex);
                        item.created = SharedHelpers.fromEpochMillis(cursor.isNull(createdColumnIndex) ? null : Long.valueOf(cursor.getLong(createdColumnIndex)));
                        item.lastSynced = SharedHelpers.fromEpochMillis(cursor.isNull(changedColumnIndex) ? null : Long.valueOf(cursor.getLong(changedColumnIndex)));
                        item.lastUpdated = SharedHelpers.fromEpochMillis(cursor.isNull(updatedColumnIndex) ? null : Long.valueOf(cursor.getLong(updatedColumnIndex)));
                        item.isRemoved = cursor.getInt(favoriteColumnIndex) != 0;
                        item.isResend = cursor.getInt(resendRequestedColumnIndex) != 0;
                        item.isPhotoOnServerIsNewer = cursor.getInt(photoPendingColumnIndex) != 0;
                        item.photoLastUpdated = SharedHelpers.fromEpochMillis(cursor.isNull(photoUpdatedColumnIndex) ? null : Long.valueOf(cursor.getLong(photoUpdatedColumnIndex)));
                        item.isPhotoStale = cursor.getInt(photoMissingColumnIndex) != 0;
                        // The last common field. After it the item is complete and becomes the
                        // result.
                        item.imageData = cursor.isNull(photoDataColumnIndex) ? null : cursor.getBlob(photoDataColumnIndex);
                        result = item;
                    }
                    return result;
                } finally {
                    cursor.close();
                }
            }
            // List branch: maps every row to a Child and returns an ArrayList, which is empty,
            // never null, when the query matches nothing.
            case 1: {
                RoomDatabase database = this.database.database;
                RoomSQLiteQuery query = this.query;
                Cursor cursor = DBUtil.query(database, query, false);
                try {
                    int isCurrentColumnIndex = m6.k_2.C(cursor, "isCurrent");
                    int firstNameColumnIndex = m6.k_2.C(cursor, "firstName");
                    int genderColumnIndex = m6.k_2.C(cursor, "gender");
                    int birthdayColumnIndex = m6.k_2.C(cursor, "birthday");
                    int birthDeliveryMethodColumnIndex = m6.k_2.C(cursor, "birthDeliveryMethod");
                    int birthTypeColumnIndex = m6.k_2.C(cursor, "birthType");
                    int dueDateColumnIndex = m6.k_2.C(cursor, "dueDate");
                    int guidColumnIndex = m6.k_2.C(cursor, "guid");
                    int remoteIdColumnIndex = m6.k_2.C(cursor, "remoteId");
                    int serverChangeTagColumnIndex = m6.k_2.C(cursor, "serverChangeTag");
                    int createdColumnIndex = m6.k_2.C(cursor, "created");
                    int changedColumnIndex = m6.k_2.C(cursor, "lastSynced");
                    int updatedColumnIndex = m6.k_2.C(cursor, "lastUpdated");
                    int favoriteColumnIndex = m6.k_2.C(cursor, "isRemoved");
                    int resendRequestedColumnIndex = m6.k_2.C(cursor, "isResend");
                    int photoPendingColumnIndex = m6.k_2.C(cursor, "isPhotoOnServerIsNewer");
                    int photoUpdatedColumnIndex = m6.k_2.C(cursor, "photoLastUpdated");
                    int photoMissingColumnIndex = m6.k_2.C(cursor, "isPhotoStale");
                    int photoDataColumnIndex = m6.k_2.C(cursor, "imageData");
                    // Sized from getCount so the list does not grow while rows are added, one
                    // element per row.
                    ArrayList list = new ArrayList(cursor.getCount());
                    // A new cursor starts before the first row, so moveToNext visits rows 0, 1, 2
                    // and onward in query order and returns false after the last.
                    while (cursor.moveToNext()) {
                        boolean isCurrent = cursor.getInt(isCurrentColumnIndex) != 0;
                        String firstName = cursor.isNull(firstNameColumnIndex) ? null : cursor.getString(firstNameColumnIndex);
                        // gender stays a raw int with no null check. The Gender enum in this
                        // package stores MALE as 0 and FEMALE as 1.
                        int gender = cursor.getInt(genderColumnIndex);
                        LocalDateTime birthday = SharedHelpers.fromEpochMillis(cursor.isNull(birthdayColumnIndex) ? null : Long.valueOf(cursor.getLong(birthdayColumnIndex)));
                        String birthDeliveryMethod = cursor.isNull(birthDeliveryMethodColumnIndex) ? null : cursor.getString(birthDeliveryMethodColumnIndex);
                        String birthType = cursor.isNull(birthTypeColumnIndex) ? null : cursor.getString(birthTypeColumnIndex);
                        LocalDateTime dueDate = SharedHelpers.fromEpochMillis(cursor.isNull(dueDateColumnIndex) ? null : Long.valueOf(cursor.getLong(dueDateColumnIndex)));
                        // Seven Child columns go to the constructor, and the inherited fields
                        // follow in the same order as in the other branches.
                        SyncedItem item = new Child(isCurrent, firstName, gender, birthday, birthDeliveryMethod, birthType, dueDate);
                        item.setGuid(cursor.isNull(guidColumnIndex) ? null : cursor.getString(guidColumnIndex));
                        item.remoteId = cursor.isNull(remoteIdColumnIndex) ? null : Integer.valueOf(cursor.getInt(remoteIdColumnIndex));
                        item.serverChangeTag = cursor.isNull(serverChangeTagColumnIndex) ? null : cursor.getString(serverChangeTagColumnIndex);
                        item.created = SharedHelpers.fromEpochMillis(cursor.isNull(createdColumnIndex) ? null : Long.valueOf(cursor.getLong(createdColumnIndex)));
                        item.lastSynced = SharedHelpers.fromEpochMillis(cursor.isNull(changedColumnIndex) ? null : Long.valueOf(cursor.getLong(changedColumnIndex)));
                        item.lastUpdated = SharedHelpers.fromEpochMillis(cursor.isNull(updatedColumnIndex) ? null : Long.valueOf(cursor.getLong(updatedColumnIndex)));
                        item.isRemoved = cursor.getInt(favoriteColumnIndex) != 0;
                        item.isResend = cursor.getInt(resendRequestedColumnIndex) != 0;
                        item.isPhotoOnServerIsNewer = cursor.getInt(photoPendingColumnIndex) != 0;
                        item.photoLastUpdated = SharedHelpers.fromEpochMillis(cursor.isNull(photoUpdatedColumnIndex) ? null : Long.valueOf(cursor.getLong(photoUpdatedColumnIndex)));
                        item.isPhotoStale = cursor.getInt(photoMissingColumnIndex) != 0;
                        item.imageData = cursor.isNull(photoDataColumnIndex) ? null : cursor.getBlob(photoDataColumnIndex);
                        // Items are appended in cursor order, so the list keeps whatever ordering
                        // the query produced.
                        list.add(item);
                    }
                    return list;
                } finally {
                    cursor.close();
                }
            }
            // Single-Child branch: same columns and mapping as the list branch, but only the first
            // row is read, and null is returned when there is none.
            case 2: {
                RoomDatabase database = this.database.database;
                RoomSQLiteQuery query = this.query;
                Cursor cursor = DBUtil.query(database, query, false);
                try {
                    int isCurrentColumnIndex = m6.k_2.C(cursor, "isCurrent");
                    int firstNameColumnIndex = m6.k_2.C(cursor, "firstName");
                    int genderColumnIndex = m6.k_2.C(cursor, "gender");
                    int birthdayColumnIndex = m6.k_2.C(cursor, "birthday");
                    int birthDeliveryMethodColumnIndex = m6.k_2.C(cursor, "birthDeliveryMethod");
                    int birthTypeColumnIndex = m6.k_2.C(cursor, "birthType");
                    int dueDateColumnIndex = m6.k_2.C(cursor, "dueDate");
                    int guidColumnIndex = m6.k_2.C(cursor, "guid");
                    int remoteIdColumnIndex = m6.k_2.C(cursor, "remoteId");
                    int serverChangeTagColumnIndex = m6.k_2.C(cursor, "serverChangeTag");
                    int createdColumnIndex = m6.k_2.C(cursor, "created");
                    int changedColumnIndex = m6.k_2.C(cursor, "lastSynced");
                    int updatedColumnIndex = m6.k_2.C(cursor, "lastUpdated");
                    int favoriteColumnIndex = m6.k_2.C(cursor, "isRemoved");
                    int resendRequestedColumnIndex = m6.k_2.C(cursor, "isResend");
                    int photoPendingColumnIndex = m6.k_2.C(cursor, "isPhotoOnServerIsNewer");
                    int photoUpdatedColumnIndex = m6.k_2.C(cursor, "photoLastUpdated");
                    int photoMissingColumnIndex = m6.k_2.C(cursor, "isPhotoStale");
                    int photoDataColumnIndex = m6.k_2.C(cursor, "imageData");
                    Object result = null;
                    // Unlike the list branch, a second row is never visited, so a query matching
                    // several children yields only the first.
                    if (cursor.moveToFirst()) {
                        boolean isCurrent = cursor.getInt(isCurrentColumnIndex) != 0;
                        String firstName = cursor.isNull(firstNameColumnIndex) ? null : cursor.getString(firstNameColumnIndex);
                        int gender = cursor.getInt(genderColumnIndex);
                        LocalDateTime birthday = SharedHelpers.fromEpochMillis(cursor.isNull(birthdayColumnIndex) ? null : Long.valueOf(cursor.getLong(birthdayColumnIndex)));
                        String birthDeliveryMethod = cursor.isNull(birthDeliveryMethodColumnIndex) ? null : cursor.getString(birthDeliveryMethodColumnIndex);
                        String birthType = cursor.isNull(birthTypeColumnIndex) ? null : cursor.getString(birthTypeColumnIndex);
                        LocalDateTime dueDate = SharedHelpers.fromEpochMillis(cursor.isNull(dueDateColumnIndex) ? null : Long.valueOf(cursor.getLong(dueDateColumnIndex)));
                        SyncedItem item = new Child(isCurrent, firstName, gender, birthday, birthDeliveryMethod, birthType, dueDate);
                        item.setGuid(cursor.isNull(guidColumnIndex) ? null : cursor.getString(guidColumnIndex));
                        item.remoteId = cursor.isNull(remoteIdColumnIndex) ? null : Integer.valueOf(cursor.getInt(remoteIdColumnIndex));
                        item.serverChangeTag = cursor.isNull(serverChangeTagColumnIndex) ? null : cursor.getString(serverChangeTagColumnIndex);
                        item.created = SharedHelpers.fromEpochMillis(cursor.isNull(createdColumnIndex) ? null : Long.valueOf(cursor.getLong(createdColumnIndex)));
                        item.lastSynced = SharedHelpers.fromEpochMillis(cursor.isNull(changedColumnIndex) ? null : Long.valueOf(cursor.getLong(changedColumnIndex)));
                        item.lastUpdated = SharedHelpers.fromEpochMillis(cursor.isNull(updatedColumnIndex) ? null : Long.valueOf(cursor.getLong(updatedColumnIndex)));
                        item.isRemoved = cursor.getInt(favoriteColumnIndex) != 0;
                        item.isResend = cursor.getInt(resendRequestedColumnIndex) != 0;
                        item.isPhotoOnServerIsNewer = cursor.getInt(photoPendingColumnIndex) != 0;
                        item.photoLastUpdated = SharedHelpers.fromEpochMillis(cursor.isNull(photoUpdatedColumnIndex) ? null : Long.valueOf(cursor.getLong(photoUpdatedColumnIndex)));
                        item.isPhotoStale = cursor.getInt(photoMissingColumnIndex) != 0;
                        item.imageData = cursor.isNull(photoDataColumnIndex) ? null : cursor.getBlob(photoDataColumnIndex);
                        result = item;
                    }
                    return result;
                } finally {
                    cursor.close();
                }
            }
            // Reads exactly as kind 2 does, so any difference in its result comes from the query
            // the caller built.
            case 3: {
                RoomDatabase database = this.database.database;
                RoomSQLiteQuery query = this.query;
                Cursor cursor = DBUtil.query(database, query, false);
                try {
                    int isCurrentColumnIndex = m6.k_2.C(cursor, "isCurrent");
                    int firstNameColumnIndex = m6.k_2.C(cursor, "firstName");
                    int genderColumnIndex = m6.k_2.C(cursor, "gender");
                    int birthdayColumnIndex = m6.k_2.C(cursor, "birthday");
                    int birthDeliveryMethodColumnIndex = m6.k_2.C(cursor, "birthDeliveryMethod");
                    int birthTypeColumnIndex = m6.k_2.C(cursor, "birthType");
                    int dueDateColumnIndex = m6.k_2.C(cursor, "dueDate");
                    int guidColumnIndex = m6.k_2.C(cursor, "guid");
                    int remoteIdColumnIndex = m6.k_2.C(cursor, "remoteId");
                    int serverChangeTagColumnIndex = m6.k_2.C(cursor, "serverChangeTag");
                    int createdColumnIndex = m6.k_2.C(cursor, "created");
                    int changedColumnIndex = m6.k_2.C(cursor, "lastSynced");
                    int updatedColumnIndex = m6.k_2.C(cursor, "lastUpdated");
                    int favoriteColumnIndex = m6.k_2.C(cursor, "isRemoved");
                    int resendRequestedColumnIndex = m6.k_2.C(cursor, "isResend");
                    int photoPendingColumnIndex = m6.k_2.C(cursor, "isPhotoOnServerIsNewer");
                    int photoUpdatedColumnIndex = m6.k_2.C(cursor, "photoLastUpdated");
                    int photoMissingColumnIndex = m6.k_2.C(cursor, "isPhotoStale");
                    int photoDataColumnIndex = m6.k_2.C(cursor, "imageData");
                    Object result = null;
                    // As in kind 2, an empty result leaves the result null.
                    if (cursor.moveToFirst()) {
                        boolean isCurrent = cursor.getInt(isCurrentColumnIndex) != 0;
                        String firstName = cursor.isNull(firstNameColumnIndex) ? null : cursor.getString(firstNameColumnIndex);
                        int gender = cursor.getInt(genderColumnIndex);
                        LocalDateTime birthday = SharedHelpers.fromEpochMillis(cursor.isNull(birthdayColumnIndex) ? null : Long.valueOf(cursor.getLong(birthdayColumnIndex)));
                        String birthDeliveryMethod = cursor.isNull(birthDeliveryMethodColumnIndex) ? null : cursor.getString(birthDeliveryMethodColumnIndex);
                        String birthType = cursor.isNull(birthTypeColumnIndex) ? null : cursor.getString(birthTypeColumnIndex);
                        LocalDateTime dueDate = SharedHelpers.fromEpochMillis(cursor.isNull(dueDateColumnIndex) ? null : Long.valueOf(cursor.getLong(dueDateColumnIndex)));
                        SyncedItem item = new Child(isCurrent, firstName, gender, birthday, birthDeliveryMethod, birthType, dueDate);
                        item.setGuid(cursor.isNull(guidColumnIndex) ? null : cursor.getString(guidColumnIndex));
                        item.remoteId = cursor.isNull(remoteIdColumnIndex) ? null : Integer.valueOf(cursor.getInt(remoteIdColumnIndex));
                        item.serverChangeTag = cursor.isNull(serverChangeTagColumnIndex) ? null : cursor.getString(serverChangeTagColumnIndex);
                        item.created = SharedHelpers.fromEpochMillis(cursor.isNull(createdColumnIndex) ? null : Long.valueOf(cursor.getLong(createdColumnIndex)));
                        item.lastSynced = SharedHelpers.fromEpochMillis(cursor.isNull(changedColumnIndex) ? null : Long.valueOf(cursor.getLong(changedColumnIndex)));
                        item.lastUpdated = SharedHelpers.fromEpochMillis(cursor.isNull(updatedColumnIndex) ? null : Long.valueOf(cursor.getLong(updatedColumnIndex)));
                        item.isRemoved = cursor.getInt(favoriteColumnIndex) != 0;
                        item.isResend = cursor.getInt(resendRequestedColumnIndex) != 0;
                        item.isPhotoOnServerIsNewer = cursor.getInt(photoPendingColumnIndex) != 0;
                        item.photoLastUpdated = SharedHelpers.fromEpochMillis(cursor.isNull(photoUpdatedColumnIndex) ? null : Long.valueOf(cursor.getLong(photoUpdatedColumnIndex)));
                        item.isPhotoStale = cursor.getInt(photoMissingColumnIndex) != 0;
                        item.imageData = cursor.isNull(photoDataColumnIndex) ? null : cursor.getBlob(photoDataColumnIndex);
                        result = item;
                    }
                    return result;
                } finally {
                    cursor.close();
                }
            }
            // The Device mapping lives in loadProfile rather than inline, and it returns a Device
            // or null.
            case 4:
                return loadProfile();
            // Scalar branch for every other kind. It reads column 0 of the first row by position,
            // not by name, so the query must put the wanted value first.
            default: {
                RoomDatabase database = this.database.database;
                RoomSQLiteQuery query = this.query;
                Cursor cursor = DBUtil.query(database, query, false);
                try {
                    // Returns null both when there are no rows and when the cell is NULL, and a
                    // first row holding 7 gives Integer 7. Later rows and later columns are
                    // ignored.
                    return cursor.moveToFirst() && !cursor.isNull(0) ? Integer.valueOf(cursor.getInt(0)) : null;
                } finally {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Runs when the garbage collector finalizes the task, not when call returns. Every kind makes
     * the same query.release() call, so the switch does not change the outcome.
     */
    @Override
    public final void finalize() {
        switch (this.kind) {
            case 0:
                this.query.release();
                return;
            case 1:
                this.query.release();
                return;
            case 2:
                this.query.release();
                return;
            case 3:
                this.query.release();
                return;
            case 4:
                this.query.release();
                return;
            default:
                this.query.release();
        }
    }
}
