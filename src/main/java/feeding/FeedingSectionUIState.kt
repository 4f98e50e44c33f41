/*
 * Groups one date's display records with that date's counts, amount and duration.
 */
package feeding

import java.time.LocalDate

data class FeedingSectionUIState(
    val date: LocalDate,
    val dateString: String,
    val total: Int,
    val breast: Int,
    val bottle: Int,
    val amount: Double,
    val duration: Double,
    val records: ArrayList<FeedingRecordUIState>
)
