/*
 * Immutable state for the diagnosis edit screen; the defaults describe a new record with no date
 * or diagnosis chosen.
 */
package agenda

import app.baby.records.IdNameRow
import java.time.LocalDateTime

data class DiagnosisRecordEditUIState(
    val isSelectingDiagnoses : Boolean = false,
    val dateTime : LocalDateTime? = null,
    val notes : String = "",
    val isNew : Boolean = true,
    val diagnosis : IdNameRow? = null,
)
