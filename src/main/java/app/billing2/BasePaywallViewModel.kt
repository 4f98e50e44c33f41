package app.billing2

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.backup.BackupViewModel
import app.baby.ui.AlertDialogUIState
import app.baby.ui.Category
import app.baby.ui.DialogState
import app.billing.SubscriptionEvent
import app.billing.SubscriptionStatus
import app.database.AppPurchaseInfo
import app.database.BabyDao
import app.database.ReminderHelper
import app.logs.Buffer
import app.db.DbQueryUtil
import com.obreno.apps.baby.model.BabyDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Base for paywall screens. canAccess decides access from subscriptionStatus, and this class holds
 * the loading and purchase dialog state.
 */
abstract class BasePaywallViewModel(
    application: Application
) : BackupViewModel(application) {

    protected val application: Application
    protected val deviceDao: BabyDao
    protected val eventDao: ReminderHelper
    protected val deviceCount: DeviceCountFlow
    protected val combinedState: Flow<Pair<AppPurchaseInfo?, Int>>

    val settings2: Buffer? = Buffer.secondKey

    private val paywallState = MutableStateFlow(AlertDialogUIState())
    val paywallStateFlow = paywallState.asStateFlow()

    private val purchaseState = MutableStateFlow(DialogState(false))
    val purchaseStateFlow = purchaseState.asStateFlow()

    /**
     * Starts as TRIAL until a subclass sets it. Under TRIAL, everything except RESET is allowed.
     */
    protected var subscriptionStatus: SubscriptionStatus = SubscriptionStatus.TRIAL

    init {
        this.application = application

        val db = BabyDatabase.getInstance(application)
        deviceDao = db.deviceDao()

        eventDao = db.eventDao()

        deviceCount = DeviceCountFlow(deviceDao.observeCurrentChildSnapshot(), 0)

        // Emits only after both DAO flows have emitted. The purchase half may be null.
        combinedState =
            deviceDao.observeApp().combine(deviceDao.observeDeviceCount()) { purchase, count ->
                purchase to count
            }

        // The jobs are launched after every field above is assigned, so none of them runs against
        // an unassigned property.
        viewModelScope.launch(Dispatchers.IO) { collectStateJob() }

        viewModelScope.launch(Dispatchers.IO) { collectChartJob() }

        viewModelScope.launch(Dispatchers.IO) { observeRepositoryJob() }
    }

    fun hideLoading() {
        paywallState.value = AlertDialogUIState(show = false)
    }

    fun hideDialog() {
        purchaseState.update { it.copy(show = false) }
    }

    fun hideBanner() {
        mutableSettings.update { it.copy(isSyncing = false) }
    }

    fun showLoading() {
        paywallState.value = AlertDialogUIState(show = true)
    }


    fun showDialog() {
        purchaseState.update { it.copy(show = true) }
    }

    fun restorePurchases() {
        // The sync flag is set before the sync starts. Only hideBanner clears it here.
        mutableSettings.update { it.copy(isSyncing = true) }
        viewModelScope.launch(Dispatchers.IO) {
            val helper = DbQueryUtil.instance
            helper.runSync(application)
        }
    }

    /**
     * Every SubscriptionEvent must be handled, because the when has no else branch.
     */
    fun canAccess(event: SubscriptionEvent): Boolean {
        return when (event) {
            // Only paid or subscribed users may reset.
            SubscriptionEvent.RESET -> when (subscriptionStatus) {
                SubscriptionStatus.PAID, SubscriptionStatus.SUBSCRIBED -> true
                else -> false
            }

            // Only FREE and EXPIRED are denied, so TRIAL and any other status may back up.
            SubscriptionEvent.BACKUP -> when (subscriptionStatus) {
                SubscriptionStatus.FREE,
                SubscriptionStatus.EXPIRED -> false

                else -> true
            }

            // The prompt is the opposite of paid access: it is shown to any status except PAID and
            // SUBSCRIBED.
            SubscriptionEvent.UPGRADE_PROMPT -> when (subscriptionStatus) {
                SubscriptionStatus.PAID,
                SubscriptionStatus.SUBSCRIBED -> false

                else -> true
            }

            // Shown only in the EXPIRED state.
            SubscriptionEvent.EXPIRED_NOTICE -> when (subscriptionStatus) {
                SubscriptionStatus.EXPIRED -> true
                else -> false
            }

            SubscriptionEvent.MEASUREMENTS -> {
                when (subscriptionStatus) {
                    SubscriptionStatus.TRIAL, SubscriptionStatus.PAID,
                    SubscriptionStatus.SUBSCRIBED -> true

                    else -> false
                }
            }

        }

    }

    abstract fun setBusy(busy: Boolean)

    abstract fun buildUiState(): Category


}
