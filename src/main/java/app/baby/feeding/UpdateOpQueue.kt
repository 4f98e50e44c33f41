package app.baby.feeding

import app.layout.LayoutCallback
import app.ops.UpdateOp
import app.pool.OpPool
import app.sorting.UpdateOpSorter

/**
 * The adapter-update queue that had been merged into RecordDao: a pool of update ops, the pending
 * and the postponed lists.
 */
class UpdateOpQueue {
    val primary: Any
    val secondary: Any
    val tertiary: Any

    constructor(callback: LayoutCallback) {
        primary = OpPool(30)
        secondary = ArrayList<UpdateOp>()
        tertiary = ArrayList<UpdateOp>()
        UpdateOpSorter(this)
    }

    fun enqueueAll(models: ArrayList<UpdateOp>) {
        // Each op is handed back to the pool before the list is cleared.
        models.forEach { (primary as OpPool).release(it) }
        models.clear()
    }

    fun hasPending(): Boolean {
        // Checks only the secondary list.
        return (secondary as ArrayList<*>).size > 0
    }

    fun drainPending(i: Int, newCount: Int): Int {
        val postponed = tertiary as ArrayList<*>
        val size = postponed.size
        for (index in newCount until size) {
            // Every entry from newCount onward is cast, so a non-UpdateOp entry there throws. i is
            // returned unchanged.
            postponed[index] as UpdateOp
        }
        return i
    }
}
