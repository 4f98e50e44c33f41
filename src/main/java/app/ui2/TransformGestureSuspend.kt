/*
 * Suspends while detecting pan, zoom and rotation gestures, passing each change to
 * ZoomClampLambda, which updates scaleState.
 */
package app.ui2

import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

suspend fun PointerInputScope.transformGestureSuspend(scaleState: MutableState<Float>) =
    detectTransformGestures(panZoomLock = false, onGesture = ZoomClampLambda(scaleState))
