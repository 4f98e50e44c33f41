/*
 * Adds optional head, height and weight measurements to RemoteRecord, writing them to CSV rows and
 * to plist keys v3, v4 and v5, and reading them back.
 */
package app.baby.records

import android.content.Context
import app.database.Gender
import app.photo.RemoteRecord
import app.plist.ValueReader
import app.report.Reportable

class GrowthRecord(childGuid: String?, deviceGuid: String?) : RemoteRecord(childGuid, deviceGuid),
    Reportable {
    @JvmField var head: Double? = null
    @JvmField var height: Double? = null
    @JvmField var weight: Double? = null

    override fun csvColumns(context: Context, gender: Gender): List<Any?> {
        val percentileCurves = listOf(date)
        // The columns are date, weight, height, head and notes, with null written as an empty
        // string. Weight 3.5 alone gives [date, 3.5, "", "", ""].
        return percentileCurves + listOf(weight ?: "", height ?: "", head ?: "", notes ?: "")
    }

    override fun toPlist(): HashMap<String, Any> {
        val map = super.toPlist()
        // A null measurement leaves its key out of the plist.
        weight?.let { map["v3"] = it }
        height?.let { map["v4"] = it }
        head?.let { map["v5"] = it }
        return map
    }


    override fun updateFromPlist(
        reader: ValueReader,
        allowSchduledAtChanges: Boolean
    ): Boolean {
        // The base update always receives false; the measurements change only when it returns
        // true.
        if (super.updateFromPlist(reader, false)) {
            weight  = reader.readDouble("v3")
            height = reader.readDouble("v4")
            head = reader.readDouble("v5")
            return true
        }
        return false
    }

}
