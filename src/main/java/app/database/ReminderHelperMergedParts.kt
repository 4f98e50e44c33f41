/*
 * Holds three standalone classes with no shared state; each keeps its inputs in four untyped slots
 * that are cast only when used. CornerOutlineShape builds a closed path with four corners on the
 * drawing context and draws it. EmojiMetadataList reads a flatbuffer's item list into a character
 * array, two chars per item, and registers each item with the object in third.
 * TransportUploaderProvider asks four providers for their values and passes them to h2.l_2.
 */
package app.database

import android.graphics.Paint
import android.graphics.Path
import android.graphics.Typeface
import java.nio.ByteBuffer
import java.util.concurrent.Executor
import kotlin.math.abs

// Library members that had been merged into ReminderHelper (a Vico corner-based shape, emoji2's
// metadata list and a datatransport provider). They are copies of library code; the real artifacts
// are used, so this file stays out of the build.

/** Vico's corner-based shape: the four slots are its corners. */
class CornerOutlineShape(var first: Any?, var second: Any?, var third: Any?, var fourth: Any?) : V4.c_2 {
    override fun a(
        context: N4.a_2, paint: Paint, path: Path, left: Float, top: Float, right: Float, bottom: Float
    ) {
        // The density read's result is discarded.
        context.i.getDensity()
        val width = right - left
        val height = bottom - top

        // With zero width or height no outline is added, but the drawPath below still runs on the
        // path as it was passed in.
        if ((width != 0f) && (height != 0f)) {
            // s keeps the sign of the shorter side and feeds the overlap scale; sa is its absolute
            // value and feeds the drawn corner sizes.
            val sa = abs(Math.min(width, height))
            val s = Math.min(width, height)
            val topLeft = first as W4.a_2
            val tl = topLeft.a(s)
            val topRight = second as W4.a_2
            val tr = topRight.a(s)
            val bottomRight = third as W4.a_2
            val br = bottomRight.a(s)
            val bottomLeft = fourth as W4.a_2
            val bl = bottomLeft.a(s)
            // Each sum pairs the two corners on one side; a zero sum divides by 1, so a 100-wide
            // top with corners 0 and 0 gives 100.
            val topSum = tl + tr
            val bottomSum = bl + br
            val leftSum = tl + bl
            val rightSum = tr + br
            // Scale all corners down evenly when neighbouring corners would overlap
            val m: Float = r1.t_2.B(
                floatArrayOf(
                    width / (if (bottomSum == 0f) 1f else bottomSum),
                    height / (if (leftSum == 0f) 1f else leftSum),
                    height / (if (rightSum == 0f) 1f else rightSum)
                ),
                width / (if (topSum == 0f) 1f else topSum)
            ).coerceAtMost(1f)

            // Now compute the positions from the scale.
            val lt = topLeft.a(sa) * m
            val rt = topRight.a(sa) * m
            val rb = bottomRight.a(sa) * m
            val lb = bottomLeft.a(sa) * m
            path.moveTo(left, top + lt)
            // Every corner adds its own arc from its start point to its end point, numbered 1 to 4
            // clockwise from the top-left, with straight edges joining them.
            topLeft.a.a(left, top + lt, left + lt, top, 1, path)
            path.lineTo(right - rt, top)
            topRight.a.a(right - rt, top, right, top + rt, 2, path)
            path.lineTo(right, bottom - rb)
            bottomRight.a.a(right, bottom - rb, right - rb, bottom, 3, path)
            path.lineTo(left + lb, bottom)
            bottomLeft.a.a(left + lb, bottom, left, bottom - lb, 4, path)
            path.close()
        }
        context.k.drawPath(path, paint)
    }
}

/** emoji2's metadata list, built from a typeface and its flatbuffer metadata. */
class EmojiMetadataList : d2.b_2<Any> {
    var first: Any? = null
    var second: Any? = null
    var third: Any? = null
    var fourth: Any? = null
    /**
     * fourth keeps the typeface, first the metadata table, third the object each item is handed
     * to.
     */
    constructor(result: Typeface, u: E0.b_2) {
        fourth = result
        first = u
        third = D0.v_2(1024)
        val listOffset = u.a(6)
        // A flatbuffer vector length: field 6's offset, then the relative jump to the vector, then
        // the length int in front of it; an absent field gives 0.
        val listLength = if (listOffset != 0) {
            val i = listOffset + u.i
            val lengthPos = (u.l as ByteBuffer).getInt(i) + i
            (u.l as ByteBuffer).getInt(lengthPos)
        } else {
            0
        }
        second = CharArray(listLength * 2)
        val rootOffset = u.a(6)
        // The same length is read again to bound the loop.
        val itemCount = if (rootOffset != 0) {
            val i = rootOffset + u.i
            val lengthPos = (u.l as ByteBuffer).getInt(i) + i
            (u.l as ByteBuffer).getInt(lengthPos)
        } else {
            0
        }
        for (charSequenceIndex in 0 until itemCount) {
            val pair = D0.y_2(this, charSequenceIndex)
            val item = pair.b()
            val index = item.a(4)
            val codepoint = if (index != 0) {
                (item.l as ByteBuffer).getInt(index + item.i)
            } else {
                0
            }
            Character.toChars(
                codepoint,
                second as CharArray,
                charSequenceIndex * 2
            )

            val b1 = pair.b()
            val lengthOffset = b1.a(16)
            val result1 = if (lengthOffset != 0) {
                val i1 = lengthOffset + b1.i
                val i2 = (b1.l as ByteBuffer).getInt(i1) + i1
                (b1.l as ByteBuffer).getInt(i2)
            } else {
                0
            }
            t5.g_2.c(
                "invalid metadata codepoint length",
                result1 > 0
            )

            val b2 = pair.b()
            val entryOffset = b2.a(16)
            val rawEntryCount = if (entryOffset != 0) {
                val i3 = entryOffset + b2.i
                val i4 = (b2.l as ByteBuffer).getInt(i3) + i3
                (b2.l as ByteBuffer).getInt(i4)
            } else {
                0
            }
            // Field 16's vector length minus one is the last index, so a length of 2 gives the
            // range 0 to 1.
            val lastIndex = rawEntryCount - 1
            (third as D0.v_2).a(pair, 0, lastIndex)
        }
    }
}

/** The datatransport provider that builds the uploader from four providers. */
class TransportUploaderProvider(var first: Any?, var second: Any?, var third: Any?, var fourth: Any?) : d2.b_2<Any> {
    /**
     * Each slot's value is cast in order to Executor, i2.d_2, h2.d_2 and j2.c_2; a slot of another
     * type fails with a ClassCastException.
     */
    override fun get(): Any {
        return h2.l_2(
            (first as o5.a_2<*>).get() as Executor,
            (second as o5.a_2<*>).get() as i2.d_2,
            (third as app.baby.feeding.H_2<*>).get() as h2.d_2,
            (fourth as o5.a_2<*>).get() as j2.c_2
        )
    }
}
