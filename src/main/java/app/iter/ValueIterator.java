/*
 * Iterator that also exposes a current value through getValue.
 */
package app.iter;

import java.util.Iterator;

public interface ValueIterator extends Iterator {
    Object getValue();
}
