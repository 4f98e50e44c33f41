package app.alarm.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import java.time.Duration
import java.time.LocalDateTime

/**
 * Waits one second, then stores the milliseconds elapsed since [startTime] in [elapsedState].
 */
suspend fun CoroutineScope.elapsedTimeUpdater(startTime: LocalDateTime, elapsedState: MutableState<Long>) {
    // Runs once per call. The first value appears only after one second.
    delay(1_000L)
    // This is negative if [startTime] is later than now.
    val elapsedMillis = Duration.between(startTime, LocalDateTime.now()).toMillis()
    elapsedState.value = elapsedMillis
}
