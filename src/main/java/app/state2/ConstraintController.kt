/*
 * Base for controllers that decide whether a work spec is held back by one device condition, read
 * from a shared Tracker. isConstrained checks a freshly computed state. open streams state through
 * a Flow and shares the tracker among all open flows under tracker.lock: the first listener
 * computes the initial state and starts tracking, and the last one to close stops it.
 */
package app.state2

import app.navigation.Tracker
import app.sync3.WorkSpec
import app.trackers.Trackers
import app.work.Logger
import app.work.WorkConstraints
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

abstract class ConstraintController(val tracker: Tracker) : RequestHandler {
    abstract fun getThreshold(): Int


    abstract fun isViolated(state: Any?): Boolean


    override fun isConstrained(workSpec: WorkSpec) =
        hasConstraint(workSpec) && isViolated(tracker.computeState())

    override fun open(constraints: WorkConstraints): Flow<Any?> = callbackFlow {
        val listener = StatePublisher(this@ConstraintController, this)

        synchronized(tracker.lock) {
            if (tracker.listeners.add(listener)) {
                if (tracker.listeners.size == 1) {
                    tracker.state = tracker.computeState()
                    Logger.get().debug(Trackers.TAG, "${tracker.javaClass.simpleName}: initial state = ${tracker.state}")
                    tracker.startTracking()
                }
                // Each newly added listener gets the current state at once, so a collector does
                // not wait for the next change.
                listener.onValueChanged(tracker.state)
            }
        }

        awaitClose {
            synchronized(tracker.lock) {
                if (tracker.listeners.remove(listener) && tracker.listeners.isEmpty()) {
                    tracker.stopTracking()
                }
            }
        }
    }
}
