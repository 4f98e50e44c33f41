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
        // Nulls become empty strings so the row always has the date columns followed by exactly
        // three more cells.
        return DbQueryUtil.readCollection(date) + listOf(name ?: "", duration ?: "", notes ?: "")
    }

    override fun toPlist(): HashMap<String, Any> {
        val document = super.toPlist()
        // Null fields are left out of the document instead of being written as null.
        name?.let { document["c3"] = it }
        duration?.let { document["ar1"] = it }
        return document
    }

    override fun updateFromPlist(reader: ValueReader, isCreating: Boolean): Boolean {
        val updated = super.updateFromPlist(reader, false)
        if (updated) {
            // a missing name keeps the current one
            reader.readString("c3")?.let { name = it }
            // Unlike name, a missing duration clears the stored value.
            duration = reader.readDouble("ar1")
        }
        return updated
    }
}
