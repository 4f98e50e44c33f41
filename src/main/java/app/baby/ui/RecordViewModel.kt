/*
 * Drives the reminder-alert screen and the bottle-feeding, pumping and diary editors from one
 * ViewModel whose constructor picks the mode. The reminder constructor sets mode 0 and starts
 * database flows, and collectors feed those flows into a ReminderAlertUIState. The other
 * constructor stores its Int as mode, builds that editor's state flows and launches a load job.
 * The untyped fields dataSource, dataAccess, extra, reminderDao and entry hold different objects
 * per mode, and methods cast them back. Calls must therefore match the mode: save, delete,
 * toggleVisibility and setDuration branch on it, while scheduleReminder and updateReminderTime
 * assume the reminder state.
 */
package app.baby.ui

import androidx.room.CoroutinesRoom

import android.app.AlarmManager
import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.Job
import androidx.navigation.NavController
import app.diary.edit.DiarySaveTask
import app.diary.edit.saveDiaryEntry
import app.pumping.PumpingRecordInitJob
import app.pumping.PumpingRecordSaveJob
import feeding.EditRecordSaveCoroutine
import feeding.EditRecordSyncCoroutine
import java.time.Duration
import java.time.LocalDateTime
import java.time.ZoneId
import androidx.room.RoomSQLiteQuery
import app.timepicker.DateFieldState
import app.baby.feeding.FeedingDao
import app.baby.feeding.FeedingQueryTask
import app.baby.feeding.FeedingRecord
import app.baby.feeding.FeedingRecordLoader
import app.baby.feeding.PumpingRecord
import app.baby.feeding.PumpingRecordStore
import app.baby.feeding.RecordLoader
import app.baby.feeding.SleepRecordDao
import feeding.BottleFeedingEditLoadCoroutine
import feeding.BottleFeedingRecordEditUIState as BottleFeedingEditUIState
import feeding.FeedingDetailEditUIState as FeedingDetailEditUiState
import app.baby.records.RecordRepository
import app.database.Child
import app.database.ReminderAlert
import app.database.ReminderAlertWriteTask
import app.database.ReminderHelper
import app.diary.DiaryEntry
import app.diary.edit.DiaryEntryEditState
import app.diary.edit.DiaryLoadSession
import app.pumping.PumpingDetailUIState
import app.pumping.PumpingRecordEditLoadJob
import app.pumping.PumpingRecordEditUIState
import com.obreno.apps.baby.model.BabyDatabase
import com.obreno.apps.baby.model.BabyDatabase_Impl

// Backs several screens; mode selects which one (0 reminder, 2 bottle feeding, 3 pumping, other diary)
class RecordViewModel : AndroidViewModel {

    /**
     * Only the reminder constructor sets 0; the other constructor stores its type as is, so any
     * value other than 2 and 3 gets the diary editor, 0 and 1 included.
     */
    val mode: Int
    /**
     * Star-projected because the element type differs per mode: ReminderAlertUIState,
     * BottleFeedingEditUIState, PumpingRecordEditUIState or DiaryEntryEditState, cast back with
     * unchecked casts.
     */
    val uiState: MutableStateFlow<*>
    /**
     * Read-only view of the same flow, for the screen to collect.
     */
    val uiStateFlow: StateFlow<*>
    /**
     * ReminderHelper in mode 0, the detail-state MutableStateFlow in modes 2 and 3, and the
     * Application for the diary editor.
     */
    val dataSource: Any
    /**
     * FeedingDao in modes 0 and 2, the read-only pumping detail flow in mode 3, and the diary
     * entry DAO otherwise.
     */
    val dataAccess: Any
    /**
     * SleepRecordDao in mode 0, the read-only feeding detail flow in mode 2, the Application in
     * mode 3, and the diary attachment DAO otherwise.
     */
    val extra: Any
    /**
     * PumpingRecordStore in modes 0 and 3, the Application in mode 2, and the child DAO for the
     * diary editor.
     */
    val reminderDao: Any
    /**
     * Starts null. getRecord reads it as a FeedingRecord and selectedRecord as a PumpingRecord,
     * and scheduleReminder branches on whether it is null.
     */
    @JvmField
    var record: Any? = null
    /**
     * Holds the RecordRepository in mode 0 and the child DAO in modes 2 and 3. In the diary editor
     * it starts null, and getEntry expects a DiaryEntry.
     */
    @JvmField
    var entry: Any? = null
    // The current child, once the diary editor has loaded it.
    @JvmField
    var child: Child? = null

