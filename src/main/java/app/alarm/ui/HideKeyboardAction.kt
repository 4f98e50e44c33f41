/*
 * Keyboard action that hides the software keyboard. With a null controller it does nothing, and
 * keyboardInputKey is not read.
 */
package app.alarm.ui

class HideKeyboardAction(
    private val controller: androidx.compose.ui.platform.SoftwareKeyboardController?,
    val keyboardInputKey: Int,
) : Function1<androidx.compose.foundation.text.KeyboardActionScope, Unit> {

    override fun invoke(keyboardActionScope: androidx.compose.foundation.text.KeyboardActionScope) {
        controller?.hide()
    }
}
