/*
 * Holds one symptom entry, a severity id plus the base record's date and notes, and carries it
 * into report rows and to and from the sync dictionary under keys c4 and sy1.
 */
package app.baby.records

import android.content.Context
import app.database.Gender
import app.photo.RemoteRecord
import app.report.Reportable
import app.db.DbQueryUtil
import app.plist.ValueReader
import java.time.LocalDateTime

class SymptomRecord : RemoteRecord, Reportable {
    @JvmField var severity = 0

    /**
     * Without a date, the record is stamped with the current time.
     */
    constructor(childGuid: String? = null, deviceGuid: String? = null) : this(
        childGuid,
        deviceGuid,
        LocalDateTime.now()
    )

    constructor(childGuid: String?, deviceGuid: String?, date: LocalDateTime) : super(
        childGuid,
        deviceGuid
    ) {
        this.date = date
    }

    /**
     * The form the symptom editor builds a new record with: the date left to its default (the
     * last argument is the caller's mask of defaulted arguments), i.e. now.
     */
    constructor(childGuid: String?, deviceGuid: String?, @Suppress("UNUSED_PARAMETER") defaults: Int) : this(childGuid, deviceGuid)

    override fun csvColumns(context: Context, gender: Gender): List<Any?> {
        val collection = DbQueryUtil.readCollection(date)
        // Columns built from date come first, then the symptom label and notes; a severity id with
        // no matching entry in NamedItem.symptoms gives an empty label.
        val severityType = NamedItem.symptoms.firstOrNull { it.id == severity }
        val label = severityType?.name ?: ""
        val notes = this.notes
        return collection + listOf(label, notes ?: "")
    }

    override fun toPlist(): HashMap<String, Any> {
        val map = super.toPlist()
        map.put("c4", isPrimaryRecord)
        map.put("sy1", severity)
        return map
    }

    override fun updateFromPlist(map: ValueReader, isSticky: Boolean): Boolean {
        val updated = super.updateFromPlist(map, false)
        if (updated) {
            val bool: Boolean? = map.getBoolean("c4")
            isPrimaryRecord = bool ?: false
            // A missing sy1 keeps the current severity, while a missing c4 resets isPrimaryRecord
            // to false. A fractional number is truncated, so 2.7 gives 2.
            val severity1: Number? = map.getNumber("sy1")
            if (severity1 != null) {
                severity = severity1.toInt()
            }
        }
        return updated
    }
}
