/*
 * Immutable editing state for a breast-feeding record, with separate left and right durations and
 * a dialog flag for each.
 */
package feeding

import java.time.LocalDateTime

data class BreastFeedingRecordEditUIState(
    val startDateTime: LocalDateTime?,
    val leftDuration: Double,
    val rightDuration: Double,
    val notes: String,
    val isNew: Boolean,
    val isShowingLeftDurationDialog: Boolean,
    val isShowingRightDurationDialog: Boolean,
)
