/*
 * Draws a vertical drag picker: a line, up to three labels and a second line, stacked by
 * `SliderMeasurePolicy` mode 0. An `Animatable` holds the drag offset in pixels. Drag deltas go to
 * `LibraryMultiLambda`, and drag end goes to `DragCoroutine` with the range, the current value and
 * the step size. Whole steps of the offset shift which entry is centred. The leftover fraction
 * moves and fades the labels.
 */
package app.timepicker

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.LibraryMultiLambda
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

object SliderComposables {

    @Composable
    fun DraggableSlider(
        modifier: Modifier,
        labelFormatter: (Number) -> String,
        sliderValue: Number,
        onValueChange: (Number) -> Unit,
        color: Color,
        range: List<Number>,
        textStyle: TextStyle
    ) {
        val labelMargins = 20.dp
        val verticalPadding = 8.dp
        val sliderHeight = 80.dp
        val labelHeight = sliderHeight / 2
        // One entry per label height: 40dp, which is 80px at density 2.
        val stepSizePx = LocalDensity.current.run { labelHeight.toPx() }
        val coroutineScope = rememberCoroutineScope()


        // Remembered, so the drag offset survives recomposition while `sliderValue` stays the
        // same.
        val s = remember { Animatable(0F) }

        val selectedIndex = range.indexOf(sliderValue)
        val labels = remember(sliderValue, range) {
            // The offset bounds allow exactly as many steps as there are entries on each side of
            // the selection. For example, with 5 entries, selected index 1 and step 80, the bounds
            // are -240 and 80.
            val top = -(range.size - 1 - selectedIndex) * stepSizePx
            val bottom = selectedIndex * stepSizePx

            top to bottom
        }

        // The drag offset may move at most to the first or the last entry
        s.updateBounds(lowerBound = labels.first, upperBound = labels.second)

        val index = range.indexOf(sliderValue)
        // A positive offset moves towards earlier entries. `toInt` truncates toward zero, and the
        // result is clamped to valid indices. For example, with index 2, offset 170 and step 80:
        // 170/80 truncates to 2, so the start index is 0.
        val startIndex: Int =
            max(0, min(index - (s.value / stepSizePx).toInt(), range.size - 1))
        // Written by the measure policy during measurement and read as the width of both lines, so
        // the lines match the measured content width; it starts at 0.dp.
        val trackWidthDp = remember { mutableStateOf(0.dp) }
        // `rememberDraggableState` keeps the newest `onDelta`, so each composition's new instance
        // is the one that is called.
        val draggableState = rememberDraggableState(
            onDelta = LibraryMultiLambda(16, coroutineScope, s)::invoke
        )

        // The remainder keeps the sign of the offset: 170 % 80 is 10, and -170 % 80 is -10.
        val margin = s.value % stepSizePx

        // The child order matters: mode 0 of the policy stacks the children from top to bottom in
        // this order.
        Layout(
            content = {
                Box(
                    modifier = modifier
                        .width(trackWidthDp.value)
                        .height(2.dp)
                        .background(color)
                )
                Box(
                    modifier = Modifier
                        .padding(horizontal = labelMargins, vertical = verticalPadding)
                        .offset(remember(margin) { calculateOffset(margin) })
                ) {
                    val labelModifier = Modifier.align(Alignment.Center)
                    ProvideTextStyle(value = textStyle) {
                        // The centre label fades as the offset leaves a whole step, never below
                        // 0.3. For example, a margin of 40 with step 80 gives 0.5.
                        val alpha = max(0.3F, 1F - (abs(margin) / stepSizePx))
                        val y = -labelHeight

                        // The previous entry sits one label height above and grows more opaque as
                        // the margin becomes positive.
                        if (startIndex > 0) {
                            LabelText(
                                text = labelFormatter(range[startIndex - 1]),
                                modifier = labelModifier
                                    .offset(y = y)
                                    .alpha(max(0.3F, margin / stepSizePx))
                            )
                        }

                        LabelText(text = labelFormatter(range[startIndex]), modifier = labelModifier.alpha(alpha))

                        // The next entry sits one label height below and brightens as the margin
                        // becomes negative, mirroring the previous label.
                        if (startIndex < range.size - 1) {
                            LabelText(
                                text = labelFormatter(range[startIndex + 1]),
                                modifier = labelModifier
                                    .offset(y = labelHeight)
                                    .alpha(max(0.3F, -margin / stepSizePx))
                            )
                        }
                    }


                }
                Box(
                    modifier = modifier
                        .width(trackWidthDp.value)
                        .height(2.dp)
                        .background(color)
                )
            },
            modifier =
            modifier
                .draggable(
                    state = draggableState,
                    orientation = Orientation.Vertical,
                    onDragStopped = DragCoroutine(coroutineScope, s, range, sliderValue, stepSizePx, onValueChange)
                )
                .padding(
                    vertical = verticalPadding * 2 + sliderHeight / 3
                ),
            measurePolicy = remember { SliderMeasurePolicy(0, trackWidthDp) }
        )
    }

    /**
     * `pointerInput` is keyed on `Unit`, so the tap handler is installed once and kept across
     * recompositions.
     */
    @Composable
    fun LabelText(
        text: String,
        modifier: Modifier
    ) {
        Text(
            text = text,
            modifier = modifier.pointerInput(Unit, TapGestureCoroutine(2)),
            textAlign = TextAlign.Center,
        )
    }
}
