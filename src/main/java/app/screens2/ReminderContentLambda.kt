/*
 * Composes one detail section chosen by index: 0 is the name section, 1 is totals and 2 is notes.
 * Any other value gives the date section. Every branch receives the same edit state and view
 * model, and the changed field and Composer parameters play no part in the choice.
 */
package app.screens2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.appointment.AppointmentEditViewModel
import app.baby.activity.ActivityRecordEditUIState as ActivityRecordEditState

internal class ReminderContentLambda (
    private val state: ActivityRecordEditState,
    private val viewModel: AppointmentEditViewModel,
    private val changed: Int,
    private val index: Int,
) {
    @Composable
    operator fun invoke(
        p1: Composer?,
        p2: Int,
    ) {
        val viewModel1 = viewModel
        // Any index outside 0 to 2, including a negative one, falls through to the date section.
        when (index) {
            0 -> DetailScreens.NameSection(state, viewModel1)

            1 -> DetailScreens.TotalsSection(state, viewModel1)

            2 -> DetailScreens.NotesSection(state, viewModel1)
            else -> DetailScreens.DateSection(state, viewModel1)
        }
    }
}
