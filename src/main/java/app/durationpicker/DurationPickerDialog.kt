package app.durationpicker

import androidx.compose.runtime.Composable
import app.timepicker.DateFieldState
import app.timepicker.DurationDateFieldState

/**
 * The duration dialog (app.duration.DurationPickerDialog) opened at [durationState], its callbacks
 * in the order of the editors' duration dialogs (the pumping editor's: the value, dismiss,
 * confirm), which the mood editor's call names onDismiss, onConfirm and onClear:
 * [onDismiss] takes a value for the duration, [onConfirm] closes the dialog and [onClear] takes the
 * picked value and closes it. OK hands the picked hours and minutes to [onClear], Cancel closes,
 * Clear sets no duration (0 hours, 0 minutes) and closes.
 */
@Composable
fun DurationPickerDialog(
    durationState: DateFieldState,
    onDismiss: (DateFieldState) -> Unit,
    onConfirm: () -> Unit,
    onClear: (DateFieldState) -> Unit,
) = app.duration.DurationPickerDialog(
    options = DurationDateFieldState(durationState.hours, durationState.minutes),
    onCancelDateChange = { onConfirm() },
    onResetDate = { onClear(DateFieldState(0, 0)) },
    onConfirm = { onClear(DateFieldState(it.hours, it.minutes)) },
)
