package app.duration

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimeInput
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.R
import app.timepicker.DurationDateFieldState

/**
 * Dialog that edits a duration as hours and minutes, opened at [options]: OK hands the picked
 * hours and minutes to [onConfirm], Cancel hands back [options] unchanged, Clear erases the duration.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DurationPickerDialog(
    options: DurationDateFieldState,
    onCancelDateChange: (DurationDateFieldState) -> Unit,
    onResetDate: () -> Unit,
    onConfirm: (DurationDateFieldState) -> Unit,
) {
    val state = rememberTimePickerState(options.hours, options.minutes, is24Hour = true)
    AlertDialog(
        onDismissRequest = { onCancelDateChange(options) },
        confirmButton = {
            TextButton(onClick = { onConfirm(DurationDateFieldState(state.hour, state.minute)) }) { Text(stringResource(R.string.ok)) }
        },
        dismissButton = {
            TextButton(onClick = onResetDate) { Text(stringResource(R.string.clear)) }
            TextButton(onClick = { onCancelDateChange(options) }) { Text(stringResource(R.string.cancel)) }
        },
        title = { Text(stringResource(R.string.duration)) },
        text = { TimeInput(state) },
    )
}
