/*
 * Keeps one ActivityState per Activity in a WeakHashMap guarded by a lock. When an activity's
 * state changes, every listener registered for that activity is told of the new state.
 */
package app.baby.records

import android.app.Activity
import app.core2.MultiTypeHolder
import app.layout.ActivityState
import app.listener.ListenerRegistry
import java.util.WeakHashMap
import java.util.concurrent.locks.ReentrantLock

/** The per-activity state store that had been merged into RecordRepository2. */
class ActivityStateStore {
  val cache: Any
  val lock: Any
  val store: Any

  constructor(holder: MultiTypeHolder) {
    cache = holder
    lock = ReentrantLock()
    store = WeakHashMap<Activity, ActivityState>()
  }

  fun putActivityState(activity: Activity, state: ActivityState) {
    val lock = this.lock as ReentrantLock
    lock.lock()
    try {
      val store = this.store as WeakHashMap<Activity, ActivityState>
      // Storing a state equal to the current one returns early, so listeners are told only of real
      // changes.
      if (state == store[activity]) return

      store[activity] = state
    } finally {
      lock.unlock()
    }
    // Listeners are notified after the lock has been released, so a callback runs without holding
    // it.
    val delegate = (this.cache as MultiTypeHolder).delegate as ListenerRegistry
    for (item in delegate.listeners) {
      if (item.activity == activity) {
        item.state = state
        item.callback.accept(state)
      }
    }
  }
}
