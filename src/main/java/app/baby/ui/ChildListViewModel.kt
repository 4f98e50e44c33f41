package app.baby.ui

import android.app.Application
import app.billing2.BasePaywallViewModel
import app.billing2.DeviceCountFlow
import com.obreno.apps.baby.model.BabyDatabase

class ChildListViewModel(application: Application) : BasePaywallViewModel(application) {

    /**
     * This screen keeps no busy flag and builds no paywall state, so both overrides do nothing.
     */
    override fun setBusy(busy: Boolean) {}

    override fun buildUiState(): Category? = null

    val childDao = BabyDatabase.getInstance(application).babyDao()
    val childrenState = DeviceCountFlow<List<ChildUiState>>(childDao.observeAllChildren(), 1)

}
