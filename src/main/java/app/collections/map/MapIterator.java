/*
 * Holds iteration state over a MapBuilder. index walks the builder's slots and skips those whose
 * key is negative, lastReturned marks the slot that remove deletes, and expectedModCount is
 * compared with the builder's modCount to detect outside changes. getShortAt reuses the same
 * fields: it reads a short from the ByteBuffer in map at lastReturned plus position, and only
 * while position is below expectedModCount, otherwise returning 0.
 */
package app.collections.map;

import builder.MapBuilder;

import chart.AxisModel;

import java.nio.ByteBuffer;
import java.util.ConcurrentModificationException;

// Serves both as a reader over a ByteBuffer table and as an iterator over a MapBuilder.
public abstract class MapIterator {
    public int index;
    public int lastReturned;
    public int expectedModCount;
    public Object map;

    public MapIterator() {
        if (AxisModel.obtain == null) {
            AxisModel.obtain = new AxisModel(3);
        }
    }

    public int getShortAt(int position) {
        return position < this.expectedModCount ? ((ByteBuffer) this.map).getShort(this.lastReturned + position) : 0;
    }

    public void checkForComodification() {
        if (((MapBuilder) this.map).modCount != this.expectedModCount) {
            throw new ConcurrentModificationException();
        }
    }

    public void skipUnsetElements() {
        while (this.index < ((MapBuilder) this.map).size && ((MapBuilder) this.map).keys[this.index] < 0) {
            this.index++;
        }
    }

    public boolean hasNext() {
        return this.index < ((MapBuilder) this.map).size;
    }

    public void remove() {
        checkForComodification();
        if (this.lastReturned == -1) {
            throw new IllegalStateException("Call next() before removing element from the iterator.");
        }
        MapBuilder builder = (MapBuilder) this.map;
        builder.ensureWritable();
        builder.removeAt(this.lastReturned);
        // Resetting to -1 makes a second remove without an intervening next throw
        // IllegalStateException.
        this.lastReturned = -1;
        // Re-syncing with the builder's modCount keeps this iterator's own removal from tripping
        // checkForComodification.
        this.expectedModCount = builder.modCount;
    }

    /**
     * Skips the AxisModel setup that the no-argument constructor performs.
     */
    public MapIterator(int marker) {
    }
}
