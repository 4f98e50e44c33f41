/*
 * Renders one preview composable chosen by kind: 0 shows ScrollableText, 1 to 3 each pick a
 * specific preview, and any other value falls back to the splash screen preview.
 */
package app.ui.screens

import androidx.compose.runtime.Composable
import app.ui.detail.UiStateRows
import app.screens3.EntryRows
import app.support.SharedHelpers
import app.style.SplashScreen

class PreviewDispatcher(unused: Int, private val kind: Int) {
    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> ScrollableText()
            else -> when (kind) {
                1 -> UiStateRows.Preview()
                2 -> EntryRows.Preview()
                3 -> SharedHelpers.Preview()
                else -> SplashScreen.Preview()
            }
        }
    }
}
