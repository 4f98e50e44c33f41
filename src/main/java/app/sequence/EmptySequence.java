/*
 * Shared sequence with no elements: take and drop return the same single instance for any count,
 * even a negative one, and iteration uses the library's empty iterator.
 */
package app.sequence;

import java.util.Iterator;
import kotlin.collections.EmptyIterator;

public final class EmptySequence implements Sequence, SliceableSequence {

    public static final EmptySequence INSTANCE;

    @Override
    public Sequence drop(int count) {
        return (Sequence) INSTANCE;
    }

    @Override
    public Iterator iterator() {
        return (Iterator) EmptyIterator.INSTANCE;
    }

    @Override
    public Sequence take(int count) {
        return (Sequence) INSTANCE;
    }

    static {
        EmptySequence instance = new EmptySequence();
        INSTANCE = instance;
    }
}
