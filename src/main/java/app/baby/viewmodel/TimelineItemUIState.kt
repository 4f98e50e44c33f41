/*
 * Holds display data for one timeline row; detail2, deviceName and endDate may be null.
 */
package app.baby.viewmodel

import java.time.LocalDateTime

data class TimelineItemUIState(
    val type: TimelineItemType,
    val date: LocalDateTime,
    val detail1: String,
    val detail2: String?,
    val deviceName: String?,
    val endDate: LocalDateTime?
)
