/*
 * Shows a modal duration picker that keeps no state of its own. Both text fields display
 * fieldState, and each keystroke is parsed, clamped and sent up through onValueChange as a copy of
 * fieldState. The caller must pass the updated state back in, or the field keeps showing the old
 * number. OK hands onConfirm the fieldState of the latest composition. Cancel and a dismiss
 * outside the dialog both call onDismiss.
 */
package app.timer.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.timepicker.DateFieldState

/**
 * The feeding editors' duration picker: hours and minutes of [fieldState], each edit reported
 * through [onValueChange], OK hands the shown duration to [onConfirm]. (The same dialog as
 * NetworkUtils.AppBarScaffold, whose file is off the build.)
 */
@Composable
fun DurationDialog(
    fieldState: DateFieldState,
    onConfirm: (DateFieldState) -> Unit,
    onDismiss: () -> Unit,
    onValueChange: (DateFieldState) -> Unit,
) {
    // Confirm does not read the text fields. It sends whatever fieldState this composition
    // received, so edits the caller never fed back are lost.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = { onConfirm(fieldState) }) { Text(stringResource(R.string.ok)) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel)) } },
        title = { Text(stringResource(R.string.label_duration)) },
        text = {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Hours are clamped to 0..23, and any text that is not an integer, including an
                // empty field, becomes 0. Typing 30 reports 23, and clearing the field reports 0,
                // so the field then shows 0 instead of staying blank.
                OutlinedTextField(
                    value = fieldState.hours.toString(),
                    onValueChange = { t -> onValueChange(fieldState.copy(number1 = t.toIntOrNull()?.coerceIn(0, 23) ?: 0)) },
                    modifier = Modifier.weight(1f),
                    suffix = { Text("h") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true,
                )
                // Minutes follow the same rule within 0..59: 75 reports 59, and -5 or a lone minus
                // sign reports 0.
                OutlinedTextField(
                    value = fieldState.minutes.toString(),
                    onValueChange = { t -> onValueChange(fieldState.copy(number2 = t.toIntOrNull()?.coerceIn(0, 59) ?: 0)) },
                    modifier = Modifier.weight(1f),
                    suffix = { Text("min") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true,
                )
            }
        },
    )
}
