/*
 * Applies one screen event to the view model, and metadata, fixed at construction, picks how the
 * untyped argument is cast and used. Most cases replace a field of the uiState flow through
 * update, which copies the current state. Cases 1 and 2 pass a DateFieldState to the view model's
 * invoke, and case 0 starts a save on the IO dispatcher. If the argument is null or of the wrong
 * type for the chosen case, the cast throws.
 */
package app.screens3

import android.content.Intent
import androidx.lifecycle.viewModelScope
import app.appointment.AppointmentEditViewModel
import app.baby.feeding.ItemInfo
import app.timepicker.DateFieldState
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

// metadata selects which screen event this instance handles.
internal class EventHandler(
    private val session: AppointmentEditViewModel,
    private val metadata: Int,
) : (Any?) -> Unit {
    override fun invoke(intent: Any?) {
        when (metadata) {
            0 -> {
                val kDoc = intent as Intent
                val selected = session.uiState.value.imageState
                // A save starts only when an image item is selected; with no selection the event
                // does nothing.
                if (selected != null) {
                    session.viewModelScope.launch(Dispatchers.IO) {
                        saveState(session)
                    }
                }
            }
            1 -> {
                val insets = intent as DateFieldState
                session.invoke(insets)
            }
            2 -> {
                val insets = intent as DateFieldState
                session.invoke(insets)
                // Unlike case 1, this also closes the duration picker after applying the duration.
                session.toggleVisibility()
            }
            3 -> {
                val locator = intent as ItemInfo
                // Tapping the item that is already selected clears the selection to null, and
                // tapping any other item selects it, so the list acts as a single-choice toggle.
                session.uiState.update {
                    val data = it
                    data.copy(
                        imageState = if (data.imageState == locator) null
                            else locator,
                    )
                }
            }
            4 -> {
                val headers = intent as String
                session.uiState.update {
                    val data = it
                    data.copy(
                        endpoint = headers,
                    )
                }
            }
            5 -> {
                val exp = intent as LocalDate
                val thunk = session.uiState
                val time = thunk.value.day
                // Keeps the time of day from the current day value, or midnight when day is null.
                // For example, if day holds 10:30, the picked date becomes that date at 10:30.
                val result = exp.atTime(time?.toLocalTime() ?: LocalTime.MIDNIGHT)
                thunk.update {
                    val data = it
                    data.copy(
                        day = result,
                    )
                }
            }
            else -> {
                // Replaces day outright, both date and time, unlike case 5, which keeps the
                // existing time.
                val result = intent as LocalDateTime
                val mutator = session.uiState
                mutator.update {
                    val data = it
                    data.copy(
                        day = result,
                    )
                }
            }
        }
    }
}
