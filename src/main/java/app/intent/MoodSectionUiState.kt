package app.intent

import app.baby.feeding.MoodRecord
import java.time.LocalDate

/**
 * Pairs a date and its display text with the mood records under it.
 */
data class MoodSectionUiState(
    val date: LocalDate,
    val dateString: String,
    val records: ArrayList<MoodRecord>
)
