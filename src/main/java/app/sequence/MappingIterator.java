/*
 * Lazily maps a TransformingSequence: each next pulls one element from the owner's underlying
 * sequence and returns the owner's transformer applied to it, while hasNext defers to the source
 * and remove always throws.
 */
package app.sequence;

import java.util.Iterator;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.markers.KMappedMarker;

public final class MappingIterator implements Iterator, KMappedMarker {

    public final TransformingSequence owner;

    public final Iterator iterator;

    public MappingIterator(TransformingSequence owner) {
        this.owner = owner;
        iterator = ((Sequence) owner.sequence).iterator();
    }

    @Override
    public boolean hasNext() {
        return iterator.hasNext();
    }

    @Override
    public Object next() {
        return ((Function1) owner.transformer).invoke(iterator.next());
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
