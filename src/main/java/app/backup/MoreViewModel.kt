package app.backup

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.billing2.BasePaywallViewModel
import app.database.BabyDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Starts with the default subscription title until the first report arrives.
 */
class MoreViewModel(application: Application) : BasePaywallViewModel(application) {
    val state: MutableStateFlow<MoreUIState> =
        MutableStateFlow(
            MoreUIState(
                subscriptionRowTitle = application.resources.getString(2131821391),
                displayCustomerCenter = false,
                isCareForLife = false,
                appPlist = emptyMap()
            )
        )
    val uiState: StateFlow<MoreUIState> = state.asStateFlow()

    /** Where the report reads the account (the App row) and this device from. */
    val repository: BabyDao get() = deviceDao

    /** The backup settings the report is built beside; the last sync time is not kept. */
    val syncInfo: SyncUIState by lazy { settings.value }

    init {
        // Collection runs until viewModelScope is cancelled.
        viewModelScope.launch(Dispatchers.Default) {
            loadMore(this@MoreViewModel)
        }
    }

    override fun buildUiState(): Nothing? {
        return null
    }

    /**
     * Busy state has no effect on this screen.
     */
    override fun setBusy(busy: Boolean) {
    }
}
