/*
 * Interprets a result handed to this callback by containerId and feeds it to a
 * BackupStatusViewModel. Id 0 reads an optional Intent and flashes a status, id 1 starts the sync
 * status sequence, and any other id stores the input as a PIN in the view-model state. Both
 * coroutine cases run on Dispatchers.Default in viewModelScope.
 */
package app.settings.backup

import android.content.Intent
import androidx.lifecycle.viewModelScope
import app.backup.BackupStatusViewModel
import app.backup.StatusFlashCoroutine
import app.backup.SyncStatusSequenceCoroutine
import app.sync.ServerErrorCode as SymptomInput
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ActivityResultHandler(
    private val viewModel: BackupStatusViewModel,
    private val containerId: Int
): Function1<Any?, Unit> {
    override fun invoke(input: Any?) {
        when (containerId) {
            0 -> {
                val data = input as Intent?
                if (data == null) viewModel.viewModelScope.launch(Dispatchers.Default, block = StatusFlashCoroutine(viewModel, null))
                else {
                    // An absent extra reads as 0, which means no error, so nothing is launched; a
                    // null Intent, by contrast, still flashes with a null symptom.
                    val errorCode = data.getIntExtra("error", 0)
                    // Unknown error codes are reported as a null symptom
                    if (errorCode != 0) viewModel.viewModelScope.launch(
                        Dispatchers.Default,
                        block = StatusFlashCoroutine(viewModel, SymptomInput.values().firstOrNull { it.code == errorCode })
                    )
                }
            }
            1 -> {
                val data = input as Intent?
                viewModel.viewModelScope.launch(Dispatchers.Default, block = SyncStatusSequenceCoroutine(viewModel))
            }
            else -> {
                // Any input that is not a String makes this cast throw.
                val pin = input as String
                viewModel.state.update { s -> s.copy(pin = pin) }
            }
        }
    }
}
