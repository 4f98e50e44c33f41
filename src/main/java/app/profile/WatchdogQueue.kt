// A copy of okio's AsyncTimeout watchdog queue, moved here from PreferenceStore.kt; okio itself is
// used by the app through OkHttp, so this file stays out of the build.
package app.profile

import app.io.HttpUrlLike
import app.io.PathSegment
import app.io.WatchdogThread
import app.io.WatchdogTimeout
import app.io.internal.SegmentStore
import java.util.concurrent.TimeUnit

/**
 * Inserts [node] into the watchdog queue, which is kept sorted by the time left until each
 * timeout fires, starting the watchdog thread on first use.
 */
fun scheduleTimeout(node: WatchdogTimeout, timeoutNanos: Long, hasDeadline: Boolean) {
    // The first call creates the sentinel head and the watchdog thread; it is a daemon so it never
    // keeps the process alive.
    if (WatchdogTimeout.head == null) {
        WatchdogTimeout.head = WatchdogTimeout()
        val thread: Thread = WatchdogThread("Okio Watchdog")
        thread.isDaemon = true
        thread.start()
    }
    val now = System.nanoTime()
    if (timeoutNanos != 0L && hasDeadline) {
        // The earlier of timeout and deadline wins, e.g. a 5 s timeout with a deadline 2 s away
        // gives now + 2 s.
        node.timeoutAt = Math.min(timeoutNanos, node.deadlineNanoTime() - now) + now
    } else if (timeoutNanos != 0L) {
        node.timeoutAt = timeoutNanos + now
    } else {
        if (!hasDeadline) {
            // A node with neither a timeout nor a deadline must not be scheduled.
            throw AssertionError()
        }
        node.timeoutAt = node.deadlineNanoTime()
    }
    // Ordering compares times relative to now, so System.nanoTime wraparound cannot misorder the
    // queue.
    val remainingNanos = node.timeoutAt - now
    var previous = WatchdogTimeout.head!!
    var next: WatchdogTimeout?
    while (true) {
        next = previous.next
        // Strict less-than places a node after existing ones with the same time.
        if (next == null || remainingNanos < next.timeoutAt - now) {
            break
        }
        previous = next
    }
    node.next = next
    previous.next = node
    if (previous === WatchdogTimeout.head) {
        // The new node is now the earliest timeout, so wake the watchdog.
        WatchdogTimeout.condition.signal()
    }
}

/**
 * Removes and returns the first timed-out node, returns the queue head once the watchdog has
 * been idle long enough, or returns null after waiting.
 */
@Throws(InterruptedException::class)
fun awaitTimeout(): WatchdogTimeout? {
    val node = WatchdogTimeout.head!!.next
    // With an empty queue, returning head tells the caller the watchdog has been idle; null means
    // check again.
    if (node == null) {
        val startNanos = System.nanoTime()
        WatchdogTimeout.condition.await(WatchdogTimeout.IDLE_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
        // Both conditions are rechecked because await can return early on a signal or spuriously.
        return if (WatchdogTimeout.head!!.next == null &&
            System.nanoTime() - startNanos >= WatchdogTimeout.IDLE_TIMEOUT_NANOS
        ) {
            WatchdogTimeout.head
        } else {
            null
        }
    }
    val waitNanos = node.timeoutAt - System.nanoTime()
    // Not yet due: wait, then return null so the caller rereads the head, which may have changed
    // meanwhile.
    if (waitNanos > 0L) {
        WatchdogTimeout.condition.await(waitNanos, TimeUnit.NANOSECONDS)
        return null
    }
    // The node is unlinked before returning, so it is handed out only once.
    WatchdogTimeout.head!!.next = node.next
    node.next = null
    node.state = 2
    return node
}

fun HttpUrlLike.isNotClassFile(): Boolean {
    var codePathIndex = PathSegment.lastIndexOf(bytes, SegmentStore.SLASH)
    // A backslash is used only when the path has no slash.
    if (codePathIndex == -1) {
        codePathIndex = PathSegment.lastIndexOf(bytes, SegmentStore.BACKSLASH)
    }
    val lastSegment =
        if (codePathIndex != -1) {
            PathSegment.substring(bytes, codePathIndex + 1, 0, 2)
        } else if (start() != null && bytes.size() == 2) {
            PathSegment.EMPTY
        } else {
            bytes
        }
    // The match ignores case, so "a/B.CLASS" also returns false.
    return !lastSegment.utf8().endsWith(".class", ignoreCase = true)
}
