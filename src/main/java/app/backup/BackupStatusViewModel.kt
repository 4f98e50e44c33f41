package app.backup

import android.app.Application
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavHostController
import app.baby.ui.ChildUiState
import app.database.BabyDao
import app.settings.backup.ActivityResultHandler
import app.sync.SyncHolder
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
                shouldNavigateBack = false,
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
        viewModelScope.launch(Dispatchers.Default, block = JoinStateCollector(this))
    }

    /** A "sync" broadcast: a server error code is flashed and kept in the banner. */
    fun onSyncResult(data: Intent?) = ActivityResultHandler(this, 0)(data)

    /** The "join" broadcast: the account is joined. */
    fun onJoinResult(data: Intent?) = ActivityResultHandler(this, 1)(data)

    fun onJoinEmailInputChanged(pin: String) = ActivityResultHandler(this, 2)(pin)

    /** Sends the PIN typed with the next sync (SyncTask's m2), which joins its account. */
    fun onJoinSignIn() {
        val viewModel = this
        val state = viewModel.state
        var value: JoinUiState
        // Retries until the status switch lands on an unchanged state.
        do {
            value = state.value
        } while (!state.compareAndSet(value, value.copy(joinState = StatusKind.JOINING)))
        // The PIN is read only after the status has switched. The restore coroutine
        // starts only after that, so the in-progress state is visible first.
        SyncHolder.lazyInstance.value.syncId = state.value.pin
        viewModel.viewModelScope.launch(Dispatchers.IO, block = RestoreBackupCoroutine(viewModel))
    }

    fun onJoinAccountSelected(child: ChildUiState, navController: NavHostController) =
        navController.navigate("edit_child?guid=${child.guid}")

    fun onJoinAddAccount(navController: NavHostController) = navController.navigate("add_child")
}
