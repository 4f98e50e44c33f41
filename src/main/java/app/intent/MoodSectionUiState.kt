package app.intent

import java.time.LocalDate

/**
 * Pairs a date and its display text with the mood history's rows under it.
 */
data class MoodSectionUiState(
    val date: LocalDate,
    val dateString: String,
    val records: ArrayList<EntryUiState>
)
