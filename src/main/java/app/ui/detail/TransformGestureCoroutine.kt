/*
 * Runs detectTransformGestures with panZoomLock off and passes each pan, zoom and rotation update
 * to a ZoomClampLambda built on the given zoom state.
 */
package app.ui.detail

import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import app.ui2.ZoomClampLambda

internal suspend fun PointerInputScope.transformGestures(zoomState: MutableState<Float>): Unit =
    detectTransformGestures(panZoomLock = false, onGesture = ZoomClampLambda(zoomState))
