/*
 * Draws a text button with 12 dp of start padding and the shared ItemRepository.content as its
 * label; a click runs a CallbackLambda of kind 7 built from the given callback.
 */
package app.alarm.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.navigation2.CallbackLambda

@Composable
fun ButtonContent(
    callback: Function1<*, Unit>
) {
        val paddingModifier = Modifier.padding(start = 12.dp)
        // The wrapper is keyed on callback, so it is rebuilt only when a different callback
        // arrives, and the button's onClick keeps one stable target between recompositions.
        val onClick =
                remember(callback) {
                    CallbackLambda(
                        callback,
                        7,
                    )
                }
        TextButton(
            onClick = { onClick() },
            modifier = paddingModifier,
            content = ItemRepository.content,
        )
}
