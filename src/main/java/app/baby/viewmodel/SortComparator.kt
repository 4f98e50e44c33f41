package app.baby.viewmodel

import agenda.HealthRecord
import app.baby.feeding.SleepRecord
import app.baby.records.IdNameRow
import app.baby.records.NamedEntry
import app.baby.records.NamedItem
import app.baby.ui2.MilestoneUiState
import java.time.LocalDateTime

/**
 * Each kind is a separate ordering. Kinds 0 and 1 sort ascending by sortKey, and kinds 5 and 14
 * compare NamedEntry names identically. The library orderings that had been merged in (views by
 * top and by z, RecyclerView's prefetch tasks and others) stand in LibrarySortComparator.kt.
 */
class SortComparator(val kind: Int) : Comparator<Any?> {

    override fun compare(o: Any?, o1: Any?): Int {
        var result = 0
        when (kind) {
            0 -> return compareValues((o as RecordItem).sortKey, (o1 as RecordItem).sortKey)
            1 -> return compareValues((o as HealthRecord).entry.sortKey, (o1 as HealthRecord).entry.sortKey)
            // Kinds 2 and 3 swap the operands, giving newest date first. Kind 4 is oldest first.
            2 -> return compareValues((o1 as MilestoneUiState).date, (o as MilestoneUiState).date)
            3 -> return compareValues((o1 as MilestoneUiState).date, (o as MilestoneUiState).date)
            4 -> return compareValues((o as MilestoneUiState).date, (o1 as MilestoneUiState).date)
            5 -> return compareValues((o as NamedEntry).name, (o1 as NamedEntry).name)
            6 -> return compareValues((o as NamedItem).name, (o1 as NamedItem).name)
            13 -> return compareValues((o as IdNameRow).recordName, (o1 as IdNameRow).recordName)
            14 -> return compareValues((o as NamedEntry).name, (o1 as NamedEntry).name)
            15 -> {
                val s = o as String
                // Strings are parsed as Int, giving numeric order: "9" sorts before "10", unlike
                // text order. A non-numeric string throws NumberFormatException.
                val number = s.toInt()
                val s1 = o1 as String
                return compareValues(number, s1.toInt())
            }
            else -> throw IllegalArgumentException("SortComparator kind $kind")
        }
    }
}
