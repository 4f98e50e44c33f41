package app.alarm.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import java.time.LocalDateTime

/*
 * The time texts' (TimeTexts.kt) effects under the names they call: the countdown's polling loop,
 * and one tick of the clock and of the elapsed time (clockUpdater, elapsedTimeUpdater).
 */

/** Writes the latest reader's milliseconds into [state] every [intervalMillis], as long as the effect runs. */
suspend fun CoroutineScope.PollingCoroutine(state: MutableState<Long>, reader: State<() -> Long>, intervalMillis: Long) {
    while (true) {
        state.value = reader.value()
        delay(intervalMillis)
    }
}

suspend fun CoroutineScope.ClockUpdater(timeState: MutableState<LocalDateTime>) = clockUpdater(timeState)

suspend fun CoroutineScope.ElapsedTimeUpdater(startTime: LocalDateTime, elapsedState: MutableState<Long>) =
    elapsedTimeUpdater(startTime, elapsedState)