    // Reminder alert screen
    public constructor (application: Application, type: Category) : super (application) {
        mode = 0
        // Starts with no last record, interval or date; isOpen takes its default of false.
        val alertState = MutableStateFlow(
            ReminderAlertUIState(type = type, lastRecordDate = null, selectedInterval = null, date = null)
        )
        uiState = alertState
        uiStateFlow = alertState.asStateFlow()
        // All four record sources are fetched, though each Category ordinal below uses only one of
        // them.
        val db = BabyDatabase.getInstance(application)
        dataSource = db.reminderHelper()
        dataAccess = db.feedingDao()
        extra = db.sleepRecordDao()
        reminderDao = db.pumpingRecordStore()
        entry = db.recordRepository()

        // Keeps collecting the stored alert for this type. collectLatest cancels a still-running
        // collector call when a newer value arrives.
        viewModelScope.launch {
            val source = dataSource as ReminderHelper
            val flow = source.loadByAlertType(type)
            flow.collectLatest(ReminderAlertCollector(type, this@RecordViewModel))
        }

        // Picks the record query by the Category's ordinal. An ordinal outside 0..3 starts no
        // query, and this coroutine simply ends.
        viewModelScope.launch(Dispatchers.IO) {
            when (type.ordinal) {
                0 -> {
                    val dao = dataAccess as FeedingDao
                    // Selects the current child's feeding rows that are not removed, not in
                    // progress and not paused on either side, newest first. The 0 means the query
                    // has no bind arguments.
                    val spec = RoomSQLiteQuery.acquire("\n        SELECT FeedingRecord.* \n        FROM FeedingRecord \n        INNER JOIN Child ON FeedingRecord.childGUID = Child.guid\n        INNER JOIN Device ON FeedingRecord.deviceGUID = Device.guid\n        WHERE Child.isCurrent = 1\n        AND FeedingRecord.isRemoved = 0  \n        AND (inProgress IS NULL OR inProgress = 0) \n        AND (leftPaused IS NULL OR leftPaused = 0) \n        AND (rightPaused IS NULL OR rightPaused = 0)\n        ORDER BY date DESC\n        ", 0)
                    // Room re-runs the query and emits again whenever any of the three listed
                    // tables changes. The true runs each query in a transaction.
                    val flow = CoroutinesRoom.createFlow(
                        dao.database as BabyDatabase_Impl,
                        true,
                        arrayOf("Device", "FeedingRecord", "Child"),
                        FeedingRecordLoader(dao, spec, 3)
                    )
                    flow.collectLatest(FeedingRecordsCollector(type, this@RecordViewModel))
                }
                1 -> {
                    val dao = extra as SleepRecordDao
                    // The cutoff is one day before now in local time. For example, called at 21:15
                    // it keeps sleeps dated after 21:15 the previous day, and only ended sleeps
                    // count.
                    val thirtyAmTonight = LocalDateTime.now().minusDays(1L)
                    val spec = RoomSQLiteQuery.acquire("\n       SELECT SleepRecord.*\n       FROM SleepRecord \n       INNER JOIN Child ON SleepRecord.childGUID = Child.guid\n       WHERE Child.isCurrent = 1\n       AND date > ?\n       AND endDate IS NOT NULL\n       AND SleepRecord.isRemoved = 0  \n       ORDER BY date DESC\n    ", 1)
                    val epochMillis =
                        thirtyAmTonight.atZone(ZoneId.systemDefault())?.toInstant()?.toEpochMilli()
                    // Binds the single ? placeholder. A null binds SQL NULL, and date > NULL
                    // matches no row.
                    if (epochMillis == null) {
                        spec.bindNull(1)
                    } else {
                        spec.bindLong(1, epochMillis)
                    }
                    val flow = CoroutinesRoom.createFlow(
                        dao.database as BabyDatabase_Impl,
                        true,
                        arrayOf("Device", "SleepRecord", "Child"),
                        RecordLoader(dao, spec, 4)
                    )
                    flow.collectLatest(SleepRecordsCollector(type, this@RecordViewModel))
                }
                2 -> {
                    val store = reminderDao as PumpingRecordStore
                    // Selects the current child's pumping rows that are neither removed nor in
                    // progress, newest first.
                    val spec = RoomSQLiteQuery.acquire("\n        SELECT PumpingRecord.* \n        FROM PumpingRecord \n        INNER JOIN Child ON PumpingRecord.childGUID = Child.guid\n        INNER JOIN Device ON PumpingRecord.deviceGUID = Device.guid\n        WHERE Child.isCurrent = 1\n        AND PumpingRecord.isRemoved = 0  \n       AND (inProgress IS NULL OR inProgress = 0) \n        ORDER BY date DESC\n        ", 0)
                    val flow = CoroutinesRoom.createFlow(
                        store.primary as BabyDatabase_Impl,
                        true,
                        arrayOf("Device", "PumpingRecord", "Child"),
                        FeedingQueryTask(store, spec, 3)
                    )
                    flow.collectLatest(PumpingRecordsCollector(type, this@RecordViewModel))
                }
                3 -> {
                    val repo = entry as RecordRepository
                    // Medication records come from the repository as a flow already, so no query
                    // is built here.
                    val publisher = repo.getCurrentMedicationRecords()
                    publisher.collectLatest(CurrentRecordsCollector(type, this@RecordViewModel))
                }
            }
        }
    }

