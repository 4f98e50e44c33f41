package app.timepicker

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

// Flings with the given velocity, snaps the resting offset to a whole step and selects the item that many steps away.
suspend fun <T : Number> SnapToNearestCoroutine(animatable: Animatable<Float, AnimationVector1D>, targetValue: Float, items: List<T>, selected: T, step: Float, onSelect: (T) -> Unit) {
  val state = r.e_2.h(2)
  val state2: (Any) -> Any = SnapToStepMapper(step, 0)
  val animation: Float = r.e_2.e(state, animatable.value, targetValue)
  // targetValue is passed as the initial velocity. The end point is the fling's resting offset
  // rounded to a whole step.
  val state3 = animatable.animateTo(state2.invoke(animation) as Float, initialVelocity = targetValue)
  val index: Int = items.indexOf(selected)
  // Counts whole steps travelled, truncated toward zero.
  val direction = (state3.endState.value / step).toInt()
  // A positive offset selects an earlier item: with step 40, an end of 80 and index 5, item 3 is
  // selected. The result is clamped to the list bounds.
  val newIndex = (index - direction).coerceAtMost(items.size - 1).coerceAtLeast(0)
  val item: T = items[newIndex]
  onSelect(item)
  // The offset returns to zero because the new selection now represents the movement.
  animatable.snapTo(0F)
}
