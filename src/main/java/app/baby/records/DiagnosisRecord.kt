/*
 * A diagnosis record that adds an optional integer dg1Value to the synced fields of RemoteRecord.
 * It writes the value to the plist under dg1 only when it is set, and reads it back only when the
 * parent update succeeded. Its report row is the date columns, then a looked-up name, then the
 * notes.
 */
package app.baby.records

import android.content.Context
import app.database.Gender
import app.photo.RemoteRecord
import app.plist.ValueReader
import app.db.DbQueryUtil
import app.report.Reportable

class DiagnosisRecord(childGUID: String?, deviceGUID: String?) : RemoteRecord(childGUID, deviceGUID), Reportable {
    @JvmField var dg1Value: Int? = null

    override fun toPlist(): HashMap<String, Any> {
        val map: HashMap<String, Any> = super.toPlist()
        val value: Number? = dg1Value
        if (value != null) {
            map["dg1"] = value.toInt()
        }
        return map
    }

    override fun updateFromPlist(reader: ValueReader, force: Boolean): Boolean {
        val updated = super.updateFromPlist(reader, force)

        if (updated) {
            dg1Value = reader.readInt("dg1")
        }

        return updated
    }

    override fun csvColumns(context: Context, gender: Gender): List<String?> {
        val names = DbQueryUtil.asCollection(date) as Collection<String?>

        // An unmatched value, or a match with a null name, gives an empty name column.
        val row = IdNameRow.fromValue(dg1Value)
        val recordName =
            if (row == null) {
                ""
            } else {
                row.recordName ?: ""
            }
        val tokenValue = notes ?: ""

        return names + listOf(recordName, tokenValue)
    }
}
