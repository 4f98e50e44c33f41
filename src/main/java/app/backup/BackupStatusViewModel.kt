package app.backup

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.database.BabyDao
import com.obreno.apps.baby.model.BabyDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * State is written by the helper coroutines; the UI only reads uiState.
 */
class BackupStatusViewModel(application: Application) : AndroidViewModel(application) {
    val state: MutableStateFlow<JoinUiState> =
        MutableStateFlow(
            JoinUiState(
                children = emptyList(),
                pin = "",
                joinState = StatusKind.NONE,
                showShareSheet = false,
                error = null,
            )
        )
    val uiState: StateFlow<JoinUiState> = state.asStateFlow()
    val dao: BabyDao = BabyDatabase.getInstance(application).babyDao()

    init {
        // The restore starts once per ViewModel, off the main thread, and stops when
        // viewModelScope is cancelled.
        viewModelScope.launch(Dispatchers.Default) {
            restoreBackup(this@BackupStatusViewModel)
        }
    }
}
