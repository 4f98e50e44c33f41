/*
 * Wraps one of four source shapes and builds a matching iterator each time iterator() is called.
 * The wrapped source is not copied. Kinds 0 to 2 follow the private constants, and any other kind
 * reads an ArrayHolder's items array through IteratorAdapter. A source of the wrong type for its
 * kind fails with ClassCastException only when iterator() runs.
 */
package app.sequence

import app.array.ArrayHolder
import app.iterators.BranchIterator
import app.text.RangesIterator
import app.text.RangesSequence
import app.tree.Branch

// Iterable view whose iterator depends on what kind of source it wraps.
class MultiIterable(
    val kind: Int,
    val source: Any?,
) : Iterable<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun iterator(): Iterator<Any?> = when (kind) {
        RANGES_ITERATOR -> RangesIterator(source as RangesSequence)
        SEQUENCE_ITERATOR -> BranchIterator(source as Branch)
        ARRAY_ITERATOR -> (source as Array<Any?>).iterator()
        else -> IteratorAdapter(((source as ArrayHolder).items as Array<Any?>).iterator())
    }

    private companion object {
        const val RANGES_ITERATOR = 0
        const val SEQUENCE_ITERATOR = 1
        const val ARRAY_ITERATOR = 2
    }
}
