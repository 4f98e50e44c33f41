package factory

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.baby.ui.RecordViewModel

/**
 * Builds the pumping record editor's view model (RecordViewModel in pumping mode, 3) for the
 * record [guid]: the amount dialog that follows a finished pumping session.
 */
class DetailViewModelFactory(private val application: Application, val guid: String?) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = RecordViewModel(application, guid, 3) as T
}
