/*
 * Zero-argument callback that moves the FeedingTrackerViewModel forward with showNext when mode is
 * 0, and backward with showPrevious for any other mode.
 */
package app.timer.ui

import feeding.FeedingTrackerViewModel
import kotlin.jvm.internal.Lambda

class ActionCallback(
    private val controller: FeedingTrackerViewModel,
    private val mode: Int
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        when (mode) {
            0 -> controller.showNext()
            else -> controller.showPrevious()
        }
    }
}
