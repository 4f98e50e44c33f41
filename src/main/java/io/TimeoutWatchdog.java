/*
 * A thread that loops, taking an AsyncTimeout from PreferenceStore.awaitTimeout while holding
 * AsyncTimeout.lock, then firing it.
 */
package io;

import app.profile.PreferenceStore;
import java.util.concurrent.locks.ReentrantLock;

public final class TimeoutWatchdog extends Thread {
    public TimeoutWatchdog(String str) {
        super(str);
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        while (true) {
            // An InterruptedException is ignored and the loop simply goes on.
            try {
                AsyncTimeout awaitTimeout;
                ReentrantLock reentrantLock = AsyncTimeout.lock;
                reentrantLock.lock();
                try {
                    // awaitTimeout is called while holding AsyncTimeout.lock; a null result means
                    // nothing is fired on this pass, and the loop tries again.
                    awaitTimeout = PreferenceStore.awaitTimeout();
                    // The queue has drained: this watchdog stops.
                    if (awaitTimeout == AsyncTimeout.head) {
                        AsyncTimeout.head = null;
                        return;
                    }
                } finally {
                    reentrantLock.unlock();
                }
                // timedOut runs after the lock is released, so a slow callback, such as closing a
                // socket, does not hold up other threads that need the lock.
                if (awaitTimeout != null) {
                    awaitTimeout.timedOut();
                }
            } catch (InterruptedException unused) {
            }
        }
    }
}
