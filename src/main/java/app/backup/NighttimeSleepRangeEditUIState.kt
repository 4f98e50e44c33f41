/*
 * Start and end of the night range being edited.
 */
package app.backup

import java.time.LocalDateTime

data class NighttimeSleepRangeEditUIState(
    val startDateTime: LocalDateTime,
    val endDateTime: LocalDateTime
)
