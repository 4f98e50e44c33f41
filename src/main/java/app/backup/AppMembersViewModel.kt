/*
 * Exposes device data from the Room database to the UI through uiState, with stateFlow as its
 * read-only view. The init block opens the DAO, seeds an empty state and then starts two IO
 * coroutines in viewModelScope. One watches the Device table for the current device and feeds each
 * result to ProfileNameUpdater. The other runs DeviceLoader. currentDevice starts as null.
 */
package app.backup

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.room.CoroutinesRoom
import kotlinx.coroutines.CoroutineScope
import app.database.BabyDao
import app.database.Device
import app.database.ProfileLoader
import androidx.room.RoomSQLiteQuery
import com.obreno.apps.baby.model.BabyDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class AppMembersViewModel(application: Application) : AndroidViewModel(application) {
    val stateFlow: StateFlow<AppMembersUIState>
    @JvmField val uiState: MutableStateFlow<AppMembersUIState>
    @JvmField val deviceDao: BabyDao
    @JvmField var currentDevice: Device?

    init {
        deviceDao = BabyDatabase.getDatabase(application).babyDao()
        // Starts with no devices and an empty name until the coroutines below publish data.
        uiState = MutableStateFlow(AppMembersUIState(emptyList(), ""))
        stateFlow = uiState.asStateFlow()
        currentDevice = null
        val vm = this
        viewModelScope.launch(Dispatchers.IO) {
            // Room re-runs the query each time the Device table changes, so edits made elsewhere
            // re-emit the current device. The false argument means the query is not wrapped in a
            // transaction.
            val flow = CoroutinesRoom.createFlow(
                vm.deviceDao.database,
                false,
                listOf("Device").toTypedArray(),
                ProfileLoader(
                    vm.deviceDao,
                    RoomSQLiteQuery.acquire("SELECT * FROM Device WHERE isCurrent = 1 AND isRemoved = 0 LIMIT 1", 0),
                    4
                )
            )
            // collectLatest cancels an unfinished ProfileNameUpdater run when a newer row arrives,
            // so only the latest current device is fully handled.
            flow.collectLatest(ProfileNameUpdater(vm, null) as suspend (Any?) -> Unit)
        }
        viewModelScope.launch(Dispatchers.IO, block = DeviceLoader(this, null) as suspend CoroutineScope.() -> Unit)
    }
}
