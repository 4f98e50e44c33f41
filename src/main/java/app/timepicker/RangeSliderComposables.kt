/*
 * Turns an iterable range into the list `DraggableSlider` takes, using `l_2.W0`, and passes every
 * other argument on unchanged.
 */
package app.timepicker

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import app.collection.l_2

object RangeSliderComposables {

    @Composable
    fun RangeSlider(
        modifier: Modifier,
        labelFormatter: (Number) -> String,
        sliderValue: Int,
        onValueChange: (Number) -> Unit,
        color: Color,
        range: Iterable<Number>,
        textStyle: TextStyle
    ) {
        val labels = l_2.W0(range)

        // The `Int` is widened back to `Number` here, so `range.indexOf` in `DraggableSlider` only
        // finds it if the entries use the same boxed type.
        SliderComposables.DraggableSlider(
            modifier,
            labelFormatter,
            sliderValue.toInt(),
            onValueChange,
            color,
            labels,
            textStyle
        )
    }
}
