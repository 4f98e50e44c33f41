/*
 * Lays out children in one of two modes chosen by `id`, with `state` cast to the type that mode
 * expects. Mode 0 measures every child with the incoming constraints and writes one placeable's
 * width into a `MutableState<Dp>`, which the slider reads back as its line width. It then stacks
 * the children. Any other id measures a thumb and a track, reports sizes to an `e4_2` and leaves
 * placement to `a4_2`. A `state` of the wrong type fails the cast with `ClassCastException`.
 */
package app.timepicker

import E5.a_2
import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.offset
import kotlin.math.max
import app.collection.l_2
import app.scope.P3_2
import app.scope.a4_2
import app.scope.e4_2

internal class SliderMeasurePolicy(val id: Int, val state: Any?) : MeasurePolicy {

    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        c: Constraints
    ): MeasureResult {

        when (id) {
            0 -> {
                // Stacks the children vertically and publishes the measured width as the track width
                val placeables = measurables.map { it.measure(c) }

                // The placeable picked by the `l_2` helpers supplies the width, which is converted
                // to dp.
                val trackWidth = (l_2.w0(l_2.t0(placeables)) as Placeable).width.toDp()
                (state as MutableState<Dp>).value = trackWidth
                // The layout width is read back from the state just written and converted to whole
                // pixels.
                val width = state.value.toPx().toInt()
                // For example, children 2, 60 and 2 px high give a height of 64.
                val height = placeables.sumOf { it.height }

                return layout(width, height) {
                    var yPos = 0

                    placeables.forEach {

                        // The y positions accumulate: with those heights the children land at 0, 2
                        // and 62.
                        it.placeRelative(0, yPos)

                        yPos += it.height
                    }
                }
            }
            else -> {
                // Thumb and track of a slider, the track shortened by the thumb width
                val dotPlaceable: Placeable = measurables.first { it.layoutId == P3_2.THUMB }.measure(c)
                // The track is narrowed by the thumb width and may be shorter than the thumb. For
                // example, a maximum of 300 with a thumb of 20 leaves at most 280.
                val tickMarkPlaceable: Placeable = measurables.first { it.layoutId == P3_2.TRACK }.measure(
                    c.offset(horizontal = -dotPlaceable.width).copy(minHeight = 0)
                )

                val width = tickMarkPlaceable.width + dotPlaceable.width
                // Each child is centred vertically in the taller height. For example, a track of 4
                // in a height of 20 is placed at y 8.
                val height = max(tickMarkPlaceable.height, dotPlaceable.height)

                (state as e4_2).also {
                    it.g.g(tickMarkPlaceable.height.toFloat())
                    it.e.g(width)
                }

                // The track starts half a thumb width in. The thumb x comes from `state.a()`
                // scaled by the track width and passed through `a_2.p0`.
                return layout(
                    width, height,
                    placementBlock = a4_2(
                        tickMarkPlaceable,
                        dotPlaceable.width / 2,
                        (height - tickMarkPlaceable.height) / 2,
                        dotPlaceable,
                        a_2.p0(state.a() * tickMarkPlaceable.width.toFloat()),
                        (height - dotPlaceable.height) / 2
                    )
                )
            }
        }
    }
}
