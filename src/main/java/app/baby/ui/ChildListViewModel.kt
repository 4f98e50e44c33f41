package app.baby.ui

import android.app.Application
import app.billing2.BasePaywallViewModel
import app.billing2.DeviceCountFlow
import app.billing.SubscriptionEvent
import androidx.navigation.NavHostController
import com.obreno.apps.baby.model.BabyDatabase

class ChildListViewModel(application: Application) : BasePaywallViewModel(application) {

    /**
     * This screen keeps no busy flag and builds no paywall state, so both overrides do nothing.
     */
    override fun setBusy(busy: Boolean) {}

    override fun buildUiState(): Category? = null

    val childDao = BabyDatabase.getInstance(application).babyDao()
    val childrenState = DeviceCountFlow<List<ChildUiState>>(childDao.observeAllChildren(), 1)

    /**
     * The change-child list's add row: adding a child is gated (ADD_CHILD); without access only the
     * paywall's message shows.
     */
    fun onAddDayClicked(navController: NavHostController) {
        if (canAccess(SubscriptionEvent.ADD_CHILD)) navController.navigate("add_child") else showDialog()
    }
}
