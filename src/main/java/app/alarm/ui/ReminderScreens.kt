/*
 * Builds a reminder dialog for the record type in the view model's UI state. When the dialog
 * enters composition, it opens the system exact-alarm settings screen if exact alarms are not
 * allowed. The dialog shows the type label, the time of the last record, and one clickable row per
 * IntervalOption. Each row works out its label and time from the option's hours and the shared
 * state. It also builds a TimePickerDialog and passes it, with the option, state and view model,
 * to DeferredAction as its click handler.
 */
package app.alarm.ui

import android.app.AlarmManager
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import app.baby.ui.IntervalOption
import app.baby.ui.IntervalOption.CUSTOM
import app.baby.ui.RecordViewModel
import app.baby.ui.ReminderAlertUIState
import app.util.AppUtils
import java.time.LocalDateTime
import kotlinx.coroutines.flow.StateFlow
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.time.temporal.ChronoUnit

object ReminderScreens {
    @Composable
    fun ExactAlarmScaffold(viewModel: RecordViewModel, onDismiss: () -> Unit, onConfirm: (Any) -> Unit) {
        // Generic arguments are erased, so this cast only checks that the flow is a StateFlow; the
        // ReminderAlertUIState element type is assumed.
        @Suppress("UNCHECKED_CAST")
        val state by (viewModel.uiStateFlow as StateFlow<ReminderAlertUIState>).collectAsState()
        val context = LocalContext.current

        // Ask the user for the exact-alarm permission when it has not been granted yet
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // This check runs once when the dialog enters composition, not on every recomposition.
        LaunchedEffect(Unit) {
            // Without exact-alarm permission, the system screen for granting it is launched, and
            // the dialog stays composed behind it.
            if (!alarmManager.canScheduleExactAlarms()) {
                val intent = Intent()
                intent.setAction(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM)
                context.startActivity(intent)
            }
        }

        // Tapping outside and the Cancel button both call onDismiss; onConfirm is passed unchanged
        // to ButtonContent.
        AlertDialog(
            onDismissRequest = onDismiss,
            confirmButton = {
                ButtonContent(
                    callback = onConfirm,
                )
            },
            dismissButton = {
                TextButton(onClick = onDismiss) {
                    Text(text = stringResource(android.R.string.cancel))
                }
            },
            title = {
                Text(text = stringResource(R.string.reminder_enable))
            },
            text = {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = stringResource(state.type.labelResId),
                        style = MaterialTheme.typography.titleMedium,
                        modifier = Modifier.padding(bottom = 4.dp)
                    )
                    // A null lastRecordDate shows the "never" string instead of a time.
                    TimeLabel(state.lastRecordDate)
                    Divider()
                    LazyColumn(
                        contentPadding = PaddingValues(horizontal = 0.dp, vertical = 12.dp)
                    ) {
                        // Each IntervalOption entry gets its own row in declaration order, CUSTOM
                        // included, and every row reads the same state snapshot.
                        items(IntervalOption.entries) {
                            TimeSettingRow(it, viewModel, state)
                        }
                    }
                }
            })
    }

    @Composable
    fun TimeSettingRow(
        item: IntervalOption,
        viewModel: RecordViewModel,
        state: ReminderAlertUIState
    ) {
        val context = LocalContext.current
        val formatter = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
        val now = LocalDateTime.now()
        // Adds item.hours to now, so the pair passed to formatElapsedSince is exactly item.hours
        // apart.
        val nowWithSeconds = now.plusHours(item.hours)
        val data =
            AppUtils.formatElapsedSince(now, nowWithSeconds, 2)
        // If CUSTOM is both this row and the selected interval, args is the "unset" text;
        // otherwise it is the resolved elapsed-time string filled with data.args.
        val args = if (item == CUSTOM && state.selectedInterval == CUSTOM) {
            stringResource(R.string.unset)
        } else {
            stringResource(
                AppUtils.getStringResourceId(
                    LocalContext.current, data.resId
                ), *data.args
            )
        }
        // Only the CUSTOM row uses state.date, and only when it is non-null; other rows show now
        // plus item.hours, e.g. 14:05 with 2 hours gives 16:05.
        val time = state.date.takeIf {
            item == CUSTOM && it != null
        } ?: LocalDateTime.now().plusHours(item.hours)
        val formattedTime = formatter.format(time)
        // The CUSTOM row shows plain "unset" while another interval is selected; otherwise
        // custom_time combines args with the short clock time.
        val label = if (item == CUSTOM && state.selectedInterval != CUSTOM) {
            stringResource(R.string.unset)
        } else {
            stringResource(
                R.string.custom_time, args, formattedTime
            )
        }
        // The picker opens at the current hour and minute, and false selects 12-hour mode.
        val pickerStart = LocalDateTime.now()
        val timePickerDialog = TimePickerDialog(
            LocalContext.current, IntervalTimeListener(viewModel, item, pickerStart, context),
            pickerStart.hour, pickerStart.minute, false
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = DeferredAction(item, state, timePickerDialog, viewModel, context, 0)::invoke),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {

            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = label,
                    style = MaterialTheme.typography.bodyLarge,
                    modifier = Modifier.padding(vertical = 16.dp, horizontal = 0.dp)
                )
            }
            val date = state.date
            // The checkmark needs this row to be the selected interval and a date that is non-null
            // and not before now, so a reminder in the past shows no mark.
            if (state.selectedInterval == item
                && date != null && date >= LocalDateTime.now()
            ) {
                Icon(
                    imageVector = ImageVector.vectorResource(R.drawable.checkmark),
                    contentDescription = stringResource(R.string.reminder_enable),
                    modifier = Modifier.size(28.dp),
                    tint = MaterialTheme.colorScheme.primary
                )

            }

        }
    }

    @Composable
    fun TimeLabel(time: LocalDateTime?) {

        val args = if (time == null) {
            stringResource(R.string.never)
        } else {
            // DAYS.between counts whole days, so 23h59m ago gives 0, and a future time gives a
            // negative count; both of these show a clock time.
            val daysPassed = ChronoUnit.DAYS.between(time, LocalDateTime.now())
            if (daysPassed >= 1) {
                val diffSeconds = ChronoUnit.SECONDS.between(time, LocalDateTime.now())
                // Rebuilds the record time at second precision from a fresh now; 30 hours ago
                // gives diffSeconds 108000.
                val secondsAgo = LocalDateTime.now().minusSeconds(diffSeconds)
                val data =
                    AppUtils.formatElapsedSince(secondsAgo, null, 1)
                stringResource(
                    AppUtils.getStringResourceId(
                        LocalContext.current, data.resId
                    ), *data.args
                )
            } else {
                // Under one day only the short clock time is shown, with no date, even if the
                // record was on the previous calendar day.
                val formatter = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
                formatter.format(time)

            }
        }
        Text(
            text = args,
            style = MaterialTheme.typography.headlineMedium,
            modifier = Modifier.padding(bottom = 12.dp)
        )
    }

}
