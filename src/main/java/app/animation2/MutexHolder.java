/*
 * Pairs an atomic owner reference, which starts as null, with a V5.d_2 queue.
 */
package app.animation2;

import java.util.concurrent.atomic.AtomicReference;

public final class MutexHolder {

    public final AtomicReference owner = new AtomicReference(null);
    public final V5.d_2 queue = new V5.d_2();

}
