/*
 * Maps a sleep record with its device to the calendar date its start time falls on, or null when
 * the start is unset.
 */
package app.sleep

import java.time.LocalDate
import app.baby.feeding.SleepRecordWithDevice

object SleepRecordToDate:  (SleepRecordWithDevice) -> LocalDate? {
    override fun invoke(item: SleepRecordWithDevice): LocalDate? {
        return item.record.startTime?.toLocalDate()
    }
}
