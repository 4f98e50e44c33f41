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
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavHostController
import app.R
import app.alarm.ui.ReminderDialog
import app.baby.ui.Category
import app.baby.ui.RecordViewModel
import app.billing.SubscriptionEvent
import app.db.DbQueryUtil
import app.nav.RecordRows
import app.sleep.LastSleepRecordState
import app.sleep.SleepRecordUIState
import app.sleep.SleepRecordUpdater
import app.sleep.SleepTimerRecordState
import app.sleep.SleepViewModel
import app.sleep.StartSleepRecordJob
import app.sleep.currentRecord
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/**
 * The sleep timer (route `sleep_tracker`): the running sleep with its stop button, else the last
 * sleep with the start button; the sleeps of the last days; add (behind the paywall), history and
 * summary.
 */
object SleepScreens {

    private val timeFormat: DateTimeFormatter = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)

    @Composable
    fun SleepContent(navController: NavHostController, viewModel: SleepViewModel) {
        // Collecting sleepFlow also keeps the view model's current record (the one stop closes).
        val timer = viewModel.sleepFlow.collectAsState(SleepTimerRecordState()).value
        val last = viewModel.todayRecords.collectAsState(LastSleepRecordState()).value
        val records = viewModel.recentRecords.collectAsState(emptyList<SleepRecordUIState>()).value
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
            val started = timer.timerDate
            if (started != null) {
                // A running sleep: its start and the time since, redrawn each second.
                var now by remember { mutableLongStateOf(System.currentTimeMillis()) }
                LaunchedEffect(started) {
                    while (true) { delay(1000); now = System.currentTimeMillis() }
                }
                val seconds = ((now - started.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()) / 1000).coerceAtLeast(0)
                Text(stringResource(R.string.sleep_timer_running), style = MaterialTheme.typography.titleMedium)
                Text("${stringResource(R.string.started)}: ${timeFormat.format(started)}")
                Text("%02d:%02d:%02d".format(seconds / 3600, seconds % 3600 / 60, seconds % 60), style = MaterialTheme.typography.headlineMedium)
                Button(onClick = { stop(viewModel) }, modifier = Modifier.fillMaxWidth()) {
                    Text(stringResource(R.string.stop))
                }
            } else {
                Text(stringResource(R.string.last_sleep), style = MaterialTheme.typography.titleMedium)
                val lastDate = last.date
                if (lastDate != null) {
                    Text("${timeFormat.format(lastDate)}  ${last.duration}")
                } else {
                    Text(stringResource(R.string.no_records_yet))
                }
                Button(onClick = { start(viewModel) }, modifier = Modifier.fillMaxWidth()) {
                    Text(stringResource(R.string.btn_start))
                }
            }
            Row {
                TextButton(onClick = {
                    // Adding is behind the paywall: a denied add shows the purchase prompt instead.
                    if (viewModel.canAccess(SubscriptionEvent.ADD_RECORD)) navController.navigate("sleep_tracker_add_record")
                    else viewModel.showDialog()
                }) { Text(stringResource(R.string.text_add)) }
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

    /** Starts a sleep now, as the timer card's button does: a new record needs the paywall's leave. */
    private fun start(viewModel: SleepViewModel) {
        if (viewModel.currentRecord != null) return
        if (!viewModel.canAccess(SubscriptionEvent.ADD_RECORD)) {
            viewModel.showDialog()
        } else {
            viewModel.viewModelScope.launch(Dispatchers.IO, block = StartSleepRecordJob(viewModel))
        }
    }

    /** Ends the running sleep now (SleepRecordUpdater closes the view model's current record). */
    private fun stop(viewModel: SleepViewModel) {
        viewModel.viewModelScope.launch(Dispatchers.IO, block = SleepRecordUpdater(viewModel))
    }
}
