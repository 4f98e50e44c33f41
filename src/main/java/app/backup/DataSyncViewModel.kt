package app.backup

import android.app.Application
import app.baby.ui.PaywallUiState
import app.billing2.BasePaywallViewModel
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Paywall view model whose buildUiState returns null on every call.
 */
class DataSyncViewModel(application: Application) : BasePaywallViewModel(application) {
    private val _uiState = MutableStateFlow(UpgradeUIState())

    override fun setBusy(b: Boolean) {

    }

    override fun buildUiState(): PaywallUiState? {
       return null
    }
}
