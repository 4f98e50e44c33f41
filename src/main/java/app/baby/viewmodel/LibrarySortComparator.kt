/*
 * Orders pairs of values by a comparison that kind picks: views by their top edge, sleep records
 * by date, objects holding a RecyclerView by their view and flag fields, views by a value read
 * through B_2.m with the larger first, and the other kinds by one field of their own type. Each
 * branch casts both arguments to its type, so values of another type throw ClassCastException. Any
 * kind outside 7 to 12 falls to the last branch.
 */
package app.baby.viewmodel

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/*
 * Library orderings that the shrunk build had merged into SortComparator: views by top, two
 * obfuscated library records, RecyclerView's prefetch tasks (GapWorker), views by elevation and
 * another library record. The app uses the real libraries (README, "Library copies"); this file is
 * not built.
 */
internal class LibrarySortComparator(val kind: Int) : Comparator<Any?> {

    override fun compare(o: Any?, o1: Any?): Int {
        var result = 0
        when (kind) {
            7 -> {
                val view = o as View
                val view1 = o1 as View
                // Tops are subtracted: a view at top 10 against one at 40 gives -30, so the first
                // sorts earlier.
                return view.top - view1.top
            }
            8 -> {
                val item = o as R.f_2
                val item1 = o1 as R.f_2
                return item.j - item1.j
            }
            9 -> {
                val date = (o as SleepRecord).date
                // A missing date counts as LocalDateTime.MIN, so undated records sort before every
                // dated one.
                val time = date ?: LocalDateTime.MIN
                val date1 = (o1 as SleepRecord).date
                return compareValues(time, date1 ?: LocalDateTime.MIN)
            }
            10 -> {
                val task = o as U0.l_2
                val task1 = o1 as U0.l_2
                val view: RecyclerView? = task.d
                // Only one of the two lacks a RecyclerView here: it returns 1 when the first lacks
                // it, else the -1 below.
                if ((view == null) != (task1.d == null)) {
                    // entries without a view go last
                    if (view == null) {
                        return 1
                    }
                } else {
                    // With equal a flags, larger b comes first, then smaller c; with unequal flags
                    // the one whose a is true comes first.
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
                return -1
            }
            11 -> {
                val item = o as b0.g_2
                val item1 = o1 as b0.g_2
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
                    // Example: values 8 against 2 give -1, so the first view sorts ahead; equal
                    // values leave result at 0.
                    result = -1
                } else if (z < z1) {
                    result = 1
                }
                return result
            }
            else -> return compareValues((o as s6.g_2).a, (o1 as s6.g_2).a)
        }
    }
}
