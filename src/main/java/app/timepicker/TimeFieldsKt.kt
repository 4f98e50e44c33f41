/*
 * Shows an hours picker and a minutes picker side by side, each a range slider over its own items,
 * with optional content after each. Every pick reports a copy of the state with only that field
 * changed. The defaults variant fills in the hours range, color and style before delegating.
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

@Composable fun TimeFields(modifier: Modifier, state: DateFieldState, hoursRange: IntProgression, minutesRange: Iterable<Int>, leadingContent: ActionSlot?, trailingContent: ActionSlot?, onValueChange: (DateFieldState) -> Unit, color: Long, style: TextStyle) {
  // Always zero-pads single digits, so 7 becomes "07" while 12 stays "12".
  fun getString(someint: Int): String { return (if (someint.absoluteValue < 10) "0" else "") + someint }
  // number1 drives the hours slider and number2 the minutes slider below.
  fun getInt(value: Int) { onValueChange.invoke(state.copy(number1 = value)) }
  fun getInt2(value: Int) { onValueChange.invoke(state.copy(number2 = value)) }
  Row(modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
    RangeSlider(Modifier.weight(1F), ::getString, state.number1, { getInt(it) }, color, hoursRange, style)
    leadingContent?.invoke()
    RangeSlider(Modifier.weight(1F), ::getString, state.number2, { getInt2(it) }, color, minutesRange, style)
    trailingContent?.invoke()
  }
}

/**
 * The minutes range has no default here, so callers must always pass one.
 */
@Composable fun TimeFieldsDefaults(modifier: Modifier, state: DateFieldState, hoursRange: IntProgression = 0..23, minutesRange: Iterable<Int>, leadingContent: ActionSlot?, trailingContent: ActionSlot?, onValueChange: (DateFieldState) -> Unit, color: Long = ColorsLocal.current.v1, style: TextStyle = AppText.current) =
  TimeFields(modifier, state, hoursRange, minutesRange, leadingContent, trailingContent, onValueChange, color, style)
