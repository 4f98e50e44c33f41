/*
 * Backs the feeding screen: it builds Room flows for the current child's running feeding, today's
 * and yesterday's feedings and the last finished feeding, and exposes sheet, dialog and timer
 * flags as StateFlows. The running-record flow feeds timerState, recentRecords and, through the
 * second init block, uiState.isTimerRunning. Actions write records through the DAOs, then start a
 * sync through SyncManager2. Initializers and init blocks run top to bottom, so the DAOs set in
 * the first init must exist before the lastRecord property and the second init read them.
 */
package feeding

import android.app.Application
import androidx.lifecycle.viewModelScope
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import com.obreno.apps.baby.model.BabyDatabase
import app.baby.feeding.FeedingDao
import app.baby.feeding.FeedingRecord
import data.FeedingRecordQueryCallable
import app.baby.feeding.FoodReaction
import app.baby.feeding.SleepRecordDao
import java.time.LocalDate
import java.time.LocalDateTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.billing2.BasePaywallViewModel
import premium.PremiumFeature
import app.sync.SyncManager2
import app.baby.ui.AlertDialogUIState
import app.baby.ui.Category
import app.baby.ui.DialogState
import app.baby.ui.DisplaySettings
import app.ui.detail.DispatchLambda
import app.billing2.DeviceCountFlow
import app.baby.feeding.FeedingRecordLoader
import kotlinx.coroutines.flow.first

class FeedingViewModel(application: Application) : BasePaywallViewModel(application) {

    var editingRecord: FeedingRecord? = null

    private val _uiState = MutableStateFlow(FeedingTrackerUIState(false, false, false, ""))
    val uiState = _uiState.asStateFlow()

    val mutableSelection = MutableStateFlow(AlertDialogUIState())
    val selection = mutableSelection.asStateFlow()

    val feedingRecordDao: FeedingDao
    val lastRecordDao: SleepRecordDao

    val recentRecords: Flow<LastFeedingRecordState?>
    val recordsSince: Flow<List<FeedingRecord>>

    val previousDayRecord: Flow<FeedingRecord?>

    /** The running feeding record of the current child, or null (the feeding screen's timer). */
    private val runningRecord: Flow<FeedingRecord?>

    /** The running feeding record as [timerState] last gave it (app.ui.RecordFlow); the timer's actions (RecordActions) change and store it. */
    @Volatile var currentRecord: FeedingRecord? = null

    init {
        // Never read
        MutableStateFlow(FoodReaction.NONE)

        val database = BabyDatabase.getInstance(application)
        feedingRecordDao = database.feedingRecordDao()
        lastRecordDao = database.sleepRecordDao()

        // Latest feeding of the current child that is running or has a side timer started
        val lastRecordQuery = RoomSQLiteQuery.acquire(
            "\n        SELECT FeedingRecord.* \n        FROM FeedingRecord \n        INNER JOIN Child ON FeedingRecord.childGUID = Child.guid \n        WHERE Child.isCurrent = 1 \n        AND FeedingRecord.isRemoved = 0  \n        AND (inProgress = 1 OR leftStartDate IS NOT NULL OR rightStartDate IS NOT NULL) \n        ORDER BY date DESC\n        LIMIT 1\n    ",
            0
        )
        // This flow re-runs the query whenever the FeedingRecord or Child table changes, so
        // switching the current child emits anew. Inside this block the local lastRecord shadows
        // the lastRecord property declared further down.
        val lastRecord = CoroutinesRoom.createFlow(
            feedingRecordDao.db,
            false,
            arrayOf("FeedingRecord", "Child"),
            FeedingRecordQueryCallable(feedingRecordDao, lastRecordQuery, 1)
        )
        runningRecord = lastRecord
        // Only date, notes, foodName (null becomes "") and foodQuantity are copied; every other
        // field keeps its default, and no running record maps to null.
        recentRecords = lastRecord.map { record ->
            record?.let {
                LastFeedingRecordState(
                    date = it.date,
                    notes = it.notes,
                    foodName = it.foodName ?: "",
                    foodQuantity = it.foodQuantity
                )
            }
        }

        // One query returns records from midnight two days back, and both flows below split its
        // list by date. LocalDate.now() is read on each emission, so after midnight the split only
        // moves when the DAO emits again.
        val records = feedingRecordDao.getRecordsSince(LocalDate.now().atStartOfDay().minusDays(2))
        recordsSince = records.map { list -> list.filter { it.date?.toLocalDate() == LocalDate.now() } }
        // This takes the first record dated yesterday in the DAO's order; a record with a null
        // date never matches here or in recordsSince.
        previousDayRecord = records.map { list ->
            list.firstOrNull { it.date?.toLocalDate() == LocalDate.now().minusDays(1) }
        }
    }

