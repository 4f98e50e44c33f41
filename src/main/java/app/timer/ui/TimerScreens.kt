/*
 * Composable parts of the feeding timer screen, all driven by FeedingViewModel and the timer and
 * last-record states. The buttons only forward clicks to the view model. The readout chooses
 * between a live countdown and a formatted duration, based on the timer's active and paused flags.
 * totalProvider is called on each read, so the shown total follows it.
 */
package app.timer.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import feeding.FeedingViewModel
import feeding.FeedingTimerRecordState
import feeding.LastFeedingRecordState
import feeding.TimerPhase
import app.alarm.ui.TimeTexts
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import app.util.TotalsKind
import app.util.AppUtils
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import y.c
import y.m

/**
 * Holds no state; every function works only from its arguments.
 */
object TimerScreens {

    /* ---------- Single action button ---------- */
    @Composable
    fun lapButton(vm: FeedingViewModel, modifier: Modifier) {
        // The fixed 44dp height is applied after the caller's modifier, matching the buttons in
        // timerControls.
        Button(
            onClick = { vm.launchAddRecord() },
            modifier = modifier.height(44.dp),
            content = {
                Text(stringResource(R.string.lap))
            }
        )
    }

    /* ---------- Pause / Resume button beside a second action ---------- */
    @Composable
    fun timerControls(
        vm: FeedingViewModel,
        timerState: FeedingTimerRecordState
    ) {
        // Only the PAUSED phase shows Resume; every other phase shows Pause.
        val labelText = if (timerState.bottleState == TimerPhase.PAUSED) {
            R.string.resume
        } else {
            R.string.pause
        }

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Both buttons weigh 2f, so they split the width left after the 12dp gap evenly.
            Button(
                onClick  = { vm.togglePause(timerState) },
                modifier = Modifier.weight(2f).height(44.dp),
                content = {
                Text(stringResource(labelText))
                }
            )
            // Finish ends the running bottle feeding and stores it (the view model's endInProgressRecord
            // ends the running sleep).
            Button(
                onClick = RecordActions(vm, 1),
                modifier = Modifier.weight(2f).height(44.dp),
                    content = {
                        Text(stringResource(R.string.finish))
                    }
            )
        }
    }

    /* ---------- Last record summary ---------- */
    @Composable
    fun lastRecordContent(lastRecordState: LastFeedingRecordState) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            // With a null date the column stays empty.
            lastRecordState.date?.let { TimeTexts.relativeDateText(it) }
        }
    }

    /* ---------- Timer readout ---------- */
    @Composable
    fun timerDisplay(
        timerState: FeedingTimerRecordState,
        lastRecordState: LastFeedingRecordState,
        totalProvider: LockedTotalProvider
    ) {
        // isIdle is true only when the timer is active and not paused. For example, an active
        // paused timer falls to the else branch.
        val isIdle = timerState.isActiveTimer && !timerState.isBottlePaused

        if (isIdle) {
            // Passed as a lambda so countdownText can call totalProvider again each time it reads
            // the duration.
            TimeTexts.countdownText(duration = { totalProvider() })
            // Short localized time in the default locale. timerState.date must carry a time of
            // day, or format throws.
            val formatter = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
            Text(
                text  = stringResource(R.string.lastRecord) + ": " +
                        formatter.format(timerState.date),
                style = MaterialTheme.typography.m,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        } else {
            // When paused, this takes the provider's running total, so 90000 becomes 90000.0. When
            // not active, it takes the last record's stored bottle duration.
            val millis = if (timerState.isBottlePaused)
                            totalProvider().toDouble()
                        else
                            lastRecordState.bottleDuration
            // formatDuration returns a pattern plus args, which String.format fills in using the
            // default locale.
            val formatted = AppUtils.formatDuration(millis, TotalsKind.TIMER)
            Text(
                text  = String.format(formatted.pattern, *formatted.args),
                style = MaterialTheme.typography.c,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}
