/*
 * Draws one item of the editor list, chosen by kind: kind 0 is the date and time section and any
 * other kind is the notes section. Both get the current edit state.
 */
package app.ui.screens3

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.baby.ui.CurrentScreenState
import app.pumping.PumpingRecordEditUIState

class LazyItemContent(val kind: Int, val model: CurrentScreenState, val stateHolder: State<PumpingRecordEditUIState>) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Reading stateHolder.value here makes the item recompose whenever the edit state changes.
        val current = stateHolder.value
        when (kind) {
            0 -> DateSection(current, model)
            else -> Summary(current, model)
        }
    }
}
