/*
 * Holds whether an alert dialog is open, plus a guid string, both with defaults.
 */
package app.baby.ui

data class AlertDialogUIState(
    val isOpen: Boolean = false,
    val guid: String = ""
)
