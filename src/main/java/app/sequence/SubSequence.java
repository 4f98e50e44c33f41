/*
 * Sequence layered on another one with a non-negative count, in two behaviours picked by kind: 0,
 * or anything else. Depending on kind, drop and take fold the counts into one layer, wrap this
 * layer again, return a SubSequence2, return this, or end in the empty sequence.
 */
package app.sequence;

import java.util.Iterator;

public final class SubSequence implements Sequence, SliceableSequence {

    public final Sequence sequence;

    public final int count;

    public final int kind;

    /**
     * Both constructor branches store the same fields and reject a negative count with
     * IllegalArgumentException; kind 0 takes the default branch.
     */
    public SubSequence(Sequence sequence, int count, int kind) {
        this.kind = kind;

        switch (kind) {
            case 1: {
                this.sequence = sequence;
                this.count = count;

                if (count < 0) {
                    String message = strings.StringConcat.concat("count must be non-negative, but was ", count, '.');
                    throw new IllegalArgumentException(message.toString());
                }
                return;
            }

            default:
                this.sequence = sequence;
                this.count = count;

                if (count < 0) {
                    String message = strings.StringConcat.concat("count must be non-negative, but was ", count, '.');
                    throw new IllegalArgumentException(message.toString());
                }
                return;
        }
    }


    @Override
    public Sequence drop(int count) {
        switch (kind) {
            case 0: {
                int current = this.count;
                // Counts 3 and 4 give a SubSequence2 with 3 and 7; if the sum overflows int, e.g.
                // MAX_VALUE plus 1, this layer is nested instead.
                int total = current + count;
                return total < 0 ? new SubSequence(this, count, 1) : new SubSequence2(this.sequence, current, total);
            }
            default:
                // A smaller count makes a new kind-1 layer over the source; an equal or larger one
                // keeps this.
                return count < this.count ? new SubSequence(this.sequence, count, 1) : this;
        }
    }

    @Override
    public Sequence take(int count) {
        switch (kind) {
            case 0: {
                int total = this.count + count;
                if (total < 0) {
                    return new SubSequence(this, count, 0);
                }
                return new SubSequence(this.sequence, total, 0);
            }
            default:
                int current = this.count;
                // When count reaches this layer's count, e.g. 5 on a count of 5, nothing remains
                // and the empty sequence is returned.
                if (count >= current) {
                    return (Sequence) EmptySequence.INSTANCE;
                }
                return new SubSequence2(this.sequence, count, current);
        }
    }

    @Override
    public Iterator iterator() {
        switch (kind) {
            case 0: {
                return (Iterator) (new SubSequenceIterator(this));
            }
            default:
                return (Iterator) (new SubSequenceIterator(this, (byte) 0));
        }
    }
}
