package app.bits

import C.D0_2
import app.core2.p_2
import r6.z_2

/**
 * Bit set of unlimited size built as a chain of 64-bit words:
 * bits 0..63 are kept in current, higher bits in a nested set kept in storage.
 * When created from a source, the object instead reads header lines from that source.
 */
class NestedBitSet {
    private var current = 0L
    private var storage: Any? = null
    private var isPlaceholder = false
    constructor() : super() {
        isPlaceholder = false
        current = 0L
    }

    /*
    Header reader: storage holds the source, current holds the number of bytes
    that may still be read (256 KiB at start).
     */
    constructor(src : z_2) : super() {
        isPlaceholder = true
        storage = src
        // 1024 * 256 = 262144 bytes may be read before the header limit is used up.
        current = 1024L*256L
    }
    private fun allocateStorage() {
        if (storage==null) {
            storage = NestedBitSet()
        }
    }
    /**
     * An index of 64 or more recurses with i - 64, so bit 100 is bit 36 of the first nested set.
     * Reading a high bit allocates empty nested sets.
     */
    fun getBit(idx: Int) : Boolean = if (idx>=64) {
        allocateStorage()
        (storage as NestedBitSet).getBit(idx-64)
    } else {
        // Negative indexes are not rejected; shl uses only the low six bits of the count.
        val mask  = 1L shl idx
        val r = (current and mask) != 0L
        r
    }

    fun clearBit(i: Int) {
        if (i>=64) {
            // No nested set is allocated here, since a missing nested set already means those bits
            // are clear.
            val s = storage as NestedBitSet?
            s?.clearBit(i-64)
        } else {
            val mask  = 1L shl i
            val mask2 = mask.inv()
            current = (current and mask2)
        }
    }
    fun clearAll() {
        current = 0L
        val s = storage as NestedBitSet?
        s?.clearAll()
    }
    fun setBit(i: Int) {
         if (i>=64) {
             allocateStorage()
             (storage as NestedBitSet).setBit(i-64)
         } else {
             val mask  = 1L shl i
             current = (current or mask)
         }
    }
    /**
     * Example: with bits 1, 3 and 70 set, i = 72 gives 2 from this word plus 1 from the nested set
     * (bit 6 below 8), so 3.
     */
    fun countBitsBelow(i: Int) : Int {
        val s = storage as NestedBitSet?
        if (s==null) {
            // no nested set: only the bits of this word count
            return if (i>=64) java.lang.Long.bitCount(current) else {
                // if i is less than 64 count only the bits below it
                val mask = (1L shl i) - 1L
                java.lang.Long.bitCount(current and mask)
            }
        } else {
            // nested set present
            if (i<64) {
                val mask = (1L shl i) - 1L
                // bits below i in this word
                return java.lang.Long.bitCount(current and mask)
            }
            return s.countBitsBelow(i-64) + java.lang.Long.bitCount(current)
        }
    }
    /**
     * Removes a bit at the specified index, returning the bit's previous state.
     * All higher bits move down by one position; bit 0 of the nested set
     * moves into bit 63 of this word.
     *
     * @param i The position of the bit to remove.
     * @return The state (true for 1, false for 0) of the bit that was removed.
     */
    fun removeBit(i: Int): Boolean  {
        if (i >= 64) {
            allocateStorage() // Ensure the nested set is initialized
            val nestedBitSet = storage as NestedBitSet
            val ret = nestedBitSet.removeBit(i - 64)
            return ret
        } else {
            val mask = 1L shl i

            val r = (current and mask) != 0L

            // Clear the bit at the specified index
            current = current and mask.inv()

            // Keep the bits below the index, move the bits above it down by one
            val tmp = current and (mask - 1L)
            // Bit i and all bits below it are zero here, so the bit rotated into 63 is always 0.
            // Example: 0b1011 with i = 1 becomes 0b101.
            current = (current and (mask - 1L).inv()).rotateRight(1)
            current = current or tmp

            val nestedBitSet = storage as NestedBitSet?
            if (nestedBitSet==null) return r

            // Bit 0 of the nested set fills bit 63, then the nested set shifts down; it stays
            // allocated even when empty.
            val highestBit = nestedBitSet.getBit(0)
            if (highestBit) setBit(63)
            nestedBitSet.removeBit(0)
            return r
        }
    }

    /**
     * Reads header lines until an empty line; a line is split at the first ':' after its first character.
     */
    fun readHeaders(): p_2 {
        val bb = storage as z_2
        val hh = D0_2(8, false)

        do {
            val keyvalue = bb.D(current)
            // Each line's length is taken from the remaining budget. The empty terminating line
            // subtracts nothing.
            current -= keyvalue.length
            if (keyvalue.isEmpty()) {
                break
            }

            // The search starts at 1, so ":path:/x" gives name ":path" and value "/x". Values are
            // not trimmed, so "Host: x" keeps " x".
            var delimPos = keyvalue.indexOf(':', 1)
            if (delimPos == -1) {
                // A line without a later ':' is stored under an empty name, with one leading ':'
                // dropped.
                val value = if (keyvalue[0] == ':') keyvalue.substring(1) else keyvalue
                hh.f("", value)
            } else {
                val name = keyvalue.substring(0, delimPos)
                val value = keyvalue.substring(delimPos + 1)
                hh.f(name, value)
            }

        } while (true)
        return hh.i()
    }

    override fun toString(): String {
        if (isPlaceholder) return super.toString()

        val s = storage as NestedBitSet?
        if (s==null) {
            return java.lang.Long.toBinaryString(current)
        } else {
            // Nested words print first, separated by "xx"; toBinaryString drops leading zeros, so
            // only "xx" marks word boundaries.
            return s.toString() + "xx" + java.lang.Long.toBinaryString(current)
        }
    }

}
