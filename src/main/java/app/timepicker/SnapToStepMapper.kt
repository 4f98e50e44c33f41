/*
 * Snaps values by step: kind 0 rounds a Float to the nearest multiple of step, and other kinds
 * return a fixed vertical IntOffset.
 */
package app.timepicker

import androidx.compose.ui.unit.IntOffset
import kotlin.math.absoluteValue
import kotlin.math.roundToInt

class SnapToStepMapper(private val step: Float, private val kind: Int) : (Any) -> Any {
  override fun invoke(it: Any): Any {
    when (kind) {
      0 -> {
        val offset = it as Float
        val remainder = offset % step
        val nearestValue = listOf(-step, 0F, step).minBy { (it - remainder).absoluteValue }
        // With step 10, an offset of 27 gives 30.
        return step * (offset / step).toInt() + nearestValue
      }
      else -> return IntOffset(0, step.roundToInt())
    }
  }
}
