/*
 * Composables for a timer's controls and its empty readout. TimerRow fills the width with four
 * controls of equal weight, spaced 12dp apart and aligned to the top. Start and stop receive the
 * view model and both record states. The lap button gets only the view model, and the action
 * button calls the caller's onAction.
 */
package app.timer.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.scope.AppText
import app.scope.TypographyLocal
import app.timer.ui.TimerScreens.lapButton
import feeding.FeedingTimerRecordState
import feeding.FeedingViewModel
import feeding.LastFeedingRecordState

object TimerRows {
    @Composable
    fun TimerPlaceholder() {
        // Shows a fixed zero time on a single line, and ends it with an ellipsis if the headline
        // style does not fit.
        AppText(
            "00:00",
            fontWeight = FontWeight.Bold,
            style = TypographyLocal.local.current.headlineStyle,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }

    @Composable
    fun TimerRow(recordState: FeedingViewModel, timerState: FeedingTimerRecordState, lastRecordState: LastFeedingRecordState, onAction: () -> Unit) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            StartButton(recordState, timerState, lastRecordState, Modifier.weight(1f))
            StopButton(recordState, timerState, lastRecordState, Modifier.weight(1f))
            lapButton(recordState, Modifier.weight(1f))
            ActionButton(Modifier.weight(1f), onAction)
        }
    }
}
