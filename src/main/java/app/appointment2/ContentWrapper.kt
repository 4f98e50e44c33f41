/*
 * Composable function object that draws one section of the appointment summary: index 0 draws the
 * header, and every other index, negative ones included, draws the details from the same state and
 * view model.
 */
package app.appointment2

import androidx.compose.runtime.Composable
import app.appointment.AppointmentEditViewModel
import app.appointment.AppointmentRecordEditUiState
import app.appointment2.SummaryScreens.showDetails
import app.appointment2.SummaryScreens.showHeader

class ContentWrapper(
    private val uiState: AppointmentRecordEditUiState,
    private val viewModel: AppointmentEditViewModel,
    private val index: Int
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {

        when (index) {

            0 -> {
                showHeader(uiState, viewModel)
            }
            else -> {
                showDetails(uiState, viewModel)
            }
        }
    }
}
