/*
 * A callback that moves the tracker view model forward for kind 0 and backward for any other kind.
 */
package app.ui.screens3

import app.pumping.PumpingTrackerViewModel

class StateActionLambda(private val kind: Int, private val target: PumpingTrackerViewModel) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> target.showNext()
            else -> target.showPrevious()
        }
    }
}
