/*
 * Copies the current cursor row into a RemoteRecord through three local readers that look each
 * column up by name, so a missing column throws partway through and leaves the fields already
 * assigned set. The cursor must already sit on a row.
 */
package app.database

import android.database.Cursor
import androidx.room.util.getColumnIndexOrThrow
import app.photo.RemoteRecord
import app.support.SharedHelpers

/**
 * Reads the columns every record table shares (childGUID to imageData) from the cursor's current
 * row into record; dates are epoch millis, flags 0/1.
 */
fun readRecordColumns(cursor: Cursor, record: RemoteRecord) {
    fun text(name: String): String? = cursor.getString(getColumnIndexOrThrow(cursor, name))
    // Any nonzero value reads as true, so a stored 2 is true as well.
    fun flag(name: String) = cursor.getInt(getColumnIndexOrThrow(cursor, name)) != 0
    fun date(name: String) = getColumnIndexOrThrow(cursor, name).let {
        // isNull is checked first so that a NULL date reaches fromEpochMillis as null instead of
        // being read as a number.
        SharedHelpers.fromEpochMillis(if (cursor.isNull(it)) null else cursor.getLong(it))
    }
    record.childGUID = text("childGUID")
    record.deviceGUID = text("deviceGUID")
    record.date = date("date")
    record.notes = text("notes")
    record.isPrimaryRecord = flag("isPrimaryRecord")
    record.recordType = cursor.getInt(getColumnIndexOrThrow(cursor, "recordType"))
    record.remoteStatus = cursor.getInt(getColumnIndexOrThrow(cursor, "remoteStatus"))
    record.setGuid(text("guid"))
    val remoteId = getColumnIndexOrThrow(cursor, "remoteId")
    // The same null check keeps a NULL remoteId as null rather than turning it into a number.
    record.remoteId = if (cursor.isNull(remoteId)) null else cursor.getInt(remoteId)
    record.serverChangeTag = text("serverChangeTag")
    record.created = date("created")
    record.lastSynced = date("lastSynced")
    record.lastUpdated = date("lastUpdated")
    record.isRemoved = flag("isRemoved")
    record.isResend = flag("isResend")
    record.isPhotoOnServerIsNewer = flag("isPhotoOnServerIsNewer")
    record.photoLastUpdated = date("photoLastUpdated")
    record.isPhotoStale = flag("isPhotoStale")
    record.imageData = cursor.getBlob(getColumnIndexOrThrow(cursor, "imageData"))
}
