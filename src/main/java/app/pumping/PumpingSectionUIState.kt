/*
 * A dated list section with its display string, total, amount and record rows.
 */
package app.pumping

import java.time.LocalDate
import java.util.ArrayList

data class PumpingSectionUIState(
    val date: LocalDate,
    val dateString: String,
    val total: Int,
    val amount: Double,
    val records: ArrayList<PumpingRecordUIState>
)
