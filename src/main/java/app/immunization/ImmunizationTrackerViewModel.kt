package app.immunization

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.baby.ui.Category
import app.billing2.BasePaywallViewModel
import app.billing2.DeviceCountFlow
import app.db.DbQueryUtil
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/** The immunization tracker: the current child's last immunization; adding one is behind the paywall. */
class ImmunizationTrackerViewModel(application: Application) : BasePaywallViewModel(application) {
    val lastImmunization: Flow<ImmunizationRecordUIState?> = DeviceCountFlow<List<ImmunizationRecordUIState>>(immunizationRecords(application), 24).map { it.firstOrNull() }

    /** The tracker's pull-to-refresh and sync results: a sync with the family's other devices. */
    fun refresh() {
        viewModelScope.launch { DbQueryUtil.instance.runSync(application) }
    }

    /** An add refused by canAccess shows the paywall's dialog. */
    fun triggerPaywall() = showDialog()

    override fun buildUiState(): Category? = null

    override fun setBusy(busy: Boolean) {
    }
}
