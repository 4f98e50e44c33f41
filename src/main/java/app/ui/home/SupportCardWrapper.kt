/*
 * Holds an icon, a label and a click action, and draws them through
 * BackStackEntry.SupportIconButton.
 */
package app.ui.home

import androidx.compose.runtime.Composable

class SupportCardWrapper(private val iconRes: Int, private val labelRes: Int, private val content: () -> Unit) {
    @Composable
    fun invoke() {
        BackStackEntry.SupportIconButton(iconRes, labelRes, content)
    }
}
