/*
 * A suspending callable object that forwards each invocation to the held FeedingViewModel's k.
 */
package app.timer.ui

import feeding.FeedingViewModel

class ClearCoroutine(val store: FeedingViewModel) {
    operator suspend fun invoke() {
        store.k()
    }
}
