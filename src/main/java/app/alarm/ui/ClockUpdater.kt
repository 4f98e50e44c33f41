package app.alarm.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Date

/**
 * Stores the current local time in [timeState], then waits one second.
 */
suspend fun CoroutineScope.clockUpdater(timeState: MutableState<LocalDateTime>) {
    // Converted in the system default zone, so a zone change shows up on the next call.
    val now = LocalDateTime.ofInstant(Date().toInstant(), ZoneId.systemDefault())
    timeState.value = now
    // Runs one tick per call, so the caller has to loop.
    delay(1_000L)
}
