package app.action

import android.app.Application
import androidx.compose.runtime.State
import androidx.lifecycle.viewModelScope
import app.baby.ui.ChildEditViewModel
import app.baby.ui.runChildSave
import app.viewmodel.AppViewModel
import app.viewmodel.ChildFormState
import app.viewmodel.Mode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The welcome form's accept button: saves the form as the first child through the child editor's
 * save (the device if none, the child, its diary and first entry, then a sync) and makes it the
 * current child; an empty name falls back to [defaultName]. The welcome flow then moves on to its
 * pending step.
 */
class OnAddRecord(
    private val viewModel: AppViewModel,
    private val defaultName: String,
    private val childState: State<ChildFormState>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        val form = childState.value
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            val editor = ChildEditViewModel(null, viewModel.getApplication<Application>())
            // Waits for the editor's own load of the new child before filling in the form.
            editor.uiState.first { it.isNew }
            editor.update(name = form.name, gender = form.gender, birthday = form.birthday, photo = form.photo)
            editor.runChildSave(defaultName)
            // A new child is stored as not current; the first one becomes the current child,
            // whose records the main screen shows.
            if (editor.childRepo.currentChild == null) {
                editor.childRepo.allChildren.firstOrNull()?.let { it.isCurrent = true; editor.childRepo.saveChild(it) }
            }
            viewModel.state.update { it.copy(mode = Mode.PENDING) }
            viewModel.savedStateHandle["mode"] = Mode.PENDING
        }
    }
}
