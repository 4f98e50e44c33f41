/*
 * Shows a confirmation dialog whose buttons only hand control back to the caller's callbacks. The
 * dialog keeps no state, so the caller hides it by no longer composing it.
 */
package app.settings.backup

import android.content.Context
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.R

/** Asks before leaving the app: [onConfirm] forgets this device and clears its records. */
@Composable
fun LeaveAppDialog(onConfirm: () -> Unit, onDismiss: () -> Unit) {
    // Back presses and taps outside run onDismiss, the same as Cancel, so only the confirm button
    // reaches onConfirm.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(R.string.leave_app_title)) },
        text = { Text(stringResource(R.string.leave_app_message)) },
        confirmButton = { TextButton(onClick = onConfirm) { Text(stringResource(R.string.leave_app_confirm)) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel)) } }
    )
}
