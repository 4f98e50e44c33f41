/*
 * Implements unrelated interfaces in one class: a window-insets listener, menu callbacks, a chart
 * value formatter, decay and spring animation specs, and a text offset mapping. Each secondary
 * constructor fixes kind and builds the matching delegate. Each override then casts delegate to
 * the single type it needs. Calling a method that does not fit the way the instance was built
 * therefore throws ClassCastException. In this class, kind is read only by get(), and
 * createDelegate reads the kind passed to it.
 */
package app.core2

import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.unit.Density
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import C.D0_2
import app.input.MaskTransformation
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import k.d0_2
import q.m0_2
import q.n0_2
import q.t0_2
import r.O0_2

open class MultiTypeHolder(
    val kind: Int,
    var delegate: Any?,
) : f5.a_2, OnApplyWindowInsetsListener, d0_2, j.n_2, r.F_2, r.t_2, O0_2, OffsetMapping {
    /**
     * Kind 12 holds the m0_2 calculator that the decay methods getDurationNanos, getTargetValue
     * and the two FromNanos methods read.
     */
    constructor(density: Density) : this(12, m0_2(density, t0_2.a))

    constructor(modes: IntArray, positions: FloatArray, values: Array<FloatArray>) : this(
        15, buildArcs(modes, positions, values),
    )

    constructor(kind: Int) : this(kind, createDelegate(kind))

    constructor(trackers: x1.i_2) : this(21, createControllers(trackers))

    /**
     * Kind 3 builds a pool with no core threads, no thread limit, a 60-second idle timeout and a
     * SynchronousQueue. Each task that finds no idle thread therefore starts a new one.
     */
    constructor(a: f6.a_2) : this(
        3, ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, SynchronousQueue(), a),
    )

    constructor(dampingRatio: Float, stiffness: Float, threshold: r.s_2?) : this(
        18, buildSpringSpec(dampingRatio, stiffness, threshold),
    )

    /**
     * Kind 16 holds a single spring with a fixed 0.01f threshold. get() returns that same spring
     * for every index.
     */
    constructor(dampingRatio: Float, stiffness: Float) : this(16, r.G_2(dampingRatio, stiffness, 0.01f))

    override fun a(): Boolean {
        return false
    }

    override fun b(initialValue: r.s_2, targetValue: r.s_2, initialVelocity: r.s_2): Long {
        return (delegate as p3.b_2).b(initialValue, targetValue, initialVelocity)
    }

    override fun c(menu: j.h, closeAll: Boolean) {
        if (menu is j.s_2) {
            menu.v.j().c(false)
        }
        val callback = (delegate as k.h).m
        callback?.c(menu, closeAll)
    }

    override fun d(value: Float, axis: R4.c_2): CharSequence {
        val format: String = (delegate as DecimalFormat).format(value)
        return format
    }

    override fun e(menu: j.h, item: j.i_2) {
        (delegate as j.e_2).n.removeCallbacksAndMessages(menu)
    }

    /**
     * Returns false for the presenter's own menu k. Other menus are passed to the presenter's
     * callback m, and the result is false when m is absent.
     */
    override fun g(menu: j.h): Boolean {
        val presenter = delegate as k.h
        if (menu === presenter.k) {
            return false
        }
        val callback = presenter.m
        if (callback != null) {
            return callback.g(menu)
        }
        return false
    }

    override fun get(index: Int): r.E_2 {
        return when (kind) {
            16 -> delegate as r.G_2
            else -> delegate as r.E_2
        }
    }

    override fun getAbsVelocityThreshold(): Float {
        return 0.0f
    }

    override fun getDurationNanos(value: Float, velocity: Float): Long {
        // The exponential result is in milliseconds and is truncated to a whole number before
        // being scaled by 1,000,000 to nanoseconds.
        return (Math.exp((delegate as m0_2).b(velocity) / (n0_2.a - 1.0)) * 1000.0).toLong() * 1000000L
    }

    override fun getTargetValue(value: Float, velocity: Float): Float {
        val calculator = delegate as m0_2
        val d1 = calculator.b(velocity)
        val d2: Double = n0_2.a
        val distanceScale = (calculator.a * calculator.c).toDouble()
        val distance: Float = (Math.exp(d2 / (d2 - 1.0) * d1) * distanceScale).toFloat()
        // The distance is applied in the direction of velocity. A velocity of zero has signum 0,
        // so the start value comes back unchanged.
        return Math.signum(velocity) * distance + value
    }

    override fun getValueFromNanos(playTimeNanos: Long, value: Float, velocity: Float): Float {
        val millis = playTimeNanos / 1000000L
        val info = (delegate as m0_2).a(velocity)
        val duration = info.c
        // A zero duration counts as finished instead of dividing by zero. For example, 150 ms into
        // a 300 ms fling gives a progress of 0.5.
        val progress: Float = if (duration > 0L) millis.toFloat() / duration else 1.0f
        return Math.signum(info.a) * info.b * q.b_2.a(progress).a + value
    }

    override fun getVelocityFromNanos(playTimeNanos: Long, value: Float, velocity: Float): Float {
        val millis = playTimeNanos / 1000000L
        val info = (delegate as m0_2).a(velocity)
        val duration = info.c
        val result = q.b_2.a(if (duration > 0L) millis.toFloat() / duration else 1.0f)
        // The curve's slope is divided by the duration in the same millisecond units used for
        // progress, and multiplying by 1000 turns it into a per-second velocity.
        return Math.signum(info.a) * result.b * info.b / duration * 1000.0f
    }

    override fun h(playTimeNanos: Long, initialValue: r.s_2, targetValue: r.s_2, initialVelocity: r.s_2): r.s_2 {
        return (delegate as p3.b_2).h(playTimeNanos, initialValue, targetValue, initialVelocity)
    }

    override fun i(menu: j.h, item: j.i_2) {
        val cascadingMenu = delegate as j.e_2
        val handler = cascadingMenu.n
        // Drops every pending callback first. The submenu step is then rescheduled 200 ms ahead,
        // tagged with menu, so e() can cancel it with removeCallbacksAndMessages(menu).
        handler.removeCallbacksAndMessages(null)
        val infos = cascadingMenu.p
        val size = infos.size
        var index = 0
        // Position of the entry that shows this menu, or -1.
        while (true) {
            if (index >= size) {
                index = -1
                break
            }
            if (menu === (infos[index] as j.d_2).b) {
                break
            }
            index++
        }
        if (index == -1) {
            return
        }
        // The runnable gets the entry after the one showing menu, or null when menu is the last
        // one.
        index++
        val nextInfo = if (index < infos.size) infos[index] as j.d_2 else null
        val runnable = V0.s_2(this, nextInfo, item, menu)
        val nextMillis: Long = SystemClock.uptimeMillis() + 200L
        cascadingMenu.n.postAtTime(runnable, menu, nextMillis)
    }

    override fun j(playTimeNanos: Long, initialValue: r.s_2, targetValue: r.s_2, initialVelocity: r.s_2): r.s_2 {
        return (delegate as p3.b_2).j(playTimeNanos, initialValue, targetValue, initialVelocity)
    }

    override fun l(initialValue: r.s_2, targetValue: r.s_2, initialVelocity: r.s_2): r.s_2 {
        return (delegate as p3.b_2).l(initialValue, targetValue, initialVelocity)
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val coordinatorLayout = delegate as CoordinatorLayout
        // Work happens only when the insets have changed, which avoids repeated layout requests
        // for identical insets.
        if (coordinatorLayout.v != insets) {
            coordinatorLayout.v = insets
            val hasInset = insets.a() > 0
            coordinatorLayout.w = hasInset
            // The view skips drawing only when there is no top inset and no background.
            coordinatorLayout.setWillNotDraw(!hasInset && coordinatorLayout.background == null)
            val impl = insets.a
            if (!impl.k()) {
                val childCount = coordinatorLayout.childCount
                // Stops at the first child with a behavior once the insets are consumed.
                for (index in 0 until childCount) {
                    val childAt: View = coordinatorLayout.getChildAt(index)
                    if (childAt.fitsSystemWindows && (childAt.layoutParams as g0.d_2).a != null && impl.k()) {
                        break
                    }
                }
            }
            coordinatorLayout.requestLayout()
        }
        return insets
    }

    /**
     * Two separators are inserted into the text, and offsets are clamped at maxLength. For
     * example, with separators at 2 and 4 and maxLength 8, the offsets 1, 3, 6 and 10 map to 1, 4,
     * 8 and 10.
     */
    override fun originalToTransformed(offset: Int): Int {
        val mask = delegate as MaskTransformation
        if (offset < mask.firstSeparatorIndex) {
            return offset
        }
        if (offset < mask.secondSeparatorIndex) {
            return offset + 1
        }
        val maxLength = mask.maxLength
        if (offset <= maxLength) {
            return offset + 2
        }
        return maxLength + 2
    }

    /**
     * Inverts originalToTransformed, so a cursor placed on a separator snaps to the character
     * before it. Using the same mask, the offsets 2, 4, 7 and 11 map back to 2, 3, 5 and 8.
     */
    override fun transformedToOriginal(offset: Int): Int {
        val mask = delegate as MaskTransformation
        if (offset <= mask.firstSeparatorIndex) {
            return offset
        }
        if (offset <= mask.secondSeparatorIndex + 1) {
            return offset - 1
        }
        val maxLength = mask.maxLength
        if (offset <= maxLength + 1) {
            return offset - 2
        }
        return maxLength
    }

    companion object {
        private fun buildArcs(
            modes: IntArray,
            positions: FloatArray,
            values: Array<FloatArray>,
        ): Array<Array<r.u_2>?> {
            // Each arc spans a pair of neighbouring positions, so values needs one row per
            // position, which is one more row than arcs has.
            val length = positions.size - 1
            val arcs = arrayOfNulls<Array<r.u_2>>(length)
            var previousFlip = 1
            var mode = 1
            for (index in 0 until length) {
                // Modes 1 and 2 are remembered; mode 3 flips between them; unknown values keep the last mode.
                when (modes[index]) {
                    0 -> mode = 3
                    1 -> {
                        previousFlip = 1
                        mode = previousFlip
                    }
                    2 -> {
                        previousFlip = 2
                        mode = previousFlip
                    }
                    3 -> {
                        // For example, the modes [1, 3, 3] yield 1, 2, 1. Modes 0, 4 and 5 leave
                        // previousFlip untouched.
                        previousFlip = if (previousFlip != 1) 1 else 2
                        mode = previousFlip
                    }
                    4 -> mode = 4
                    5 -> mode = 5
                }
                val points = values[index]
                // Each segment takes two floats from each of the two rows. For example, a row of 4
                // values gives 2 segments.
                val segmentCount = points.size / 2 + points.size % 2
                val segment = Array(segmentCount) { segmentIndex ->
                    val offset = segmentIndex * 2
                    r.u_2(
                        mode,
                        positions[index],
                        positions[index + 1],
                        values[index][offset],
                        values[index][offset + 1],
                        values[index + 1][offset],
                        values[index + 1][offset + 1],
                    )
                }
                arcs[index] = segment
            }
            return arcs
        }

        private fun createDelegate(kind: Int): Any? {
            when (kind) {
                1 -> {
                    // Formats with at most two decimals and marks negatives with U+2212 rather
                    // than a hyphen. For example, 3.14159 becomes "3.14" and -1.5 becomes "−1.5".
                    val format = DecimalFormat("#.##;\u2212#.##")
                    format.roundingMode = RoundingMode.HALF_UP
                    return format
                }
                4 -> return LinkedHashSet<Any?>()
                10 -> return null
                // Messages posted to this handler are asynchronous, so sync barriers on the main
                // looper do not hold them back.
                19 -> return Handler.createAsync(Looper.getMainLooper())
                else -> return i6.l_2(h6.d_2.i)
            }
        }

        private fun createControllers(trackers: x1.i_2): List<w1.e_2> {
            // Eight controllers are built, four of them over trackers.d. The last one uses the
            // connectivity service obtained from trackers.a.
            return listOf<w1.e_2>(
                w1.d_2(trackers.b, 0),
                w1.d_2(trackers.c),
                w1.d_2(trackers.e, 4),
                w1.d_2(trackers.d, 2),
                w1.d_2(trackers.d, 3),
                w1.g_2(trackers.d),
                w1.f_2(trackers.d),
                v1.g_2(trackers.a.getSystemService("connectivity") as ConnectivityManager),
            )
        }

        /**
         * With a threshold, the method builds one spring per index below threshold.b(), each with
         * that index's threshold. Without one, it uses a kind 16 holder. Either result is wrapped
         * in p3.b_2, which the p3.b_2 delegating overrides then call.
         */
        private fun buildSpringSpec(dampingRatio: Float, stiffness: Float, threshold: r.s_2?): p3.b_2 {
            val animations =
                if (threshold != null) {
                    val holder = D0_2()
                    holder.i = (0 until threshold.b()).map { r.G_2(dampingRatio, stiffness, threshold.a(it)) }
                    holder
                } else {
                    MultiTypeHolder(dampingRatio, stiffness)
                }
            return p3.b_2(animations)
        }
    }
}
