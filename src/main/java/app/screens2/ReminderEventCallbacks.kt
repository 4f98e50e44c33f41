/*
 * Routes one untyped event into AppointmentEditViewModel according to index. Each branch casts the
 * argument to the type it expects, then calls a view model setter, launches a save job or rewrites
 * uiState directly. Direct writes copy the current uiState value with one field changed and
 * publish it with compareAndSet, retrying if another writer changed it first. Passing the wrong
 * argument type for the chosen index throws ClassCastException at the cast.
 */
package app.screens2

import android.content.Intent
import androidx.lifecycle.viewModelScope
import app.appointment.AppointmentEditViewModel
import app.baby.activity.SaveEditStateJob
import app.timepicker.DateFieldState
import java.time.LocalDate
import java.time.LocalDateTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ReminderEventCallbacks(
    private val viewModel: AppointmentEditViewModel,
    private val index: Int,
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        val _this = viewModel
        when (index) {
            0 -> {
                // Indexes 0 and 4 behave the same way: both pass the string to setName.
                p1  as String
                _this.setName(p1)
            }
            1 -> {
                p1 as Intent
                // Saving happens only when the name is non-empty. With an empty name this branch
                // does nothing after the cast.
                if (_this.uiState.value.name.isNotEmpty()) {

                    // The save job runs on the IO dispatcher inside viewModelScope, so it is
                    // cancelled when the view model is cleared.
                    _this.viewModelScope.launch(context = Dispatchers.IO , block = SaveEditStateJob(_this,null ))

                }
            }
            2 -> {
                p1 as DateFieldState
                _this.setDurationHours(p1)
            }
            3 -> {
                p1 as DateFieldState
                // This is the same duration update as index 2, followed by flipping the checked
                // flag.
                _this.setDurationHours(p1)
                _this.toggleChecked()
            }
            4 -> {
                p1 as String
                _this.setName(p1)
            }
            5 -> {
                p1 as String
                val _uiState = _this.uiState
                // Retry until the state update is applied atomically
                do {
                    val prevValue = _uiState.value
                    var anyList = prevValue
                    val l = p1
                    // The copy is rebuilt from the value just read on each pass, so a concurrent
                    // change to another field is kept rather than overwritten.
                    var x = anyList.copy(notes = l)
                } while (!_uiState.compareAndSet(prevValue, x))
            }
            6 -> {
                p1 as LocalDate
                val _uiState = _this.uiState
                // The old time of day is read once, before the loop, so a retry keeps the time
                // taken from this snapshot.
                val anyList = _uiState.value
                val startDateTime = anyList.startDateTime
                // Keep the previously chosen time of day on the new date
                val lt = startDateTime?.let { it.toLocalTime() }
                val l = p1
                // A null startDateTime gives midnight on the picked date. Otherwise the picked
                // date keeps the old time; for example, an old time of 09:30 yields the picked
                // date at 09:30.
                val x = if (lt != null) l.atTime(lt) else l.atStartOfDay()

                do{
                    val prevValue = _uiState.value
                    val a1 = prevValue
                    val l1 = x
                    var x1 = a1.copy(startDateTime = l1)
                } while (!_uiState.compareAndSet(prevValue, x1))
            }
            else -> {
                // Any other index replaces startDateTime with the given value exactly as passed,
                // time included.
                p1 as LocalDateTime
                val _uiState = _this.uiState

                do {
                    val prevValue = _uiState.value
                    val a = prevValue
                    val l = p1
                    var x = a.copy(startDateTime = l)
                } while (!_uiState.compareAndSet(prevValue, x))


            }
        }
    }
}
