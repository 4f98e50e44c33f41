package app.baby.ui2

import app.age.Age
import java.time.LocalDateTime

/**
 * The state of BabyRecordViewModel's general mode (the milestone record, mode 0): its date, notes,
 * the record once loaded, and the child's age at that date.
 */
data class BabyRecordUiState(
    val dateTime: LocalDateTime,
    val notes: String,
    val record: Any?,
    val age: Age,
)
