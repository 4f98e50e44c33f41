/*
 * Uses the same mode switch as SheetItemContent but without the list case. Mode 0 shows DateHeader
 * and anything else shows EmptyState, both given a plain state value rather than a State holder.
 */
package app.ui2

import androidx.compose.runtime.Composable
import agenda.DiagnosisRecordEditUIState
import app.appointment.AppointmentEditViewModel

class SheetWrapper(

    val state: DiagnosisRecordEditUIState,

    val viewModel: AppointmentEditViewModel,

    val mode: Int = 0

) {

    @Composable
    operator fun invoke() {

        when (mode) {

            0 -> {

                DateHeader(state, viewModel)
            }

            else -> {

                EmptyState(state, viewModel)
            }
        }
    }
}
