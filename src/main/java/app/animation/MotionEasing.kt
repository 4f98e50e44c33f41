/*
 * Holds shared interpolators and helpers for animations: lerp maps a fraction onto start..end,
 * clampedLerp first rescales the fraction inside a [min, max] window, and lerpInt rounds the
 * result to an Int.
 */
package app.animation

import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import app.interpolator.TableInterpolator

object MotionEasing {
    val linearInterpolator = LinearInterpolator()

    val standardEasing = TableInterpolator(TableInterpolator.STANDARD_VALUES)
    val accelerateEasing = TableInterpolator(TableInterpolator.ACCELERATE_VALUES)
    val decelerateEasing = TableInterpolator(TableInterpolator.DECELERATE_VALUES)

    @Suppress("unused")
    private val decelerateInterpolator = DecelerateInterpolator()

    fun lerp(start: Float, end: Float, fraction: Float): Float {
        return (end - start) * fraction + start
    }

    fun clampedLerp(start: Float, end: Float, min: Float, max: Float, fraction: Float): Float {
        if (fraction <= min) {
            return start
        }

        if (fraction >= max) {
            return end
        }

        // With min 0.2 and max 0.6, a fraction of 0.4 becomes 0.5. When min equals max, the two
        // checks above return before this division is reached.
        return lerp(start, end, (fraction - min) / (max - min))
    }

    fun lerpInt(start: Int, end: Int, fraction: Float): Int {
        // Rounding happens before start is added, so lerpInt(0, 10, 0.25f) rounds 2.5 up to 3.
        return Math.round(fraction * (end - start)) + start
    }
}
