package common

import agenda.AgendaItem

/** Orders agenda items by date, undated last; [kind] is the caller's sort mode (3: the agenda's whole list). */
class ItemComparator(private val kind: Int) : Comparator<AgendaItem> {
    override fun compare(a: AgendaItem, b: AgendaItem): Int = compareValues(a.date == null, b.date == null).takeIf { it != 0 }
        ?: compareValues(a.date, b.date)
}