    // Constructor (Application, String?, Int)
    public constructor (application: Application, arg1: String?, type: Int) : super (application) {
        // arg1 is handed to the load job, and null marks a new record (isNew).
        mode = type
        when (type) {
            2 -> {
                // Fresh bottle-feeding state, which the load job then fills in.
                val editState = MutableStateFlow(BottleFeedingEditUIState(null, 0.0, "", true, false, false))
                uiState = editState
                uiStateFlow = editState.asStateFlow()
                // A separate flow for the detail fields, reached through dataSource and
                // detailUiState.
                val detailState = MutableStateFlow(FeedingDetailEditUiState())
                dataSource = detailState
                extra = detailState.asStateFlow()
                reminderDao = application
                val db = BabyDatabase.getInstance(application)
                dataAccess = db.feedingDao()
                entry = db.childDao()

                val isNew = (arg1 == null)
                // The launch comes after every field is assigned, so the load job can read any of
                // them.
                viewModelScope.launch(Dispatchers.IO, block = BottleFeedingEditLoadCoroutine(this, arg1, isNew))
            }
            3 -> {
                val editState = MutableStateFlow(PumpingRecordEditUIState())
                uiState = editState
                uiStateFlow = editState.asStateFlow()
                val detailState = MutableStateFlow(PumpingDetailUIState())
                dataSource = detailState
                dataAccess = detailState.asStateFlow()
                extra = application
                val db = BabyDatabase.getInstance(application)
                reminderDao = db.pumpingRecordStore()
                entry = db.childDao()

                val isNew = (arg1 == null)
                viewModelScope.launch(Dispatchers.IO, block = PumpingRecordEditLoadJob(this, arg1, isNew))
            }
            else -> {
                // Diary entry editing
                val editState = MutableStateFlow(DiaryEntryEditState())
                uiState = editState
                uiStateFlow = editState.asStateFlow()
                // entry is not assigned in this branch, so getEntry throws until a DiaryEntry is
                // stored there.
                dataSource = application
                val db = BabyDatabase.getInstance(application)
                dataAccess = db.diaryEntryDao()
                extra = db.diaryAttachmentDao()
                reminderDao = db.childDao()

                val isNew = (arg1 == null)
                viewModelScope.launch(Dispatchers.IO, block = DiaryLoadSession(this, arg1, isNew))
            }
        }
    }

    /**
     * Mimics a lateinit read: a null entry throws UninitializedPropertyAccessException, while a
     * value that is not a DiaryEntry, such as the mode 0 repository, throws ClassCastException.
     */
    fun getEntry(): DiaryEntry {
        return entry as DiaryEntry?
            ?: throw UninitializedPropertyAccessException("lateinit property entry has not been initialized")
    }

    /**
     * Same pattern for feeding records, and it shares the record field with selectedRecord.
     */
    fun getRecord(): FeedingRecord {
        return record as FeedingRecord?
            ?: throw UninitializedPropertyAccessException("lateinit property record has not been initialized")
    }

