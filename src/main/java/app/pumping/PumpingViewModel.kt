package app.pumping

import androidx.room.CoroutinesRoom

import android.app.Application
import app.baby.feeding.FeedingQueryTask
import app.baby.feeding.HistoryWriteTask
import app.baby.feeding.PumpingRecord
import app.baby.feeding.PumpingRecordStore
import app.baby.ui.AlertDialogUIState
import app.baby.ui.Category
import app.billing2.BasePaywallViewModel
import app.billing2.DeviceCountFlow
import app.db.DbQueryUtil
import app.billing.SubscriptionEvent as Feature
import app.ui.RecordFlow
import androidx.room.RoomSQLiteQuery
import com.obreno.apps.baby.model.BabyDatabase
import com.obreno.apps.baby.model.BabyDatabase_Impl
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import app.baby.ui.ChildUiState
import app.baby.ui.DialogState
import app.baby.ui.DisplaySettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import java.time.LocalDate
import java.time.LocalDateTime
import app.ui.detail.DispatchLambda

class PumpingViewModel(application: Application) :
    BasePaywallViewModel(application) {
    val _detailState = MutableStateFlow(value = PumpingTrackerUIState(false, ""))
    val detailFlow: StateFlow<PumpingTrackerUIState> = _detailState.asStateFlow()
    val _amountState = MutableStateFlow(AlertDialogUIState())
    val amountFlow: StateFlow<AlertDialogUIState> = _amountState.asStateFlow()
    val isEntitledFlow: DeviceCountFlow<LastPumpingRecordState>
    val recentDrinksFlow: DeviceCountFlow<List<PumpingRecordUIState>>
    val lastRecordFlow: RecordFlow<PumpingTimerRecordState>

    /**
     * While this is null, SavePendingRecord starts a new record instead of finishing one.
     */
    var pendingRecord: PumpingRecord? = null

    val recordDao: PumpingRecordStore =
        BabyDatabase.getInstance(application)
            .pumpingRecordDao()

    init {
        // Latest in-progress pumping record of the current child
        val query = RoomSQLiteQuery.acquire("""
        SELECT PumpingRecord.* 
        FROM PumpingRecord 
        INNER JOIN Child ON PumpingRecord.childGUID = Child.guid 
        WHERE Child.isCurrent = 1 
        AND PumpingRecord.isRemoved = 0  
        AND inProgress = 1 
        ORDER BY date DESC
        LIMIT 1
    """, 0)
        // Both joined tables are listed, because the query reads from each of them.
        val tables = arrayOf("PumpingRecord", "Child")
        val callable = FeedingQueryTask(recordDao, query, 1)

        val flow = CoroutinesRoom.createFlow(recordDao.database as BabyDatabase_Impl, false, tables, callable)

        lastRecordFlow = RecordFlow(6, flow, this)
        // Starts at midnight two days back, so on the 10th the window opens at the 8th 00:00 and
        // covers three calendar days.
        val startTime = LocalDate.now().atStartOfDay().minusDays(2)

        // The two counting flows share this one input.
        val input = recordDao.observeRecordsWithDeviceSince(startTime)

        isEntitledFlow = DeviceCountFlow(input, 17)

        recentDrinksFlow = DeviceCountFlow(input, 18)
    }

    suspend fun saveRecord() {
        // Without access to adding records, a dialog is shown and nothing is written.
        if (!canAccess(Feature.ADD_RECORD)) {
            showDialog()
            return
        }
        val babyDao = deviceDao
        val child = babyDao.getCurrentChild()
        val device = babyDao.getCurrentDevice()
        // Nothing is saved without both a current child and a current device.
        if (child == null || device == null) return
        PumpingRecord(child.guid, device.guid).apply {
            childGUID = child.guid
            deviceGUID = device.guid
            this.date = LocalDateTime.now()
            // inProgress true marks the record as the kind SavePendingRecord later finishes.
            inProgress = true
            // startTime is the same instant as recordedAt.
            this.startTime = date
            CoroutinesRoom.execute(recordDao.database as BabyDatabase_Impl, true, HistoryWriteTask(recordDao, this, 0))
        }

        // Sync is started only after the write call.
        DbQueryUtil.syncManager().runSync(getApplication<Application>().applicationContext)
    }

    override fun buildUiState(): Category {
        return Category.PUMPING
    }

    override fun setBusy(isBusy: Boolean) {
        _detailState.update { it.copy(hasActiveAlert = isBusy) }
    }

    // The timer screen (app.ui.screens3.MainScreen) reads the flows above under these names.

    /** The current child (the card's name and the bar's title). */
    val childFlow: Flow<ChildUiState> get() = childState

    /** The last finished session of the past three days (the card's "last pumping" box). */
    val recordsSince: Flow<LastPumpingRecordState> get() = isEntitledFlow

    /** The finished sessions of the past three days, newest first (the screen's list). */
    val recentRecords: Flow<List<PumpingRecordUIState>> get() = recentDrinksFlow

    /** How the list shows amounts. */
    val detailState: Flow<app.baby.ui.SettingsUiState> = flowOf(app.baby.ui.SettingsUiState())

    /** The reminder dialog (the bar's reminder button). */
    val alertDialogState = MutableStateFlow(AlertDialogUIState())
    val alertDialogFlow: StateFlow<AlertDialogUIState> = alertDialogState.asStateFlow()

    /** The paywall dialog that a denied start or add shows. */
    val syncFlow: StateFlow<DialogState> get() = dialogFlow

    /** Pull-to-refresh state. */
    val refreshFlow get() = settings

    fun openAlert() {
        alertDialogState.value = AlertDialogUIState(true)
    }

    fun dismissReminder() {
        alertDialogState.value = AlertDialogUIState(false)
    }

    fun dismissSync() = hideDialog()

    /** The amount dialog that follows a finished session: saved or dismissed, it closes. */
    fun confirmDetail() {
        _amountState.value = AlertDialogUIState()
    }

    fun dismissDetail() {
        _amountState.value = AlertDialogUIState()
    }

    /** Pull-to-refresh: a sync with the family's other devices. */
    suspend fun refresh() = withContext(Dispatchers.IO) {
        DbQueryUtil.syncManager().runSync(getApplication<Application>().applicationContext)
    }

    /** The screen's first sync, when it enters composition. */
    suspend fun sync() = refresh()

    /** The bar's add button: the pumping editor, or the paywall dialog without ADD_RECORD access. */
    fun onChildClick(navController: NavController) = DispatchLambda(17, this, navController)()

    /** The timer's start and finish button: starts a session, or finishes the running one. */
    fun finishTimer() {
        viewModelScope.launch(Dispatchers.IO) { SavePendingRecord(this@PumpingViewModel)() }
    }

    /** Drops the running session: it is marked removed, stored and synced. */
    fun clearTimer() {
        val pending = pendingRecord ?: return
        viewModelScope.launch(Dispatchers.IO) {
            pending.isRemoved = true
            pending.touch()
            recordDao.insertRecordSuspend(pending)
            DbQueryUtil.syncManager().runSync(getApplication<Application>().applicationContext)
        }
    }
}
