/*
 * Renders part of an AlertDialogViewModel message input. Variant 0 gives a send button, and any
 * other value gives an entry field that writes edits back to textInput.
 */
package app.alarm.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.baby.ui.AlertDialogViewModel
import app.scope.S_2

class UiStateContentLambda(private val state: AlertDialogViewModel, val variant: Int) :
    Function2<Composer?, Int?, Unit> {
  @Composable
  override fun invoke(composer: Composer?, changed: Int?) {
    if (variant == 0) {
      // The text is read before textInput is cleared, so sendMessage receives what was typed
      // rather than an empty string.
      S_2.a(
          onClick = {
            val text = state.textInput.value
            state.textInput.value = ""
            state.sendMessage(text)
          },
          content = DurationTotals.buttonContent,
      )
    } else {
     EntryRenderer.entryField(
        state.textInput.value,
      ) { value -> state.textInput.value = value }   
    }
  }
}
