/*
 * Holds back work whose network type is 5 while the tracker's NetworkState shows no connection or
 * a network that is not metered.
 */
package app.state2

import app.navigation.Tracker
import app.network.NetworkState
import app.work.Logger
import app.sync3.WorkSpec

class NetworkMeteredController(tracker: Tracker) : ConstraintController(tracker) {
    override fun getThreshold(): Int = 7

    override fun hasConstraint(workSpec: WorkSpec): Boolean = workSpec.constraints.networkType == 5

    override fun isViolated(state: Any?): Boolean = (state as NetworkState).run {
        !connected || !metered
    }

    companion object {
        private val TAG = Logger.tagWithPrefix("NetworkMeteredCtrlr")
    }
}
