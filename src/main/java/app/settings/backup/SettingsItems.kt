package app.settings.backup

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavHostController
import app.R
import app.backup.SettingsViewModel
import app.baby.ui.ChildUiState
import kotlinx.coroutines.launch

/**
 * The settings list: sharing (sync status, join, members, the sharing PIN), backup and restore, the CSV export,
 * preferences (units, night-time sleep, the sleep timer when a feeding starts), leaving the app
 * (through its dialog) and the app version.
 */
fun LazyListScope.settingsItems(navController: NavHostController, viewModel: SettingsViewModel) {
    item { SmallText(R.string.settings_heading_sharing) }
    item { ClickableIconRow(R.string.settings_sharing) { navController.navigate("sharing") } }
    item { ClickableIconRow(R.string.settings_join) { navController.navigate("join") } }
    item { ClickableIconRow(R.string.settings_app_members) { navController.navigate("app_members") } }
    item {
        val state by viewModel.state.collectAsState()
        // A null pin is shown as "N/A".
        ClickableIconRow(R.string.pin, value = state.pin ?: "N/A") {}
    }
    item { SmallText(R.string.backup) }
    item { ClickableIconRow(R.string.backup_restore_title) { navController.navigate("backup_restore") } }
    item(content = MultiSlotContent.eighthSlot)
    item { ExportRow(viewModel) }
    item { SmallText(R.string.settings_heading_preferences) }
    item {
        ClickableIconRow(R.string.settings_measurement_units) { navController.navigate("measurement_units") }
    }
    item {
        ClickableIconRow(R.string.settings_night_time_sleep) { navController.navigate("night_time_sleep") }
    }
    item {
        val state by viewModel.state.collectAsState()
        ClickableIconRow(
            R.string.stop_sleep_timer_behavior,
            subtitleRes = state.stopSleepTimerBehavior.labelRes
        ) { navController.navigate("stop_sleep_timer") }
    }
    // Any kind other than 0 and 1 shows the leave-app dialog.
    item { ClickableIconRow(R.string.settings_option_manage, onClick = DataResetAction(2, viewModel)) }
    item {
        val context = LocalContext.current
        // versionName followed by the long version code in parentheses, for example "2.1 (57)".
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        ClickableIconRow(
            R.string.settings_version,
            value = packageInfo.versionName + " (" + packageInfo.longVersionCode + ")"
        ) {}
    }
}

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

/** Writes every kind of record as CSV files and offers them to share (ExportStarter), for the current child's gender. */
@Composable
private fun ExportRow(viewModel: SettingsViewModel) {
    val context = LocalContext.current
    val child = viewModel.childState.collectAsState(ChildUiState())
    val scope = rememberCoroutineScope()
    ClickableIconRow(R.string.export_csv) { scope.launch { ExportStarter(viewModel, context, child).start() } }
}
