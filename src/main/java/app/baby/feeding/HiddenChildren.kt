/*
 * Maps visible child indexes to real positions in a parent whose hidden children are marked in a
 * NestedBitSet, with a separate list of hidden views. The constructor always sets kind to 1, so
 * toString always takes its first branch. getOffset, getChildAt and getChildCount read the parent
 * held by the ChildrenHost in primary.
 */
package app.baby.feeding

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.bits.ChildrenHost
import app.bits.NestedBitSet

/** The child view bookkeeping (kind 1) that had been merged into PumpingRecordStore. */
class HiddenChildren {
    @JvmField
    val kind: Int

    @JvmField
    val primary: Any

    @JvmField
    val secondary: Any

    @JvmField
    val tertiary: Any

    constructor(childrenHost: ChildrenHost) {
        kind = 1
        primary = childrenHost
        secondary = NestedBitSet()
        tertiary = ArrayList<View>()
    }

    // Finds the child position for the given visible index, skipping hidden children
    fun getOffset(index: Int): Int {
        // A negative index has no position; an index that the loop runs past childCount also
        // yields -1.
        if (index < 0) {
            return -1
        }
        val childCount = (primary as ChildrenHost).parent.childCount
        var offset = index
        while (offset < childCount) {
            val bucket = secondary as NestedBitSet
            // diff is how far index still is from offset minus countSetBefore(offset). For
            // example, if only bit 1 is set and index is 1, then offset 1 gives diff 1-(1-0)=0,
            // the set bit at 1 is skipped, and the result is 2.
            val diff = index - (offset - bucket.countSetBefore(offset))
            if (diff == 0) {
                while (bucket.isSet(offset)) {
                    offset++
                }
                return offset
            }
            offset += diff
        }
        return -1
    }

    fun getChildAt(index: Int): View? {
        return (primary as ChildrenHost).parent.getChildAt(index)
    }

    fun getChildCount(): Int {
        return (primary as ChildrenHost).parent.childCount
    }

    @Suppress("UNCHECKED_CAST")
    fun unhideView(view: View) {
        // Only a view that was in the hidden list is passed on to RecyclerView.r.
        if ((tertiary as ArrayList<View>).remove(view)) {
            RecyclerView.r(view)
        }
    }

    override fun toString(): String {
        return when (kind) {
            1 -> (secondary as NestedBitSet).toString() + ", hidden list:" + (tertiary as ArrayList<*>).size
            else -> super.toString()
        }
    }
}
