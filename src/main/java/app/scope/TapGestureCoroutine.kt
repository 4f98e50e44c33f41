/*
 * A pointer-input block that runs detectTapGestures, with press and tap handlers built from owner
 * before detection starts.
 */
package app.scope

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

class TapGestureCoroutine(
    val owner: TapState,
) : suspend (PointerInputScope) -> Unit {

    override suspend fun invoke(pointerScope: PointerInputScope) {
        val onPress = QueryCallable(owner, null, 1)
        val onTap = TapAction(owner, 2)
        pointerScope.detectTapGestures(onPress = onPress, onTap = onTap)
    }
}