    /**
     * Pumping view of record. The setter stores the value without a type check, so a later
     * getRecord on that value fails its cast.
     */
    var selectedRecord: PumpingRecord
        get() = record as PumpingRecord?
            ?: throw UninitializedPropertyAccessException("lateinit property record has not been initialized")
        set(value) { record = value }

    // The bottle-feeding editor's (mode 2) states under the names its screen pieces read.
    @Suppress("UNCHECKED_CAST")
    val bottleUiState: MutableStateFlow<BottleFeedingEditUIState>
        get() = uiState as MutableStateFlow<BottleFeedingEditUIState>
    /**
     * An alias of bottleUiState that returns the same flow instance.
     */
    val recordUiState: MutableStateFlow<BottleFeedingEditUIState> get() = bottleUiState
    /**
     * Only a mode 2 or 3 dataSource is a flow. Because of erasure, this cast checks only for
     * MutableStateFlow and not its element type.
     */
    @Suppress("UNCHECKED_CAST")
    val detailUiState: MutableStateFlow<FeedingDetailEditUiState>
        get() = dataSource as MutableStateFlow<FeedingDetailEditUiState>
    // The pumping editor's (mode 3) amounts under the name its form pieces (FieldSetter, FlagToggler) read.
    @Suppress("UNCHECKED_CAST")
    val _uiState: MutableStateFlow<PumpingDetailUIState>
        get() = dataSource as MutableStateFlow<PumpingDetailUIState>

    /** Saves the edited record (the top bar's save): bottle feeding, pumping or diary entry by mode. */
    @Suppress("UNCHECKED_CAST")
    fun save(): Job = when (mode) {
        2 -> viewModelScope.launch(Dispatchers.IO, block = EditRecordSyncCoroutine(this))
        3 -> viewModelScope.launch(Dispatchers.IO, block = PumpingRecordSaveJob(this))
        else -> {
            // Takes a snapshot of the diary state on the caller's thread, so edits made after
            // save() returns are not part of this save.
            val state = (uiState as MutableStateFlow<DiaryEntryEditState>).value
            viewModelScope.launch(Dispatchers.IO) { saveDiaryEntry(this@RecordViewModel, state) }
        }
    }

    /** Removes the record (it stays as a removed row for the sync), then leaves the screen. */
    fun delete(navController: NavController?): Job {
        // Each mode launches its own removal job on IO.
        val job = when (mode) {
            2 -> viewModelScope.launch(Dispatchers.IO, block = EditRecordSaveCoroutine(this))
            3 -> viewModelScope.launch(Dispatchers.IO, block = PumpingRecordInitJob(this))
            else -> viewModelScope.launch(Dispatchers.IO, block = DiarySaveTask(this))
        }
        // Navigation happens right after the launch, without waiting for the job; a null
        // navController just skips it. The returned Job lets a caller wait for the removal.
        navController?.popBackStack()
        return job
    }

    /**
     * Flips the duration-editor flag. Mode 2 uses the bottle state, and every other mode uses the
     * pumping state.
     */
    fun toggleVisibility() {
        when (mode) {
            2 -> {
                val state = uiState as MutableStateFlow<BottleFeedingEditUIState>
                // A compare-and-set loop: if another thread changed the state between the read and
                // the write, it retries on the new value, so neither change is lost. For example,
                // duration off with amount on becomes duration on with amount off.
                do {
                    val original = state.value
                    // Toggling the duration editor always closes the amount editor.
                    val copied = original.copy(
                        isEditingDuration = !original.isEditingDuration,
                        isEditingAmount = false
                    )
                } while (!state.compareAndSet(original, copied))
            }
            else -> {
                val state = uiState as MutableStateFlow<PumpingRecordEditUIState>
                do {
                    val original = state.value
                    val copied = original.copy(
                        isEditingDuration = !original.isEditingDuration
                    )
                } while (!state.compareAndSet(original, copied))
            }
        }
    }

