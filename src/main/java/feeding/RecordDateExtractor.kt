package feeding

import app.baby.feeding.FeedingRecordWithDevice
import java.time.LocalDate

/**
 * A function object that maps a record to its calendar day, or null when the record has no date.
 */
object RecordDateExtractor : (FeedingRecordWithDevice) -> LocalDate? {
    override fun invoke(item: FeedingRecordWithDevice): LocalDate? = item.record.date?.toLocalDate()
}