    /**
     * Behind the ADD_RECORD check, the running sleep is handed to its own IO coroutine, which is
     * not awaited. A new in-progress feeding dated now is then inserted for the current child and
     * device, and a sync runs. With no current child or device it returns without inserting;
     * without access it calls showDialog.
     */
    suspend fun addRecord() {
        if (canAccess(PremiumFeature.ADD_RECORD)) {
            launchEndInProgressRecord()
            val currentChild = deviceDao.getCurrentChild() ?: return
            val currentDevice = deviceDao.getCurrentDevice() ?: return
            val record = FeedingRecord(currentChild.guid, currentDevice.guid)
            record.childGUID = currentChild.guid
            record.deviceGUID = currentDevice.guid
            record.date = LocalDateTime.now()
            // Either way the record is saved in progress with a timer start. If the constructor
            // already set inProgress, the start is a fresh now; otherwise date is reused, so date
            // and timerStartDate match.
            if (record.inProgress == true) {
                record.timerStartDate = LocalDateTime.now()
            } else {
                record.inProgress = true
                record.timerStartDate = record.date
            }
            feedingRecordDao.insertRecord(record)
            SyncManager2.instance.runSync(getApplication<Application>().applicationContext)
        } else {
            showDialog()
        }
    }

    /**
     * app.collection starts the left or right timer on a fresh record for the current child and
     * device, then the record is inserted and synced. Nothing is saved if there is no current
     * child or device.
     */
    suspend fun addSideRecord(left: Boolean) {
        val currentChild = deviceDao.getCurrentChild() ?: return
        val currentDevice = deviceDao.getCurrentDevice() ?: return
        val record = FeedingRecord(currentChild.guid, currentDevice.guid)
        record.childGUID = currentChild.guid
        record.deviceGUID = currentDevice.guid
        if (left) {
            app.collection.startLeftTimer(record)
        } else {
            app.collection.startRightTimer(record)
        }
        feedingRecordDao.insertRecord(record)
        SyncManager2.instance.runSync(getApplication<Application>().applicationContext)
    }

    override fun buildUiState(): Category {
        return Category.FEEDING
    }

    /**
     * The base class's busy flag appears in uiState as hasActiveAlert.
     */
    override fun setBusy(busy: Boolean) {
        _uiState.update { it.copy(hasActiveAlert = busy) }
    }

    /**
     * The SleepTimerBehaviorHandler runs on IO in viewModelScope, so callers go on before it
     * finishes, and it is cancelled when the view model is cleared.
     */
    fun launchEndInProgressRecord() {
        viewModelScope.launch(Dispatchers.IO) {
            SleepTimerBehaviorHandler(this@FeedingViewModel).handle()
        }
    }

    /**
     * The ongoing sleep record, if there is one, is ended now. updateDuration runs before the save
     * so the stored duration matches the new endDate.
     */
    suspend fun endInProgressRecord() {
        val ongoingRecord = lastRecordDao.getOngoingRecord() ?: return
        ongoingRecord.endDate = LocalDateTime.now()
        ongoingRecord.updateDuration()
        lastRecordDao.saveRecord(ongoingRecord)
        SyncManager2.instance.runSync(getApplication<Application>().applicationContext)
    }

    /**
     * This flips isShowingBottomSheet, the same flag that showAddSheet and hideAddSheet set.
     */
    fun toggleRightSide() {
        _uiState.update { it.copy(isShowingBottomSheet = !_uiState.value.isShowingBottomSheet) }
    }

    /**
     * This flips isShowingSleepBottomSheet; answerSleepTimer calls it to close the sleep sheet.
     */
    fun toggleFoodNames() {
        _uiState.update { it.copy(isShowingSleepBottomSheet = !_uiState.value.isShowingSleepBottomSheet) }
    }

    /* The feeding screen's state and actions (app.timer.ui.FeedingScreens.MainNavContent). */


    /** Today's finished feedings, newest first. */
    val records: Flow<List<FeedingRecord>> get() = recordsSince

    /** The running feeding's timers. */
    val timerState: Flow<FeedingTimerRecordState> by lazy { app.ui.RecordFlow<FeedingTimerRecordState>(1, runningRecord.map { listOfNotNull(it) }, this) }

