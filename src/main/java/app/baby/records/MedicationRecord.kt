/*
 * Adds a medication's label, unit id and quantity to the shared remote record, writing them as
 * report CSV columns and as plist keys c3, me1 and me2.
 */
package app.baby.records

import android.content.Context
import app.collection.CollectionUtils
import app.collection.listOfAll
import app.chart.ChartMath
import app.db.DbQueryUtil
import app.database.Gender
import app.photo.RemoteRecord
import app.plist.ValueReader
import app.report.Reportable

class MedicationRecord(
    childGuid: String?,
    deviceGuid: String?
) : RemoteRecord(childGuid, deviceGuid), Reportable {
    @JvmField var label: String = ""
    @JvmField var unitId: Int? = null
    @JvmField var quantity: Double? = null

    override fun csvColumns(context: Context, gender: Gender): List<String> {
        val amount = quantity
        val selectedUnit = ChartMath.findUnitById(unitId)
        val unitName = selectedUnit?.name

        // Quantity 2.5 with unit name ml gives "2.5 ml". An unknown unit gives "2.5", and no
        // quantity gives an empty column even when a unit is set.
        val formatted = when {
            amount == null -> null
            unitName == null -> amount.toString()
            else -> "$amount $unitName"
        }

        val items = DbQueryUtil.loadScheduledItems(date)
        return CollectionUtils.concatToList(
            items,
            listOfAll(label, formatted.orEmpty(), notes.orEmpty())
        )
    }

    override fun toPlist(): HashMap<String, Any> {
        val result = super.toPlist()
        result["c3"] = label
        val safeUnit = unitId
        // Null unit or quantity leaves its key out of the plist entirely instead of storing a
        // null.
        if (safeUnit != null) {
            result["me1"] = safeUnit
        }
        val value = quantity
        if (value != null) {
            result["me2"] = value
        }
        return result
    }

    override fun updateFromPlist(values: ValueReader, force: Boolean): Boolean {
        val changed = super.updateFromPlist(values, false)
        if (changed) {
            // A missing c3 keeps the current label, while a missing me2 or me1 clears quantity or
            // unitId to null.
            values.readString("c3")?.let { label = it }
            quantity = values.readDouble("me2")
            unitId = values.readInt("me1")
        }
        return changed
    }
}
