package app.backup

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.billing2.BasePaywallViewModel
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
                subscriptionRowTitle = context.resources.getString(2131821391),
                displayCustomerCenter = false,
                isCareForLife = false,
                appPlist = emptyMap()
            )
        )
    val uiState: StateFlow<MoreUIState> = state.asStateFlow()

    init {
        // Collection runs until viewModelScope is cancelled.
        viewModelScope.launch(Dispatchers.Default) {
            loadMore(this@MoreViewModel)
        }
    }

    override fun getSettings(): Nothing? {
        return null
    }

    /**
     * Busy state has no effect on this screen.
     */
    override fun setBusy(busy: Boolean) {
    }
}
