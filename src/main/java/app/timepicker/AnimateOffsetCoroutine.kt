/*
 * Snaps the animatable instantly, without animation, to its current value shifted by offsetDelta.
 */
package app.timepicker

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

suspend fun AnimateOffsetCoroutine(animatable: Animatable<Float, AnimationVector1D>, offsetDelta: Float) = animatable.snapTo(animatable.value + offsetDelta)
