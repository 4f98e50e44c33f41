/*
 * Lays out two pickers side by side for a value split into whole and fractional parts: a range
 * slider over integer items and a draggable slider over quarter steps, with optional content
 * between them.
 */
package app.timepicker

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import app.compose.ActionSlot
import app.scope.AppText
import app.scope.ColorsLocal
import kotlin.math.absoluteValue

@Composable fun RangeSliderFields(modifier: Modifier, state: ActionHandler, enabled: Boolean, items: Iterable<Int> = 0..200, leadingContent: ActionSlot?, onValueChange: (ActionHandler) -> Unit, color: Long = ColorsLocal.current.v1, style: TextStyle = AppText.current) {
  // Zero-pads single digits only while enabled, so 7 shows as "07" when enabled but as "7" when
  // disabled.
  fun getString(int: Int): String { return (if (enabled && int.absoluteValue < 10) "0" else "") + int }
  fun getInt1(int: Int) { onValueChange(state.copy(whole = int)) }
  fun getString2(float: Double): String { return (if (enabled && float.toInt() < 10) "0" else "") + float }
  fun getFloat1(number: Double) { onValueChange(state.copy(fraction = number)) }
  Row(modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
    RangeSlider(Modifier.weight(1F), ::getString, state.whole, { getInt1(it) }, color, items, style)
    leadingContent?.invoke()
    // The fraction choices are 0.0, 0.25, 0.5 and 0.75, because takeWhile stops before reaching
    // 1.0.
    DraggableSlider(Modifier.weight(1F), ::getString2, state.fraction, { getFloat1(it) }, color, generateSequence(0.0) { it + 0.25 }.takeWhile { it < 1.0 }.toList(), style)
  }
}
