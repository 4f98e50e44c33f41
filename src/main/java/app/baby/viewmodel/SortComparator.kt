package app.baby.viewmodel

import agenda.HealthRecord
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.baby.feeding.SleepRecord
import app.baby.records.IdNameRow
import app.baby.records.NamedEntry
import app.baby.records.NamedItem
import app.baby.ui2.MilestoneUiState
import java.time.LocalDateTime

/**
 * Each kind is a separate ordering. Kinds 0 and 1 sort ascending by sortKey, and kinds 5 and 14
 * compare NamedEntry names identically.
 */
class SortComparator(val kind: Int) : Comparator<Any?> {

    override fun compare(o: Any?, o1: Any?): Int {
        var result = 0
        when (kind) {
            0 -> return compareValues((o as RecordItem).sortKey, (o1 as RecordItem).sortKey)
            1 -> return compareValues((o as HealthRecord).entry.sortKey, (o1 as HealthRecord).entry.sortKey)
            // Kinds 2 and 3 swap the operands, giving newest date first. Kind 4 is oldest first.
            2 -> return compareValues((o1 as MilestoneUiState).date(), (o as MilestoneUiState).date())
            3 -> return compareValues((o1 as MilestoneUiState).date(), (o as MilestoneUiState).date())
            4 -> return compareValues((o as MilestoneUiState).date(), (o1 as MilestoneUiState).date())
            5 -> return compareValues((o as NamedEntry).name, (o1 as NamedEntry).name)
            6 -> return compareValues((o as NamedItem).name, (o1 as NamedItem).name)
            7 -> {
                val view = o as View
                val view1 = o1 as View
                return view.top - view1.top
            }
            8 -> {
                val item = o as R.f_2
                val item1 = o1 as R.f_2
                return item.j - item1.j
            }
            9 -> {
                val date = (o as SleepRecord).date
                // A null date is treated as LocalDateTime.MIN, so undated records sort before all
                // dated ones.
                val time = date ?: LocalDateTime.MIN
                val date1 = (o1 as SleepRecord).date
                return compareValues(time, date1 ?: LocalDateTime.MIN)
            }
            10 -> {
                val task = o as U0.l_2
                val task1 = o1 as U0.l_2
                val view: RecyclerView? = task.d
                if ((view == null) != (task1.d == null)) {
                    // entries without a view go last
                    if (view == null) {
                        return 1
                    }
                } else {
                    // Used when both entries have d or both lack it. If a differs, entries with a
                    // true come first. If a is equal, higher b comes first, and ties go to
                    // ascending c. For example, b 5 versus 3 returns -2, putting the b=5 entry
                    // first.
                    val immediate = task.a
                    if (immediate == task1.a) {
                        var diff = task1.b - task.b
                        if (diff == 0) {
                            diff = task.c - task1.c
                            if (diff == 0) {
                                return result
                            }
                        }
                        return diff
                    }
                    if (!immediate) {
                        return 1
                    }
                }
                // Reached when a is true with a differs, or when only task1 lacks d. The latter
                // puts entries that have d ahead of those without.
                return -1
            }
            11 -> {
                val item = o as b0.g_2
                val item1 = o1 as b0.g_2
                // Ascending by b.
                return item.b - item1.b
            }
            12 -> {
                val view = o as View
                val view1 = o1 as View
                val ids = androidx.core.view.J_2.a
                val z = androidx.core.view.B_2.m(view)
                val z1 = androidx.core.view.B_2.m(view1)
                // higher views first
                if (z > z1) {
                    result = -1
                } else if (z < z1) {
                    result = 1
                }
                return result
            }
            13 -> return compareValues((o as IdNameRow).name, (o1 as IdNameRow).name)
            14 -> return compareValues((o as NamedEntry).name, (o1 as NamedEntry).name)
            15 -> {
                val s = o as String
                // Strings are parsed as Int, giving numeric order: "9" sorts before "10", unlike
                // text order. A non-numeric string throws NumberFormatException.
                val number = s.toInt()
                val s1 = o1 as String
                return compareValues(number, s1.toInt())
            }
            else -> return compareValues((o as s6.g_2).a, (o1 as s6.g_2).a)
        }
    }
}
