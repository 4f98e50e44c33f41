/*
 * Shared base for paywall screens: it opens the app database, exposes the app record combined with
 * a live device count, holds the loading and purchase dialog flags, and decides from
 * subscriptionStatus which actions are allowed. The init block assigns every DAO and flow before
 * it launches two IO jobs in viewModelScope, so those jobs see the fields already set. Subclasses
 * supply setBusy and buildUiState.
 */
package app.billing2

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.backup.BackupViewModel
import app.baby.ui.AlertDialogUIState
import app.baby.ui.Category
import app.baby.ui.DialogState
import app.baby.ui.ChildUiState
import app.billing.SubscriptionEvent
import app.billing.SubscriptionStatus
import app.database.AppPurchaseInfo
import app.database.BabyDao
import app.database.ReminderHelper
import app.logs.Buffer
import app.db.DbQueryUtil
import com.obreno.apps.baby.model.BabyDatabase
import androidx.room.CoroutinesRoom
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

abstract class BasePaywallViewModel(
    application: Application
) : BackupViewModel(application) {

    @JvmField protected val application: Application
    protected val deviceDao: BabyDao
    val eventDao: ReminderHelper
    val childState: Flow<ChildUiState>
    val combinedState: Flow<PaywallState>

    val settings2: Buffer = Buffer.secondKey.value as Buffer

    private val paywallState = MutableStateFlow(AlertDialogUIState())
    val paywallStateFlow = paywallState.asStateFlow()

    private val purchaseState = MutableStateFlow(DialogState(false))
    val dialogFlow = purchaseState.asStateFlow()

    /**
     * Starts as TRIAL until StatusCollector sets it from the App row. Under TRIAL, everything except RESET is allowed.
     */
    var subscriptionStatus: SubscriptionStatus = SubscriptionStatus.TRIAL

    init {
        this.application = application

        val db = BabyDatabase.getInstance(application)
        deviceDao = db.babyDao()

        eventDao = db.reminderHelper()

        childState = DeviceCountFlow(deviceDao.observeCurrentChildSnapshot(), 0)

        // The combined flow re-emits whenever either the app row or the Device table changes, and
        // StatusClassifier turns each pair into a PaywallState.
        combinedState =
            deviceDao.observeApp().combine(
                // the number of devices that share the account
                CoroutinesRoom.createFlow(db, false, arrayOf("Device")) {
                    // COUNT always returns one row, so the 0 fallback applies only to an empty
                    // cursor; rows with isRemoved = 1 are not counted.
                    db.query("SELECT COUNT(guid) FROM Device WHERE isRemoved = 0", null)
                        .use { if (it.moveToFirst()) it.getInt(0) else 0 }
                },
                StatusClassifier()
            )

        viewModelScope.launch(Dispatchers.IO, block = CollectStateJob(this))

        viewModelScope.launch(Dispatchers.IO, block = CollectChartJob(this))
    }

    /**
     * Both showLoading and hideLoading replace the whole AlertDialogUIState, so any other field it
     * holds goes back to its default.
     */
    fun hideLoading() {
        paywallState.value = AlertDialogUIState(isOpen = false)
    }

    fun hideDialog() {
        purchaseState.update { it.copy(isVisible = false) }
    }

    fun hideBanner() {
        mutableSettings.update { it.copy(isSyncing = false) }
    }

    fun showLoading() {
        paywallState.value = AlertDialogUIState(isOpen = true)
    }


    fun showDialog() {
        purchaseState.update { it.copy(isVisible = true) }
    }

    /**
     * The syncing flag is set before the sync starts off the main thread, so the UI shows it at
     * once; hideBanner clears it.
     */
    fun restorePurchases() {
        mutableSettings.update { it.copy(isSyncing = true) }
        viewModelScope.launch(Dispatchers.IO) {
            val helper = DbQueryUtil.instance
            helper.runSync(application)
        }
    }

    /**
     * The current subscriptionStatus decides each event; for example, with EXPIRED, ADD_RECORD and
     * ADD_CHILD are refused while UPGRADE_PROMPT and EXPIRED_NOTICE are allowed.
     */
    fun canAccess(event: SubscriptionEvent): Boolean {
        return when (event) {
            // Only PAID and SUBSCRIBED may reset.
            SubscriptionEvent.RESET -> when (subscriptionStatus) {
                SubscriptionStatus.PAID, SubscriptionStatus.SUBSCRIBED -> true
                else -> false
            }

            // Only FREE and EXPIRED are denied, so TRIAL and any other status may add a record.
            SubscriptionEvent.ADD_RECORD -> when (subscriptionStatus) {
                SubscriptionStatus.FREE,
                SubscriptionStatus.EXPIRED -> false

                else -> true
            }

            SubscriptionEvent.UPGRADE_PROMPT -> when (subscriptionStatus) {
                SubscriptionStatus.PAID,
                SubscriptionStatus.SUBSCRIBED -> false

                else -> true
            }

            // This is granted for EXPIRED alone, so TRIAL is refused here as well as for RESET.
            SubscriptionEvent.EXPIRED_NOTICE -> when (subscriptionStatus) {
                SubscriptionStatus.EXPIRED -> true
                else -> false
            }

            // Unlike ADD_RECORD, this branch lists the allowed states, so FREE, EXPIRED and any
            // other status are refused.
            SubscriptionEvent.ADD_CHILD -> {
                when (subscriptionStatus) {
                    SubscriptionStatus.TRIAL, SubscriptionStatus.PAID,
                    SubscriptionStatus.SUBSCRIBED -> true

                    else -> false
                }
            }

        }

    }

    abstract fun setBusy(busy: Boolean)

    abstract fun buildUiState(): Category?


}
