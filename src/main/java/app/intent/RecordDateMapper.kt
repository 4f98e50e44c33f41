/*
 * Maps a record with device to its record's local date, or null if undated.
 */
package app.intent

import app.baby.feeding.MoodRecordWithDevice
import java.time.LocalDate

class RecordDateMapper : (MoodRecordWithDevice) -> LocalDate? {
    override fun invoke(it: MoodRecordWithDevice): LocalDate? {
        return it.record.date?.toLocalDate()
    }
}
