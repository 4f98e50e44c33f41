/*
 * Form state of the pumping editor; ApplyFormToRecord stores an empty amount string as null.
 */
package app.pumping

data class PumpingDetailUIState(
    val isDoublePumpMode: Boolean = false,
    val leftAmount: String = "",
    val rightAmount: String = "",
    val leftAmountValue: Double = 0.0,
    val rightAmountValue: Double = 0.0,
    val isLeftUsed: Boolean = false,
    val isRightUsed: Boolean = false,
    val amount: String = "",
)
