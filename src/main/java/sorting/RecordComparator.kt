package sorting

import agenda.HealthRecord

/** Orders the health history's records: kind 2 newest first, any other kind oldest first. */
class RecordComparator(private val kind: Int) : Comparator<HealthRecord> {
    override fun compare(a: HealthRecord, b: HealthRecord): Int =
        if (kind == 2) b.date.compareTo(a.date) else a.date.compareTo(b.date)
}