    /** The last finished feeding (ForecastMapper's last feeding, of the current child's feedings newest first). */
    val lastRecord: DeviceCountFlow<LastFeedingRecordState> = DeviceCountFlow(CoroutinesRoom.createFlow(feedingRecordDao.db, true, arrayOf("Device", "FeedingRecord", "Child"),
        FeedingRecordLoader(feedingRecordDao, RoomSQLiteQuery.acquire("\n        SELECT FeedingRecord.* \n        FROM FeedingRecord \n        INNER JOIN Child ON FeedingRecord.childGUID = Child.guid\n        INNER JOIN Device ON FeedingRecord.deviceGUID = Device.guid\n        WHERE Child.isCurrent = 1\n        AND FeedingRecord.isRemoved = 0  \n        AND (inProgress IS NULL OR inProgress = 0) \n        AND (leftPaused IS NULL OR leftPaused = 0) \n        AND (rightPaused IS NULL OR rightPaused = 0)\n        ORDER BY date DESC\n        ", 0), 3)), 12)

    /**
     * It emits one default DisplaySettings and then completes.
     */
    val displaySettings: Flow<DisplaySettings> = kotlinx.coroutines.flow.flowOf(DisplaySettings())

    val syncState get() = settings

    private val _infoDialog = MutableStateFlow(DialogState())
    val infoDialog = _infoDialog.asStateFlow()
    private val _reminderDialog = MutableStateFlow(DialogState())
    val reminderDialog = _reminderDialog.asStateFlow()
    /**
     * Unlike the other two dialogs, this one carries the guid of the record whose note it edits;
     * dismissing it resets to the default state.
     */
    private val _noteDialog = MutableStateFlow(NoteDialogState())
    val noteDialog = _noteDialog.asStateFlow()

    init {
        viewModelScope.launch {
            // Only inProgress == true counts as running. A record that the query matched only
            // because leftStartDate or rightStartDate is set gives isTimerRunning false.
            runningRecord.collect { record -> _uiState.update { it.copy(isTimerRunning = record?.inProgress == true) } }
        }
    }

    /** Pull-to-refresh and the screen's first sync: a sync with the family's other devices. */
    suspend fun refresh() = kotlinx.coroutines.withContext(Dispatchers.IO) {
        SyncManager2.instance.runSync(getApplication<Application>().applicationContext)
    }

    suspend fun sync() = refresh()

    fun showInfoDialog() { _infoDialog.value = DialogState(true) }
    fun dismissInfoDialog() { _infoDialog.value = DialogState(false) }
    fun showReminderDialog() { _reminderDialog.value = DialogState(true) }
    fun dismissReminderDialog() { _reminderDialog.value = DialogState(false) }

    /** The reminder dialog stores its reminder itself (RecordViewModel); confirming closes it. */
    fun saveReminder() = dismissReminderDialog()

    fun showNoteDialog(guid: String) { _noteDialog.value = NoteDialogState(true, guid) }
    fun dismissNoteDialog() { _noteDialog.value = NoteDialogState() }

    /** The note dialog of the running feeding. */
    fun showRunningNoteDialog() {
        // The running record's current value is read once and the note dialog opens for its guid;
        // with no running record, nothing opens.
        viewModelScope.launch { runningRecord.first()?.let { showNoteDialog(it.guid) } }
    }

    fun showAddSheet() = _uiState.update { it.copy(isShowingBottomSheet = true) }
    fun hideAddSheet() = _uiState.update { it.copy(isShowingBottomSheet = false) }
    fun showOptionsSheet() = _uiState.update { it.copy(isShowingOptionsSheet = true) }
    fun hideOptionsSheet() = _uiState.update { it.copy(isShowingOptionsSheet = false) }

    /** The answer of the sleep sheet (stop-sleep-timer setting "ask"): closes it, and ends the sleep if [stop]. */
    fun answerSleepTimer(stop: Boolean) {
        toggleFoodNames()
        // The sheet closes first, and the sleep then ends on IO; with stop false, the sheet just
        // closes.
        if (stop) viewModelScope.launch(Dispatchers.IO) { endInProgressRecord() }
    }

    /** The timer row's lap button: [addRecord] off the main thread. */
    fun launchAddRecord() {
        viewModelScope.launch(Dispatchers.IO) { addRecord() }
    }

    /** The bottle timer's pause button, DispatchLambda's case 2: a paused bottle resumes, a running one pauses with its time kept. */
    fun togglePause(timerState: FeedingTimerRecordState) {
        DispatchLambda(2, timerState, this)()
    }
}
