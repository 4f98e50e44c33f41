/*
 * Composes one lazy-list item of the edit screen, chosen by index: 0 is date, 1 is name, 2 is
 * totals, 3 is recent entries, and any other value gives notes. State is read through the
 * MutableState's value during composition, so replacing that state triggers recomposition of the
 * item. The secondary constructor fixes index at 3, the recent-entries item.
 */
package app.screens2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.lazy.LazyItemScope
import app.appointment.AppointmentEditViewModel
import app.baby.activity.ActivityRecordEditUIState as ActivityRecordEditState

internal class ReminderItemLambda(
    private val viewModel: AppointmentEditViewModel,
    private val stateProvider: MutableState<ActivityRecordEditState>,
    private val index : Int,
) {

    constructor(
        stateProvider: MutableState<ActivityRecordEditState>,
        viewModel: AppointmentEditViewModel ) : this(
        viewModel = viewModel,
        stateProvider = stateProvider,
        index = 3
    )
    @Composable
    operator fun invoke(
        p1: LazyItemScope?,
        p2: Composer?,
        p3: Int,
    ) {
        val _state = stateProvider
        val _this = viewModel
        when(index){
            0->{
                // The cast throws ClassCastException if the item scope passed in is null. The same
                // applies in every branch.
                p1 as LazyItemScope
                DetailScreens.DateSection(_state.value, _this)
            }
            1 -> {
                p1 as LazyItemScope
                DetailScreens.NameSection(_state.value, _this)
            }
            2 -> {
                p1 as LazyItemScope
                DetailScreens.TotalsSection(_state.value, _this)
            }
            3 -> {
                val _state1 = _state
                p1 as LazyItemScope
                // A click on a recent entry goes through ReminderEventCallbacks with index 4,
                // which passes the clicked string to setName.
                DetailScreens.ItemList(
                    _state1.value.recent,  ReminderEventCallbacks(_this,4))
            }
            else -> {
                p1 as LazyItemScope
                DetailScreens.NotesSection(_state.value, _this)
            }}
    }
}
