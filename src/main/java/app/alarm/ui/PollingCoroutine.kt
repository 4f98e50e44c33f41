package app.alarm.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Repeatedly converts the seconds returned by the provider held in [delayProviderState]
 * to milliseconds, writes them into [delayState], and waits that long, but at most one second.
 *
 * @param delayState The Compose state that receives the converted millisecond value.
 * @param delayProviderState Holds the function that returns the value in seconds.
 */
suspend fun CoroutineScope.pollingCoroutine(delayState: MutableState<Long>, delayProviderState: MutableState<() -> Double>) {
    while (true) {
        val raw = delayProviderState.value()
        // Fractional seconds are truncated. For example, 2.7 becomes 2000 ms.
        val converted = (raw.toLong()) * 1_000L
        delayState.value = converted
        // The wait is capped so a new provider value is picked up within one second. For example,
        // 5000 ms stored means only 1000 ms waited.
        delay(delayState.value.coerceIn(1L, 1_000L))
    }
}
