/*
 * Represents the half-open slice [startIndex, endIndex) of another sequence. take and drop return
 * narrower slices of the same source rather than wrapping this one, and iteration goes through
 * SliceIterator.
 */
package app.sequence

import app.cursor.SliceIterator

class SubSequence2(
    val source: Sequence<Any?>,
    val startIndex: Int,
    val endIndex: Int
) : Sequence<Any?>, SubSequence {

    /**
     * These checks guarantee 0 <= startIndex <= endIndex for take, drop and the iterator.
     */
    init {
        require(startIndex >= 0) { "startIndex should be non-negative, but is $startIndex" }
        require(endIndex >= 0) { "endIndex should be non-negative, but is $endIndex" }
        require(endIndex >= startIndex) {
            "endIndex should be not less than startIndex, but was $endIndex < $startIndex"
        }
    }

    /**
     * With startIndex 2 and endIndex 7, take(3) gives [2, 5), while take(5) or more returns this.
     */
    override fun take(n: Int): Sequence<Any?> = if (n >= endIndex - startIndex) {
        this
    } else {
        SubSequence2(source, startIndex, startIndex + n)
    }

    /**
     * Dropping the whole length or more gives EmptySequence. drop(2) on [2, 7) gives [4, 7).
     */
    override fun drop(n: Int): Sequence<Any?> = if (n >= endIndex - startIndex) {
        EmptySequence
    } else {
        SubSequence2(source, startIndex + n, endIndex)
    }

    override fun iterator(): Iterator<Any?> = SliceIterator(this)
}
