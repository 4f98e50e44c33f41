package actions

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import app.appointment.AppointmentEditViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import agenda.dismiss

/**
 * A sheet header's close button: hides the sheet on [scope], then tells the screen's view model
 * that it is closed; [kind] names the sheet (7: the medication editor's dosage units).
 */
@OptIn(ExperimentalMaterial3Api::class)
class SheetAction(
    private val scope: CoroutineScope,
    private val sheetState: SheetState,
    private val presenter: Any,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        scope.launch { sheetState.hide() }.invokeOnCompletion { (presenter as AppointmentEditViewModel).dismiss() }
    }
}
