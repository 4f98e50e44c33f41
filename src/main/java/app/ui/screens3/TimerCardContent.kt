/*
 * Renders the pumping timer card: a header row holding the bordered last-record box, the child's
 * first name and a timer area, then an action row at the bottom. The timer area depends on
 * timerState. A running timer shows countdown text and its start time, while a paused or absent
 * timer shows a fixed duration. A started timer also gets a time chip wired to two viewModel
 * callbacks, and with no timer the last record's date is shown. Displayed values come from
 * timerState, settings and stateHolder, and every action goes back to viewModel through callback
 * objects built during composition.
 */
package app.ui.screens3

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.alarm.ui.TimeTexts.countdownText
import app.alarm.ui.TimeTexts.relativeDateText
import app.baby.ui.AlertDialogViewModel
import app.baby.ui.ChildUiState
import app.pumping.LastPumpingRecordState
import app.pumping.PumpingTimerRecordState
import app.sleeptimer.timeChip
import app.ui.click.ClickLambda
import app.ui.detail.DispatchLambda
import app.util.AppUtils
import app.util.TotalsKind
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

@Composable
internal fun ColumnScope.TimerCardContent(
    timerState: PumpingTimerRecordState,
    settings: LastPumpingRecordState,
    stateHolder: State<ChildUiState>,
    viewModel: app.pumping.PumpingViewModel
) {
    // The 220 dp minimum height with SpaceBetween keeps the action row at the bottom of the card
    // even when the timer area is short.
    Column(
        modifier = Modifier
            .padding(16.dp)
            .defaultMinSize(minHeight = 220.dp),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.padding(vertical = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            BorderedBox(settings)
            // Weight 1 gives this column all the width left after the bordered box, and End
            // alignment right-aligns every line in it.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 12.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp),
                horizontalAlignment = Alignment.End
            ) {
                Text(
                    text = stateHolder.value.firstName,
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold,
                    overflow = androidx.compose.ui.text.style.TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1
                )
                // A running timer (start date set, not paused) gets the countdown and its start
                // time; the next block tests the exact complement, so only one of the two is
                // shown.
                if (timerState.hasTimerDate() && !timerState.isPaused) {
                    val countdownLabel = ClickLambda(2, timerState)
                    countdownText(duration = countdownLabel)
                    // The SHORT localized style follows the device locale, for example 15:45 or
                    // 3:45 PM.
                    val formatter = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
                    Text(
                        text = "${stringResource(R.string.total)}: ${formatter.format(timerState.timerDate)}",
                        style = MaterialTheme.typography.labelLarge,
                        overflow = androidx.compose.ui.text.style.TextOverflow.Ellipsis,
                        softWrap = false,
                        maxLines = 1
                    )
                }
                if (!timerState.hasTimerDate() || timerState.isPaused) {
                    // A paused timer shows its own duration, otherwise the last record's duration
                    val durationMillis = if (timerState.isPaused) timerState.duration else settings.duration
                    // The result carries a format string and an argument array, which are spread
                    // into String.format using the default locale.
                    val duration = AppUtils.formatDuration(durationMillis, TotalsKind.TIMER)
                    Text(
                        text = String.format(duration.format, *duration.args),
                        style = MaterialTheme.typography.displaySmall,
                        fontWeight = FontWeight.Bold,
                        overflow = androidx.compose.ui.text.style.TextOverflow.Ellipsis,
                        softWrap = false,
                        maxLines = 1
                    )
                }
                if (timerState.hasTimerDate()) {
                    // This block runs only when hasTimerDate is true, so the now() fallback
                    // applies only if timerDate is still null at this point.
                    val startDate = timerState.timerDate ?: LocalDateTime.now()
                    val context = LocalContext.current
                    val application = context.applicationContext as android.app.Application
                    // remember is keyed on the application, so the same dialog view model survives
                    // recompositions and is rebuilt only if the application instance changes.
                    val alertViewModel = remember(application) { AlertDialogViewModel(application) }
                    // Both chip callbacks use the same class and differ only by kind, 0 or 1.
                    val onAbort: (Boolean) -> Unit = ViewModelCallback(viewModel, 0)
                    val onSave: (LocalDateTime) -> Unit = ViewModelCallback(viewModel, 1)
                    timeChip(
                        date = startDate,
                        viewModel = alertViewModel,
                        onAlertAction = onAbort,
                        onTimeSelected = onSave
                    )
                }
                // With no timer, the last record's date goes to relativeDateText; a null date
                // shows nothing here.
                if (!timerState.hasTimerDate()) {
                    settings.date?.let { relativeDateText(it) }
                }
            }
        }
        // Both side actions start or finish the session on the IO dispatcher, and only the start action dispatches
        // through the timer state.
        val previousLabel: () -> Unit = TimerActionLambda(viewModel, 0)
        // The left side gets both a callback and a separate action built from the timer state with
        // kind 16, while the right side gets only a callback.
        val startLabel: () -> Unit = DispatchLambda(16, timerState, viewModel)
        val nextLabel: () -> Unit = TimerActionLambda(viewModel, 1)
        ChoiceRow(
            timerState = timerState,
            leftCallback = previousLabel,
            leftAction = startLabel,
            rightCallback = nextLabel
        )
    }
}
