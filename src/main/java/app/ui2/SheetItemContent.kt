/*
 * Chooses which sheet body to render from its mode, reading the current state from a Compose State
 * on each composition.
 */
package app.ui2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State as MutableState
import app.appointment.AppointmentEditViewModel
import agenda.DiagnosisRecordEditUIState

class SheetItemContent(

    val stateHolder: MutableState<DiagnosisRecordEditUIState>,

    val viewModel: AppointmentEditViewModel,

    val mode: Int = 0

) {

    // =========================
    // 默认（列表）
    // =========================
    @Composable
    operator fun invoke(scope: Any) {

        when (mode) {

            0 -> {

                // Selecting an item goes through FilterCallbacks mode 2, which toggles the chosen
                // diagnosis. Mode 1 shows DateHeader, and any other mode shows EmptyState.
                ItemList(
                    diagnosis = stateHolder.value.diagnosis,
                    onClick = FilterCallbacks(viewModel, 2)
                )
            }

            1 -> {

                DateHeader(stateHolder.value, viewModel)
            }

            else -> {

                EmptyState(stateHolder.value, viewModel)
            }
        }
    }
}
