/*
 * Holds an appointment question, a title and a flag, and carries it into report rows and to and
 * from the sync dictionary under keys q1 and q2.
 */
package app.baby.records

import android.content.Context
import app.database.Gender
import app.photo.RemoteRecord
import app.report.Reportable
import app.plist.ValueReader

class AppointmentQuestionRecord : RemoteRecord, Reportable {
    @JvmField var title: String? = null
    @JvmField var flagged: Boolean = false

    constructor(childGuid: String?, deviceGuid: String?) : super(childGuid, deviceGuid)

    override fun csvColumns(
        context: Context,
        gender: Gender
    ): List<Any?> {
        // Null title or notes become empty cells, so the row always has three.
        return listOf(title ?: "", flagged, notes ?: "")
    }

    override fun toPlist(): HashMap<String, Any> {
        val map = super.toPlist()

        title?.let {
            map.put("q1", it)
        }
        map.put("q2", flagged)

        return map
    }

    override fun updateFromPlist(map: ValueReader, isSticky: Boolean): Boolean {
        val updated = super.updateFromPlist(map, false)
        if (updated) {
            title = map.getString("q1")
            // A missing q2 resets flagged to false rather than keeping the old value.
            flagged = map.getBoolean("q2") ?: false
        }
        return updated
    }
}
