/*
 * Compose UI for the feeding timer: chips that show each side's time, a row of left, right and
 * save buttons, and a large readout of the combined time. Live values arrive as provider lambdas
 * (getLeft, getRight, getTotal). These are wrapped in remember so the lambda handed down keeps its
 * identity across recompositions until a different provider is passed. The phases in
 * FeedingTimerRecordState decide whether a readout is handed to countdownText as a live value or
 * formatted once as static text. Button clicks are RecordActions objects built with a kind number,
 * and ActionButton draws a label with an icon chosen by its enabled flag.
 */
package app.timer.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.util.TotalsKind
import feeding.FeedingViewModel
import feeding.FeedingTimerRecordState
import feeding.LastFeedingRecordState
import feeding.TimerPhase
import java.time.format.FormatStyle
import y.c
import y.h
import y.l
import y.m
import y.n
import y.s

/**
 * Draws a circular badge holding the side label, followed by either a live countdown (while
 * active) or a fixed bold duration.
 */
@Composable
fun TimerChip(
    labelRes: Int,
    isActive: Boolean,
    liveSeconds: () -> Double
) {
    // The duration is read and formatted on every composition. formatDuration yields a pattern
    // plus args, which the inactive branch joins with String.format.
    val durationText = app.util.AppUtils.formatDuration(liveSeconds(), TotalsKind.TIMER)
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(4.dp)) {
        Box(
            modifier = Modifier
                .padding(2.dp)
                .height(26.dp)
                .aspectRatio(1f)
                .background(MaterialTheme.colorScheme.s, CircleShape),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = stringResource(labelRes),
                color = MaterialTheme.colorScheme.n,
                style = MaterialTheme.typography.l,
                fontWeight = FontWeight.Bold
            )
        }
        if (isActive) {
            // countdownText receives a function that reads the value when called, instead of a
            // number frozen at this composition. The remember keyed on liveSeconds keeps that
            // function stable.
            val seconds = remember(liveSeconds) { { liveSeconds() } }
            app.alarm.ui.TimeTexts.countdownText(true, seconds)
        } else {
            // The static duration is kept to one line and cut with an ellipsis if it does not fit.
            Text(
                text = durationText.pattern.format(*durationText.args),
                style = MaterialTheme.typography.h,
                color = MaterialTheme.colorScheme.s,
                fontWeight = FontWeight.Bold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}

/**
 * Weights of 1, 1 and 2 give the save button half of the width left after the two 12 dp gaps. The
 * side buttons get a quarter each.
 */
@Composable
fun TimerRow(
    feeding: FeedingViewModel,
    timerState: FeedingTimerRecordState,
    lastRecordState: LastFeedingRecordState
) {
    androidx.compose.foundation.layout.Row(
        modifier = androidx.compose.ui.Modifier.fillMaxWidth(),
        horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(12.dp),
        verticalAlignment = androidx.compose.ui.Alignment.Top
    ) {
        // The weight comes from this RowScope and is passed in as the modifier, and ActionButton
        // then adds the 44 dp height to it.
        StartButton(feeding, timerState, lastRecordState, androidx.compose.ui.Modifier.weight(1f))
        StopButton(feeding, timerState, lastRecordState, androidx.compose.ui.Modifier.weight(1f))
        Button(
            onClick = RecordActions(feeding, 2),
            modifier = androidx.compose.ui.Modifier.weight(2f).height(44.dp)
        ) {
            Text(text = "Save")
        }
    }
}

/**
 * Stacks a left and a right chip 8 dp apart, centred vertically in all the available space. Each
 * chip is active only while its side's phase is IN_PROGRESS.
 */
@Composable
fun TimerControls(
    timerState: FeedingTimerRecordState,
    getLeft: FeedingTotalProvider,
    getRight: FeedingTotalProvider
) {
    Column(
        modifier = androidx.compose.ui.Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp),
        verticalArrangement = androidx.compose.foundation.layout.Arrangement.Center,
        horizontalAlignment = androidx.compose.ui.Alignment.Start
    ) {
        Column(
            verticalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(8.dp),
            horizontalAlignment = androidx.compose.ui.Alignment.Start
        ) {
            // Left
            val leftActive = timerState.leftState == TimerPhase.IN_PROGRESS
            // The lambda stays the same object across recompositions until a different getLeft is
            // passed in, and getRight is handled the same way below.
            val leftSeconds = remember(getLeft) { { getLeft() } }
            TimerChip(
                labelRes = R.string.left_label_long,
                isActive = leftActive,
                liveSeconds = leftSeconds
            )
            // Right
            val rightActive = timerState.rightState == TimerPhase.IN_PROGRESS
            val rightSeconds = remember(getRight) { { getRight() } }
            TimerChip(
                labelRes = R.string.right_label_long,
                isActive = rightActive,
                liveSeconds = rightSeconds
            )
        }
    }
}

