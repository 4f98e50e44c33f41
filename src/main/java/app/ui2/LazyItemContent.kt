/*
 * Builds the content of one lazy-list item on the temperature-record edit screen, choosing it by
 * kind: 0 gives the date section, 1 the number input with step buttons, 2 the route selection
 * list, and any other value the empty-state section. It reads the state value again on each run,
 * so the item shows the latest UI state. The view model is either handed over directly as the
 * actions target or wrapped in callbacks.
 */
package app.ui2

import agenda.TemperatureEditViewModel
import agenda.TemperatureRecordEditUIState
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import kotlin.jvm.internal.Lambda

class LazyItemContent(
    val state: State<TemperatureRecordEditUIState>,
    val dragState: TemperatureEditViewModel,
    val kind: Int,
) : Lambda<Unit>(3), Function3<LazyItemScope, Composer, Int, Unit> {

    /**
     * Takes the same two values in the opposite order and forwards them unchanged, so both forms
     * build identical instances.
     */
    constructor(dragState: TemperatureEditViewModel, state: State<TemperatureRecordEditUIState>, kind: Int) : this(state, dragState, kind)

    override operator fun invoke(self: LazyItemScope, composer: Composer, changed: Int) {
        // Nothing changed since the last composition: keep the previous content
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        when (this.kind) {
            0 -> {
                DateSection(
                    uiState = this.state.value,
                    actions = this.dragState,
                    composer = composer,
                    changed = 72,
                )
            }
            1 -> {
                val uiState = this.state.value
                // Direction 0 adds 0.1 to the temperature and any other direction subtracts 0.1,
                // so one press of each on 36.5 gives 36.6 and 36.4.
                val increment = DragStepAction(this.dragState, direction = 0)
                val decrement = DragStepAction(this.dragState, direction = 1)
                // These callbacks are created again on every run of this item rather than reused.
                val onValueChange = FormFieldUpdateLambda(this.dragState, 4)
                NumberInputSection(
                    uiState = uiState,
                    onIncrement = increment,
                    onDecrement = decrement,
                    onValueChange = onValueChange,
                    composer = composer,
                    changed = 8,
                )
            }
            2 -> {
                SelectionList(
                    route = this.state.value.route,
                    onRouteChange = FormFieldUpdateLambda(this.dragState, 5),
                    composer = composer,
                    changed = 0,
                )
            }
            else -> {
                // Catches every kind other than 0, 1 and 2, including negative values.
                EmptyStateSection(
                    uiState = this.state.value,
                    enterHistoryPicker = this.dragState,
                    composer = composer,
                    changed = 72,
                )
            }
        }
    }
}
