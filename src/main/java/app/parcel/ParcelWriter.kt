/*
 * Reads and writes keyed entries in an Android Parcel, each laid out as a length int, a key int,
 * then the payload, with the length counted from the entry's first byte. seekKey walks forward
 * through the entries in ascending key order. beginEntry back-fills the previous entry's length
 * once the next entry begins. fork makes a child writer bounded to the entry just found.
 */
package app.parcel

import android.os.Parcel
import android.util.SparseIntArray
import androidx.collection.ArrayMap

class ParcelWriter : ProfileInfo {

    val parcel: Parcel
    val startPosition: Int
    val endPosition: Int
    var position: Int
    var currentKey = -1
    var lastKey = -1

    val offsets = SparseIntArray()
    val prefix: String


    constructor(
        parcel: Parcel,
        startPosition: Int,
        endPosition: Int,
        prefix: String,
        customEncoders: e_2,
        customDecoders: e_2,
        values: e_2
    ) : super(customEncoders, customDecoders, values) {
        this.parcel = parcel
        this.startPosition = startPosition
        this.endPosition = endPosition
        this.position = startPosition
        this.prefix = prefix
    }

    constructor(parcel: Parcel) :
            this(parcel, parcel.dataPosition(), parcel.dataSize(), "", e_2(0), e_2(0), e_2(0))

    /**
     * The child ends at this.position, which after seekKey is the end of the found entry, or at
     * endPosition if nothing has been read yet.
     */
    override fun fork(): ParcelWriter {
        return ParcelWriter(
            parcel,
            parcel.dataPosition(),
            if (this.position == startPosition) this.endPosition else this.position,
            "$prefix  ",
            this.encoders,
            this.decoders,
            this.values
        )
    }

    /**
     * Keys must ascend. Each read leaves the parcel at the payload and moves position to the next
     * entry: a length of 20 at offset 100 gives position 120 and the payload at 108.
     */
    override fun seekKey(key: Int): Boolean {
        // Walk the entries until the key is found or a larger key is reached.
        while (position < endPosition) {
            if (this.currentKey == key) {
                return true
            }
            if (currentKey > key) {
                return false
            }
            parcel.setDataPosition(this.position)
            this.position += parcel.readInt()
            this.currentKey = parcel.readInt()
        }
        return this.currentKey == key
    }

    /**
     * If lastKey 2 began at offset 40 and dataPosition is now 64, this writes 24 at offset 40. The
     * newest entry's length stays 0 until the next call.
     */
    override fun beginEntry(key: Int) {
        // Finish writing the previous key if any.
        if (lastKey >= 0) {
            val startPosition = offsets[lastKey]
            val position = parcel.dataPosition()
            parcel.setDataPosition(startPosition)
            parcel.writeInt(position - startPosition)
            parcel.setDataPosition(position)
        }
        lastKey = key
        offsets.put(key, parcel.dataPosition())
        // placeholder + key
        parcel.writeInt(0)
        parcel.writeInt(key)
    }

}
