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
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import java.time.LocalDate
import java.time.LocalDateTime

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
        val input = recordDao.observeRecordsSince(startTime)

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
            // isSplit true marks the record as the kind SavePendingRecord later finishes.
            isSplit = true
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
}
