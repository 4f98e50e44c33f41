package app.baby.viewmodel

import java.time.LocalDateTime

/**
 * One row of the home screen's last-24-hours summary: the tracker, its newest record's value,
 * an optional detail (notes) and the time it was recorded.
 */
data class ListItem(
    val type: EntryType,
    val label: String,
    val detail: String?,
    val time: LocalDateTime
)
