/*
 * Listens for tap gestures here, giving long presses an empty handler.
 */
package app.timepicker

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

suspend fun PointerInputScope.TapGestureCoroutine() = detectTapGestures(onLongPress = {})
