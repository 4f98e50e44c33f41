/*
 * Paywall view model that only tracks the chosen plan. selectPlan replaces the whole
 * UpgradeUIState, and uiState exposes it read-only.
 */
package app.backup

import android.app.Application
import app.baby.ui.Category as PaywallUiState
import app.billing2.BasePaywallViewModel
import app.upgrade.PlanType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class DataSyncViewModel(application: Application) : BasePaywallViewModel(application) {
    private val _uiState = MutableStateFlow(UpgradeUIState())
    val uiState: StateFlow<UpgradeUIState> = _uiState.asStateFlow()

    fun selectPlan(plan: PlanType) {
        _uiState.value = UpgradeUIState(plan)
    }

    /**
     * Has no effect, so busy changes never show up in uiState.
     */
    override fun setBusy(b: Boolean) {

    }

    /**
     * Returns null, so this view model supplies no paywall UI state to the base class.
     */
    override fun buildUiState(): PaywallUiState? {
       return null
    }
}
