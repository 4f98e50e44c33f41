/*
 * Function values that read a record's date and move a date-time to its month's first day.
 */
package app.growth

import java.time.LocalDateTime
import java.time.temporal.TemporalAdjusters

val DATE_OF_RECORD: (GrowthRecordUIState) -> LocalDateTime = { it.date }

val START_OF_MONTH: (LocalDateTime) -> LocalDateTime = { it.with(TemporalAdjusters.firstDayOfMonth()) }