    /**
     * Assumes the reminder mode, where uiState holds ReminderAlertUIState and dataSource the
     * ReminderHelper. With no record, it schedules and writes with code 0. Picking the
     * already-selected interval again cancels the alarm and writes with code 1. Any other interval
     * schedules again and writes with code 2. Alarm work runs on the caller's thread; only the
     * database write moves to IO.
     */
    fun scheduleReminder(interval: IntervalOption, startAt: LocalDateTime?, context: Context) {
        val state = uiState as MutableStateFlow<ReminderAlertUIState>
        // Built once from the current type and the arguments, then shared by all three branches.
        val alert = ReminderAlert(
            alertType = state.value.type,
            interval = interval,
            date = startAt
        )

        if (record == null) {
            // No saved reminder yet: schedule and store a new one
            state.value.type.scheduleAlarm(context, startAt)
            // CoroutinesRoom.execute runs the write task on the Room database, inside a
            // transaction because of the true.
            viewModelScope.launch(Dispatchers.IO) {
                val source = dataSource as ReminderHelper
                CoroutinesRoom.execute(source.database as BabyDatabase_Impl, true, ReminderAlertWriteTask(source, alert, 0))
            }
        } else if (state.value.selectedInterval == interval) {
            // Same interval chosen again: cancel the reminder
            val alertType = state.value.type
            // "alarm" is the Context.ALARM_SERVICE name. cancel removes alarms whose PendingIntent
            // matches the one this type builds.
            val manager = context.getSystemService("alarm") as AlarmManager
            manager.cancel(alertType.pendingIntent(context))

            viewModelScope.launch(Dispatchers.IO) {
                val source = dataSource as ReminderHelper
                CoroutinesRoom.execute(source.database as BabyDatabase_Impl, true, ReminderAlertWriteTask(source, alert, 1))
            }
        } else {
            // Reached when a record exists and the interval differs from the selected one,
            // including when no interval was selected.
            state.value.type.scheduleAlarm(context, startAt)
            viewModelScope.launch(Dispatchers.IO) {
                val source = dataSource as ReminderHelper
                CoroutinesRoom.execute(source.database as BabyDatabase_Impl, true, ReminderAlertWriteTask(source, alert, 2))
            }
        }
    }

    /**
     * Stores hours plus minutes as seconds in a Double. For example, 1 h 30 min is 5,400,000 ms,
     * and dividing by 1000 gives 5400.0. Mode 2 writes the bottle state and any other mode the
     * pumping state, each with the same compare-and-set retry as toggleVisibility.
     */
    fun setDuration(hours: DateFieldState) {
        val duration = Duration.ofHours(hours.hour.toLong()).plus(
            Duration.ofMinutes(hours.minute.toLong())
        )
        when (mode) {
            2 -> {
                val state = uiState as MutableStateFlow<BottleFeedingEditUIState>
                do {
                    val original = state.value
                    val copied = original.copy(
                        duration = (duration.toMillis() / 1000).toDouble()
                    )
                } while (!state.compareAndSet(original, copied))
            }
            else -> {
                val state = uiState as MutableStateFlow<PumpingRecordEditUIState>
                do {
                    val original = state.value
                    val copied = original.copy(
                        duration = (duration.toMillis() / 1000).toDouble()
                    )
                } while (!state.compareAndSet(original, copied))
            }
        }
    }

    companion object {
        /**
         * Replaces the whole diary state from the entry and child, so any field not passed goes
         * back to its DiaryEntryEditState default. The age is the child's age on the entry's date,
         * not today's. Throws if entry is still null.
         */
        fun updateDateState(recordViewModel: RecordViewModel, child: Child, isNew: Boolean) {
            val state = recordViewModel.uiState as MutableStateFlow<DiaryEntryEditState>
            val entryObj = recordViewModel.getEntry()
            val ageString = child.ageOn(entryObj.date.toLocalDate(), false)

            state.value = DiaryEntryEditState(
                isNew = isNew,
                title = entryObj.title,
                content = entryObj.content,
                age = ageString,
                dateTime = entryObj.date,
                sourceID = entryObj.sourceId
            )
        }

        /**
         * Sets the type and last record time on the reminder state while keeping isOpen,
         * selectedInterval and date. A null time clears the last record date.
         */
        fun updateReminderTime(
            recordViewModel: RecordViewModel,
            alertType: Category,
            time: LocalDateTime?
        ) {
            val state = recordViewModel.uiState as MutableStateFlow<ReminderAlertUIState>
            val current = state.value
            state.value = current.copy(
                type = alertType,
                lastRecordDate = time
            )
        }
    }
}
