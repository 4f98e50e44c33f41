/*
 * Adds a start time to RemoteRecord's shared fields and carries it under the key s1 in plists and
 * as extra date columns in CSV rows.
 */
package app.baby.feeding

import android.content.Context
import app.database.Gender
import app.report.Reportable
import app.photo.RemoteRecord
import app.plist.ValueReader
import app.util.AppUtils
import app.db.DbQueryUtil
import java.time.LocalDateTime

/**
 * Record with a start time, stored under the plist key s1.
 */
class SleepRecord(childGuid: String?, deviceGuid: String?) : RemoteRecord(childGuid, deviceGuid),
    Reportable {
    @JvmField var startTime: LocalDateTime? = null

    /**
     * s1 is written only when startTime is set, after conversion with AppUtils.toDate.
     */
    override fun toPlist(): HashMap<String, Any> {
        return super.toPlist().apply {
            startTime?.let { this["s1"] = AppUtils.toDate(it) }
        }
    }

    override fun updateFromPlist(reader: ValueReader, trusting: Boolean): Boolean {
        // startTime changes only when the base update reports a change, and it then takes
        // readDate's result even when that is null.
        val updated = super.updateFromPlist(reader, false)
        if (updated) {
            startTime = reader.readDate("s1")
        }
        return updated
    }

    override fun csvColumns(context: Context, gender: Gender): List<Any> {
        // Scheduled-time entries come first, then start-time entries, then notes or "".
        val list = DbQueryUtil.asList(this.date) + DbQueryUtil.asList(startTime)
        return list + listOf(notes ?: "")
    }

}
