package datetime

import android.app.Application
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import app.R
import app.alarm.ui.ReminderDialog
import app.baby.ui.Category
import app.baby.ui.ChildUiState
import app.baby.ui.RecordViewModel
import app.db.DbQueryUtil
import app.nav.RecordRows
import app.sleep.LastSleepRecordState
import app.sleep.SleepRecordUIState
import app.sleep.SleepTimerRecordState
import app.sleep.SleepViewModel
import app.ui.datetime.RecordCardContent
import app.ui.detail.DispatchLambda

/**
 * The sleep timer (route `sleep_tracker`): the running sleep with its stop button, else the last
 * sleep with the start button; the sleeps of the last days; add (behind the paywall), history and
 * summary.
 */
object SleepScreens {

    @Composable
    fun SleepContent(navController: NavHostController, viewModel: SleepViewModel) {
        // Collecting sleepFlow also keeps the view model's current record (the one stop closes).
        val timer = viewModel.sleepFlow.collectAsState(SleepTimerRecordState()).value
        val last = viewModel.todayRecords.collectAsState(LastSleepRecordState()).value
        val records = viewModel.recentRecords.collectAsState(emptyList<SleepRecordUIState>()).value
        val child = viewModel.childState.collectAsState(ChildUiState())
        if (viewModel.dialogFlow.collectAsState().value.isVisible) {
            DbQueryUtil.MessageDialog(onDismiss = { viewModel.hideDialog() })
        }
        // The reminder dialog of the sleep category, as the pumping tracker opens its own.
        var reminder by remember { mutableStateOf(false) }
        if (reminder) {
            val application = LocalContext.current.applicationContext as Application
            ReminderDialog(remember { RecordViewModel(application, Category.SLEEP) }, {}, { reminder = false })
        }
        Column(Modifier.fillMaxSize().padding(16.dp)) {
            // The timer card: the running sleep with its stop button, else the last sleep with the
            // start button (RecordCardContent, its button RecordActionCallback case 0).
            Card(Modifier.fillMaxWidth()) {
                RecordCardContent(timer, last, child, viewModel)(this)
            }
            Row {
                // Adding is behind the paywall: a denied add shows the purchase prompt instead.
                TextButton(onClick = DispatchLambda(19, viewModel, navController)) { Text(stringResource(R.string.text_add)) }
                TextButton(onClick = { navController.navigate("sleep_tracker_history") }) { Text(stringResource(R.string.history)) }
                TextButton(onClick = { navController.navigate("sleep_tracker_summary") }) { Text(stringResource(R.string.summary)) }
                IconButton(onClick = { reminder = true }) {
                    Icon(Icons.Filled.Notifications, stringResource(R.string.reminder_icon_description))
                }
            }
            Text(stringResource(R.string.today), style = MaterialTheme.typography.titleMedium)
            LazyColumn(Modifier.weight(1f)) {
                items(records, key = { it.guid }) { item ->
                    RecordRows.DateTimeItem(item, records.distinctBy { it.deviceName }.size > 1) {
                        navController.navigate("sleep_tracker_edit_record?guid=${item.guid}")
                    }
                }
            }
        }
    }
}
