/*
 * Exposes one of three receiver properties through the property-reference API, chosen by kind.
 * get() covers all three, but set() always writes TextPaint.textAlign and needs a Paint.Align
 * value.
 */
package app.ui

import android.graphics.Paint
import android.text.TextPaint
import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Bound property reference; [kind] selects the property:
 *   0 state value (get) | 1 Paint.strokeCap (get) | 2 TextPaint.textAlign (get/set)
 */
class TextAlignPropertyRef(
    flags: Int,
    @JvmField val kind: Int,
    owner: Class<*>,
    receiver: Any?,
    name: String,
    signature: String,
) : MutablePropertyReference0Impl(receiver, owner, name, signature, flags) {

    override fun get(): Any? = when (kind) {
        0 -> (receiver as androidx.compose.runtime.MutableState<*>).value
        // Every kind other than 0 and 1 reads textAlign.
        1 -> (receiver as Paint).strokeCap
        else -> (receiver as TextPaint).textAlign
    }

    override fun set(value: Any?) {
        (receiver as TextPaint).textAlign = value as Paint.Align
    }
}
