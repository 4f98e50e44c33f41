/*
 * Milestone group read from plist values without an age window. It exposes its milestones' ids and
 * templates, and its label is always empty.
 */
package app.baby.records

import android.content.Context
import app.database.Gender
import app.plist.ValueReader

class SimpleMilestone (reader: ValueReader, val entries: ArrayList<Milestone>) : TitledItem {

    /**
     * A missing id becomes -1 and a missing title becomes "N/A".
     */
    override val id = reader.readNumber("id")?.toInt() ?: -1
    override val title = reader.readString("title") ?: "N/A"

    override fun getItems(): ArrayList<Int> {
        return ArrayList(entries.map { it.id } )
    }

    override fun getTemplates(): List<Milestone> {
        return entries
    }

    override fun formatLabel(name: String, gender: Gender, context:Context):String {
        return ""
    }


}
