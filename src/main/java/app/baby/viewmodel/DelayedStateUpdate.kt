/*
 * After 1 s when entity is true, otherwise 3 s, clears the rate-us dismissal so showRatingCard can
 * show again.
 */
package app.baby.viewmodel

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

suspend fun delayedStateUpdate(
    entity: Boolean,
    viewModel: BabyViewModel
) {
    val delayMillis = if (entity) 1000L else 3000L
    delay(delayMillis)
    viewModel._state.update {
        it.copy(
            isRateUsAlertDismissed = false,
        )
    }
}
