/*
 * Contract for anything that can hand out an element iterator.
 */
package app.sequence;

import java.util.Iterator;

public interface Sequence {

    public abstract Iterator iterator();
}