/**
 * Shows either a live countdown with the current clock time, or a single static bold total,
 * depending on the two timer phases.
 */
@Composable
fun TimerDisplay(timerState: FeedingTimerRecordState, lastRecordState: LastFeedingRecordState, liveTimerNow: java.time.LocalDateTime, getTotal: LockedTotalProvider) {
    // The left side decides while it has a phase; otherwise the right side does.
    val isTimerVisible = if (timerState.leftState != TimerPhase.NONE) {
        // For example, left PAUSED with right IN_PROGRESS gives false, because the right side is
        // not consulted once the left has any phase other than NONE.
        timerState.leftState == TimerPhase.IN_PROGRESS
    } else {
        timerState.rightState == TimerPhase.IN_PROGRESS
    }
    // Paused is true if either side is PAUSED, whichever side decided visibility.
    val isPaused = timerState.leftState == TimerPhase.PAUSED || timerState.rightState == TimerPhase.PAUSED
    if (isTimerVisible) {
        // The remembered lambda lets countdownText read the total whenever it redraws, rather than
        // only at this composition.
        val seconds = remember(getTotal) { { getTotal() } }
        app.alarm.ui.TimeTexts.countdownText(duration = seconds)
        // The clock line uses the locale's short time style, applied to the liveTimerNow passed in
        // by the caller.
        val timeFmt = java.time.format.DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
        val currentTime = "${stringResource(R.string.current_time_label)}: ${timeFmt.format(liveTimerNow)}"
        Text(text = currentTime, style = MaterialTheme.typography.m,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis)
    }
    else {
        // While paused, the total is read once from getTotal at this composition. Otherwise the
        // last record's total is used, or 0.0 when it is null, because the elvis applies only to
        // the else branch.
        val total = if (isPaused) getTotal() else lastRecordState.totalDuration ?: 0.0
        val d = app.util.AppUtils.formatDuration(total, TotalsKind.TIMER)
        Text(
            text = d.pattern.format(*d.args),
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.c,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/**
 * Left-side button: it shows the left label and left phase, and a click goes to RecordActions with
 * kind 3. Because enabled is false, ActionButton shows the check icon.
 */
@Composable
fun StartButton(feeding: FeedingViewModel, timerState: FeedingTimerRecordState, lastRecordState: LastFeedingRecordState, modifier: Modifier) {
    ActionButton(
        labelRes = R.string.left_label_long,
        phase = timerState.leftState,
        enabled = false,
        modifier = modifier,
        onAction = RecordActions(feeding, 3),
    )
}

/**
 * Right-side counterpart of StartButton, using the right label and phase and RecordActions with
 * kind 4. It too passes enabled as false.
 */
@Composable
fun StopButton(feeding: FeedingViewModel, timerState: FeedingTimerRecordState, lastRecordState: LastFeedingRecordState, modifier: Modifier) {
    ActionButton(
        labelRes = R.string.right_label_long,
        phase = timerState.rightState,
        enabled = false,
        modifier = modifier,
        onAction = RecordActions(feeding, 4),
    )
}

/**
 * Draws a 44 dp button with narrow horizontal padding, whose row holds an optional leading play
 * icon, the label filling the remaining width, and an optional trailing check icon. enabled only
 * chooses the icon. The click always reaches onAction.
 */
@Composable
fun ActionButton(labelRes: Int, phase: TimerPhase, enabled: Boolean, modifier: Modifier, onAction: () -> Unit) {
    Button(
        onClick = onAction,
        modifier = modifier.height(44.dp),
        contentPadding = PaddingValues(horizontal = 2.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(4.dp), modifier = Modifier.fillMaxWidth()) {
            // Icon shown only when actionable
            if (enabled) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_play_arrow),
                    contentDescription = null,
                    tint = MaterialTheme.colorScheme.s,
                    modifier = Modifier.size(18.dp)
                )
            }
            // Main label, then a check icon when inactive
            Text(
                text = stringResource(labelRes),
                fontWeight = FontWeight.SemiBold,
                modifier = Modifier.weight(1f),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // The check icon uses the negated condition of the play icon, so exactly one of the
            // two icons appears.
            if (!enabled) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_check_filled),
                    contentDescription = null,
                    tint = MaterialTheme.colorScheme.s,
                    modifier = Modifier.size(18.dp)
                )
            }
        }
    }
}
