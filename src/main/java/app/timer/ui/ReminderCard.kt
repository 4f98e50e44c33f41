/*
 * Builds the body of a feeding card from two sources: the running timer in `state` and the last
 * saved record in `dialogState`. While `state.isRunning` is true, the type and time come from the
 * timer; otherwise they come from the last record. If neither exists, a placeholder appears
 * instead of the type image and details. A live timer is wired to the view model's pause and stop
 * calls, and the action row below receives the same view model, states and router.
 */
package app.timer.ui

import android.app.Application
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import child.ChildRepository
import app.baby.ui.ChildUiState
import components.DateTimeText
import feeding.FeedingTimerRecordState
import feeding.FeedingViewModel
import feeding.LastFeedingRecordState
import navigation.AppRouter
import running.RunningTimer
import java.time.LocalDateTime

/**
 * Content of the card that shows either the running timer or the last recorded feeding.
 */
@Composable
fun ColumnScope.ReminderCard(
    callbacks: FeedingViewModel,
    state: FeedingTimerRecordState,
    dialogState: LastFeedingRecordState,
    sheetState: AppRouter,
    textState: MutableState<ChildUiState>
) {
    // SpaceBetween together with the 220dp minimum height pushes the action row to the bottom when
    // the top row is shorter than the card.
    Column(
        modifier = Modifier
            .padding(16.dp)
            .defaultMinSize(minHeight = 220.dp),
        verticalArrangement = Arrangement.SpaceBetween
    ) {
        Row(
            modifier = Modifier.padding(vertical = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The type image is only shown when there is a running timer or a last record
            if (state.isRunning || dialogState.time != null) {
                // A running timer takes priority, so a new feeding's type replaces the last
                // record's type as soon as the timer starts.
                val type = if (state.isRunning) state.type else dialogState.type
                Card(
                    modifier = Modifier
                        .size(130.dp)
                        .border(
                            1.dp,
                            MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.2f),
                            RoundedCornerShape(12.dp)
                        ),
                    colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant)
                ) {
                    FeedingTypeIcon(type, state, dialogState)
                }
            }
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 12.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp),
                horizontalAlignment = Alignment.End
            ) {
                Text(
                    text = textState.value.name,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.titleMedium
                )
                val isRunning = state.isRunning
                val type = if (isRunning) state.type else dialogState.type
                val startTime = state.startTime
                // While running, this is the timer's start time, which may be null; otherwise it
                // is the last record's time.
                val time = if (isRunning) startTime else dialogState.time
                // This is the exact opposite of the image condition above, so the placeholder and
                // the type image never appear together.
                if (!isRunning && dialogState.time == null) {
                    EmptyRecordPlaceholder()
                } else {
                    // Branches on the constant's declaration position, so reordering that enum
                    // changes which details render; constants after the third render nothing here.
                    when (type.ordinal) {
                        // The lambda reads `state.isRunning` each time it is called instead of
                        // capturing the local `isRunning` value.
                        0 -> TimedRecordDetails(state, dialogState, time, { state.isRunning })
                        1 -> RecordDetails(state, dialogState, { state.isRunning })
                        2 -> LastRecordDetails(dialogState)
                        else -> {}
                    }
                }
                // A null start time falls back to the current moment, and a new ChildRepository is
                // built each time this branch composes.
                if (isRunning) {
                    // The cast throws ClassCastException if the application context is not an
                    // Application.
                    val application = LocalContext.current.applicationContext as Application
                    RunningTimer(
                        startTime ?: LocalDateTime.now(),
                        ChildRepository(application),
                        { callbacks.pauseTimer() },
                        { callbacks.stopTimer() }
                    )
                } else if (dialogState.time != null) {
                    // The last record's time is shown only when no timer is running, since the
                    // running timer takes this spot.
                    DateTimeText(dialogState.time, null)
                }
            }
        }
        ReminderCardActions(callbacks, state, dialogState, sheetState)
    }
}
