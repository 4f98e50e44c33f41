/*
 * Wraps a tips UI state as a composable call that shows TipsSection for it, whatever the kind.
 */
package app.ui.home

import androidx.compose.runtime.Composable
import app.baby.viewmodel.TipsUIState

class StateWrapper(
    private val kind: Int,
    private val model: TipsUIState,
    private val changedFlags: Int
) {
    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> TipsSection(model)
            else -> TipsSection(model)
        }
    }
}
