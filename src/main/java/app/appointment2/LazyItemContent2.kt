/*
 * Lazy list item content that draws one part of the appointment edit screen, chosen by index: 0
 * the details, 1 the selectable type list, and any other value the header. State is read from the
 * holder on each composition, so giving the holder a new value redraws the item.
 */
package app.appointment2

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.appointment.AppointmentEditViewModel
import app.appointment.AppointmentRecordEditUiState
import app.appointment2.SummaryScreens.showHeader
import app.appointment2.SummaryScreens.showSelectableList
import app.appointment2.SummaryScreens.showDetails

class LazyItemContent2(
    private val viewModel: AppointmentEditViewModel,
    private val uiStateHolder: MutableState<AppointmentRecordEditUiState>,
    private val index: Int
) : (@Composable (LazyItemScope) -> Unit) {

    /**
     * The two-argument form fixes index 1, the type selection list.
     */
    constructor(
        uiStateHolder: MutableState<AppointmentRecordEditUiState>,
        viewModel: AppointmentEditViewModel
    ) : this(viewModel, uiStateHolder, 1)

    @Composable
    override fun invoke(p1: LazyItemScope) {

        when (index) {

            // Details (Extra)
            0 -> {
                showDetails(uiStateHolder.value, viewModel)
            }

            // Type selection list
            1 -> {
                // Selections go to DetailCallbacks index 2, which toggles the chosen type in the
                // view model state.
                showSelectableList(
                    uiStateHolder.value.type,
                    DetailCallbacks(viewModel, 2)
                )
            }

            // Header
            else -> {
                showHeader(
                    uiState = uiStateHolder.value,
                    viewModel = viewModel
                )
            }
        }
    }
}
