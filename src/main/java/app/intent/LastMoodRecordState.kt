package app.intent

import app.baby.feeding.ItemInfo
import java.time.LocalDateTime

/**
 * The last mood record as ForecastMapper's mode 22 gives it: its guid, date, the date as text, the
 * mood (an entry of the moods list) and how long it lasted. The defaults describe no record.
 */
data class LastMoodRecordState(
    val guid: String = "",
    val date: LocalDateTime = LocalDateTime.now(),
    val dateText: String = "",
    val mood: ItemInfo? = null,
    val duration: Double? = null,
)
