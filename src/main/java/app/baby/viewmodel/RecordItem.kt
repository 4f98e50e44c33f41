package app.baby.viewmodel

import agenda.HealthRecord

/** A row that SortComparator kind 0 orders by its key, ascending. */
interface RecordItem {
    val sortKey: Comparable<*>?
}

/** A health record as SortComparator kind 1 orders it: by its date. */
val HealthRecord.entry: RecordItem
    get() = object : RecordItem {
        override val sortKey: Comparable<*>? = date
    }
