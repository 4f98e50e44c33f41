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
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(R.string.leave_app_title)) },
        text = { Text(stringResource(R.string.leave_app_message)) },
        confirmButton = { TextButton(onClick = onConfirm) { Text(stringResource(R.string.leave_app_confirm)) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel)) } }
    )
}

/**
 * The settings list's version row, which the first commit draws in app/alarm/ui/ListItemContent.kt
 * (kind 6), not built yet: versionName followed by the long version code in parentheses, e.g. "2.1 (57)".
 */
@Composable
fun SettingsVersionRow(context: Context) {
    val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
    ClickableIconRow(
        R.string.settings_version,
        value = packageInfo.versionName + " (" + packageInfo.longVersionCode + ")"
    ) {}
}
