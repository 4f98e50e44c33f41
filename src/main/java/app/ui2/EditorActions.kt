package app.ui2

import agenda.stateFlow
import app.baby.ui2.BabyRecordViewModel
import kotlinx.coroutines.flow.update

/**
 * The symptom editor's no-argument actions, chosen by [kind]: 0 closes the symptom sheet, 1 closes
 * the full-screen photo, 2 opens the symptom sheet.
 */
class EditorActions(private val viewModel: BabyRecordViewModel, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> viewModel.stateFlow.update { it.copy(isSelectingSymptoms = false) }
            1 -> viewModel.stateFlow.update { it.copy(fullScreen = null) }
            else -> viewModel.stateFlow.update { it.copy(isSelectingSymptoms = true) }
        }
    }
}
