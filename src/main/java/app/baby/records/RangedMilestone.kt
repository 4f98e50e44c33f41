/*
 * Milestone group read from plist values that has an age window in months. It exposes its
 * milestones' ids and templates, builds a label from the window's end, and classifies an age
 * against the window.
 */
package app.baby.records

import android.content.Context
import app.database.Gender
import app.util.AppUtils
import app.age.Age
import app.plist.ValueReader

class RangedMilestone (reader: ValueReader, val entries: ArrayList<Milestone>) : TitledItem {

    override val id = reader.readNumber("id")?.toInt() ?: -1
    override val title = reader.readString("title") ?: "N/A"
    val fromMonth:Int = reader.readNumber("from-month")?.toInt() ?: -1
    val toMonth:Int = reader.readNumber("to-month")?.toInt() ?: -1

    override fun getItems(): ArrayList<Int> {
        return ArrayList(entries.map { it.id } )
    }

    override fun getTemplates(): List<Milestone> {
        return entries
    }

    override fun formatLabel(name: String, gender: Gender, context:Context):String {
        // Below two years the age is shown in months, from then on in years
        val unitID = if (toMonth / 12 < 2) R.string.months else R.string.years
        // Integer division drops leftover months, so toMonth 30 gives 2 years and toMonth 18 gives
        // 18 months.
        val months = if (toMonth / 12 >= 2 ) toMonth / 12 else toMonth
        return  String.format(AppUtils.applyBabyName(context.resources.getString(unitID), name, gender), months)
    }

    /**
     * For a window from 3 to 6, ages up to 3 months are EARLY, 4 to 6 are IN_RANGE and 7 is LATE.
     * A fromMonth of 0 never yields EARLY.
     */
    fun classify(age: Age):RangeStatus {
        return when {
            ( age.months() ) < fromMonth + 1 && fromMonth != 0 -> RangeStatus.EARLY
            (age.months() ) > toMonth -> RangeStatus.LATE
            else -> RangeStatus.IN_RANGE
        }
    }

}
