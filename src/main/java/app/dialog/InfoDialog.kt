/*
 * Shows the feeding help text in a dialog; its OK button and any dismissal both call onDismiss.
 */
package app.dialog

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.R

/** The feeding screen's help: how the timer works. */
@Composable
fun InfoDialog(onDismiss: () -> Unit) {
    // Without a title the dialog holds only the text and OK.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.ok)) } },
        text = { Text(stringResource(R.string.feeding_info)) },
    )
}
