/*
 * A ListIterator over a java.util.List that reads and writes through to the list at a public
 * cursor, which starts wherever the caller places it. next and previous record the index they
 * returned in lastIndex, and remove and set then act on that index; add inserts at the cursor and
 * steps past the new element.
 */
package app.collections;

import java.util.List;
import java.util.ListIterator;

import markers.MutableListMarker;

public final class ListCursor implements ListIterator, MutableListMarker {
    public final List list;
    public int cursor;
    /**
     * Index of the element most recently returned by next or previous; -1 until one of them is
     * called.
     */
    private int lastIndex = -1;

    public ListCursor(int initialPosition, List list) {
        this.list = list;
        this.cursor = initialPosition;
    }

    @Override // java.util.ListIterator
    public final void add(Object object) {
        this.list.add(this.cursor, object);
        // Stepping past the inserted element keeps it out of the next call to next: adding x at
        // cursor 2 in [a,b,c] gives [a,b,x,c], and next then returns c.
        this.cursor++;
    }

    @Override // java.util.Iterator, java.util.ListIterator
    public final boolean hasNext() {
        return this.cursor < this.list.size();
    }

    @Override // java.util.ListIterator
    public final boolean hasPrevious() {
        return this.cursor > 0;
    }

    @Override // java.util.ListIterator
    public final Object next() {
        int index = this.cursor;
        this.cursor = index + 1;
        this.lastIndex = index;
        return this.list.get(index);
    }

    @Override // java.util.ListIterator
    public final int nextIndex() {
        return this.cursor;
    }

    @Override // java.util.ListIterator
    public final Object previous() {
        int index = this.cursor - 1;
        // The cursor moves back before the read, so previous right after next returns the same
        // element: from cursor 1, next and then previous both read index 1.
        this.cursor = index;
        this.lastIndex = index;
        return this.list.get(index);
    }

    @Override // java.util.ListIterator
    public final int previousIndex() {
        return this.cursor - 1;
    }

    @Override // java.util.Iterator, java.util.ListIterator
    public final void remove() {
        // Removes the element last returned by next() or previous() and moves the cursor onto its index.
        int index = this.lastIndex;
        // After a forward next, the following next then returns the element that slid into the
        // removed slot.
        this.cursor = index;
        this.list.remove(index);
    }

    @Override // java.util.ListIterator
    public final void set(Object object) {
        // Replaces the element last returned by next() or previous().
        this.list.set(this.lastIndex, object);
    }
}
