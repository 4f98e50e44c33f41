package feeding

import java.time.LocalDateTime

/**
 * A null startDateTime means unset; saving then uses the current time.
 */
data class BottleFeedingRecordEditUIState(
    val startDateTime: LocalDateTime?,
    val duration: Double,
    val notes: String,
    val isNew: Boolean,
    val isEditingAmount: Boolean,
    val isEditingDuration: Boolean,
)

/** The bottle-feeding editor's state under the name its screen pieces import. */
typealias BottleFeedingEditUIState = BottleFeedingRecordEditUIState
