/*
 * Holds a TipsUIState and renders it through ScreenComposables.TipsSection when Content is
 * composed.
 */
package app.ui.home

import androidx.compose.runtime.Composable
import app.baby.viewmodel.TipsUIState

class ScreenContent(private val target: TipsUIState, changed: Int, private val kind: Int) {
    @Composable
    fun Content() {
        ScreenComposables.TipsSection(target)
    }

}
