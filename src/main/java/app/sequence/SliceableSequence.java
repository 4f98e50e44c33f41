/*
 * Sequence that also offers drop and take by element count.
 */
package app.sequence;

public interface SliceableSequence extends Sequence {

    public abstract Sequence drop(int count);

    public abstract Sequence take(int count);
}
