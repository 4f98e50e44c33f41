/*
 * Holds one activity entry, a name and a duration on top of the fields RemoteRecord supplies, and
 * moves it between report CSV columns, the sync plist map and database columns set one at a time
 * through the setters. toPlist and updateFromPlist share the keys c3 for the name and ar1 for the
 * duration, so a map written by one reads back through the other.
 */
package app.baby.feeding

import android.content.Context
import app.database.Gender
import app.photo.RemoteRecord
import app.plist.ValueReader
import app.db.DbQueryUtil
import app.report.Reportable

class ActivityRecord(childGUID: String?, deviceGUID: String?) : RemoteRecord(childGUID, deviceGUID),
    Reportable {
    @JvmField var name: String? = null
    @JvmField var duration: Double? = null
    
    override fun csvColumns(context: Context, gender: Gender): List<Any> {
        // The date columns from DbQueryUtil.readCollection come first, then name, duration and
        // notes; a null becomes an empty string, so every row has the same number of columns.
        return DbQueryUtil.readCollection(date) + listOf(name ?: "", duration ?: "", notes ?: "")
    }

    override fun toPlist(): HashMap<String, Any> {
        val document = super.toPlist()
        // Each key is written only when its value is non-null, so an absent key stands for null.
        name?.let { document["c3"] = it }
        duration?.let { document["ar1"] = it }
        return document
    }

    override fun updateFromPlist(reader: ValueReader, isCreating: Boolean): Boolean {
        val updated = super.updateFromPlist(reader, false)
        // The record's own fields are read only when the base update reports a change; otherwise
        // they stay as they were and false is returned.
        if (updated) {
            // a missing name keeps the current one
            reader.readString("c3")?.let { name = it }
            // Unlike the name, the duration is reassigned from ar1 on every accepted update.
            duration = reader.readDouble("ar1")
        }
        return updated
    }
    // Setters for the Java loaders (RecordQuery), which fill a record column by column; the
    // fields themselves are @JvmField and have none.
    fun setName(value: String?) { name = value }
    fun setDuration(value: Double?) { duration = value }
    fun setDate(value: java.time.LocalDateTime?) { date = value }
    fun setNotes(value: String?) { notes = value }
    fun setPrimaryRecord(value: Boolean) { isPrimaryRecord = value }
    fun setRecordType(value: Int) { recordType = value }
    fun setRemoteStatus(value: Int) { remoteStatus = value }
    fun setRemoteId(value: Int?) { remoteId = value }
    fun setServerChangeTag(value: String?) { serverChangeTag = value }
    fun setCreated(value: java.time.LocalDateTime?) { created = value }
    fun setLastSynced(value: java.time.LocalDateTime?) { lastSynced = value }
    fun setLastUpdated(value: java.time.LocalDateTime?) { lastUpdated = value }
    fun setRemoved(value: Boolean) { isRemoved = value }
    fun setResend(value: Boolean) { isResend = value }
    fun setPhotoOnServerIsNewer(value: Boolean) { isPhotoOnServerIsNewer = value }
    fun setPhotoLastUpdated(value: java.time.LocalDateTime?) { photoLastUpdated = value }
    fun setPhotoStale(value: Boolean) { isPhotoStale = value }
    fun setImageData(value: ByteArray?) { imageData = value }
}
