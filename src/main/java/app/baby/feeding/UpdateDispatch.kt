package app.baby.feeding

import app.dispatch.ReceiverUpdateTask
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * The update dispatch that had been merged into ActivityRecordDao as its kind 2: a pool of four
 * threads hands each update receiver a ReceiverUpdateTask for the list.
 */
class UpdateDispatch {
    val kind: Int
    var subject: Any? = null
    val helper: Any?
    val payload: Any?

    constructor(list: List<*>) {
        // The buckets grow to list.size, and each one receives a copy of the matching list
        // element. Every element of the list must be a Collection, or the cast fails.
        kind = 2
        val executor = Executors.newFixedThreadPool(4)
        ArrayList<Any?>()
        ArrayList<Any?>()
        ArrayList<Any?>()
        val updateReceivers = HashMap<Any?, Any?>()
        helper = executor
        val buckets = ArrayList<ArrayList<Any?>>()
        payload = buckets
        val size = list.size
        if (buckets.size < size) {
            val missing = size - buckets.size
            for (i in 0 until missing) {
                buckets.add(ArrayList())
            }
        }
        buckets.forEachIndexed { index, bucket ->
            bucket.clear()
            if (list.lastIndex >= index) {
                bucket.addAll(list[index] as Collection<Any?>)
            }
        }
        // The hash is taken after the buckets are filled, from the caller's list rather than the
        // copies.
        val hashCode = list.hashCode()
        subject = null
        for (receiver in updateReceivers.values) {
            (helper as Executor).execute(ReceiverUpdateTask(this, hashCode, list))
        }
    }
}
