/*
 * Covers several constraints in one class: kind chooses which work-spec constraint is checked, how
 * the tracker's state is judged and which threshold is reported.
 */
package app.state2

import app.navigation.Tracker
import app.network.NetworkState
import app.sync3.WorkSpec
import app.trackers.DeviceIdleTracker

// kind picks which constraint of the work spec is checked
class MultiConstraintController private constructor(
    tracker: Tracker,
    private val kind: Int,
    private val threshold: Int,
) : ConstraintController(tracker) {

    constructor(tracker: Tracker, kind: Int) : this(tracker, kind, thresholdFor(kind))

    /**
     * A DeviceIdleTracker gets kind 1 with threshold 5, not the 6 that thresholdFor gives kind 1.
     */
    constructor(tracker: DeviceIdleTracker) : this(tracker, 1, 5)

    override fun hasConstraint(workSpec: WorkSpec): Boolean = when (kind) {
        0 -> workSpec.constraints.requiresCharging
        1 -> workSpec.constraints.requiresDeviceIdle
        2 -> workSpec.constraints.networkType == 2
        3 -> workSpec.constraints.networkType.let { it == 3 || it == 6 }
        else -> workSpec.constraints.requiresStorageNotLow
    }

    override fun getThreshold(): Int = threshold

    /**
     * state is cast according to kind, so a tracker whose state is not the expected Boolean or
     * NetworkState throws ClassCastException here.
     */
    override fun isViolated(state: Any?): Boolean = when (kind) {
        0,
        1 -> !(state as Boolean)
        2 -> (state as NetworkState).run {
            !connected || !validated
        }
        3 -> (state as NetworkState).run {
            !connected || metered
        }
        else -> !(state as Boolean)
    }

    companion object {
        /**
         * Kinds 2 and 3 give 7 and kind 4 gives 9; every other kind, including out-of-range
         * values, gives 6.
         */
        private fun thresholdFor(kind: Int): Int = when (kind) {
            2,
            3 -> 7
            4 -> 9
            else -> 6
        }

    }
}
