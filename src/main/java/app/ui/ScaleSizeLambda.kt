/*
 * The constructor used sets kind, which chooses what invoke does. Kind 0 scales an incoming Size
 * and writes it to the state holder. Kind 1 turns a Long into a difference from f(), divided by
 * scale, and passes it to p and i.
 */
package app.ui

import C.q0_2
import C.x0_2
import androidx.compose.ui.geometry.Size
import r.D0_2
import kotlin.math.roundToLong

class ScaleSizeLambda : (Any?) -> Any? {
    val kind: Int
    val scale: Float
    val target: Any?

    constructor(q: q0_2<Size>, scale: Float) {
        kind = 0
        this.scale = scale
        target = q
    }

    constructor(keyGestureEvent: D0_2<*>, frqInterval: Float) {
        kind = 1
        target = keyGestureEvent
        scale = frqInterval
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(o: Any?): Any? =
        when (kind) {
            0 -> (o as Size).let { zoom ->
                val newSize = Size(
                    width = zoom.width * scale,
                    height = zoom.height * scale
                )
                val q = target as q0_2<Size>
                // The state is written only on a change, so repeated equal input causes no update;
                // with scale 2, Size(10, 5) stores 20 x 10 once.
                if (q.value.width != newSize.width || q.value.height != newSize.height) q.value = newSize
                Unit
            }
            else -> (o as Long).let { x ->
                val keyGestureEvent = target as D0_2<*>
                if (!keyGestureEvent.h()) {
                    val wFrFilter = keyGestureEvent.g
                    // When f() returns Long.MIN_VALUE, x is handed to g and the flag is set, so
                    // the first difference comes from the value g received.
                    if (wFrFilter.f() == Long.MIN_VALUE) {
                        wFrFilter.g(x)
                        (keyGestureEvent.a.b as x0_2<Boolean>).value = true
                    }
                    var fRequested = x - wFrFilter.f()
                    val isLivePlayback = scale == 0f
                    // A difference of 1000 with scale 2 gives 500; a scale of 0 skips the division
                    // and passes true as isLivePlayback.
                    if (scale != 0f) fRequested = (fRequested.toDouble() / scale).roundToLong()
                    keyGestureEvent.p(fRequested)
                    keyGestureEvent.i(fRequested, isLivePlayback)
                }
                Unit
            }
        }
}
