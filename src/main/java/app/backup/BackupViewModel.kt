/*
 * Backs the backup screen: it builds live record counts from Room, mirrors the app-wide sync
 * bookkeeping kept in AppUtils into a progress state, and runs backups, restores and manual syncs.
 * updateCounts and updateProgress each collect an endless flow. The first writes the count totals
 * into the bookkeeping, and the second follows the WorkManager "sync" work. Both call
 * refreshProgress, so progress is recomputed from the bookkeeping on each emission. runBackup and
 * runRestore both go through awaitSync, which polls the shared SyncState, listens for failure
 * broadcasts and always returns the bookkeeping to IDLE. startBackup will not launch while that
 * state is not IDLE or while its own job is still active.
 */
package app.backup

import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.WorkManager
import app.baby.ui.BackupMode
import app.baby.ui.BackupScope
import app.baby.ui.BatchSyncUIState
import app.database.FirstIntQueryCallable
import app.database.IntQueryCallable
import app.profile.PreferenceStore
import app.sync.SyncState
import app.util.AppUtils
import com.obreno.apps.baby.model.BabyDatabase
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Holds the backup screen state. Progress and settings are exposed as read-only StateFlow views of
 * the mutable flows declared below. Counts emits (all records, synced records) summed across the
 * synced tables.
 */
open class BackupViewModel(application: Application) : AndroidViewModel(application) {
    val progress: StateFlow<BatchSyncUIState>
    val settings: StateFlow<SyncUIState>
    val counts: Flow<Pair<Int, Int>>
    /**
     * progress and settings are views of these same instances, so every update made through the
     * mutable flows reaches collectors of the read-only fields.
     */
    val mutableProgress: MutableStateFlow<BatchSyncUIState>
    val mutableSettings: MutableStateFlow<SyncUIState>
    /**
     * The job launched by startBackup, kept so that a later call can see whether it is still
     * active.
     */
    private var backupJob: Job? = null

    init {
        // If a sync is already running when the model is created, progress starts out displayed.
        // The first BatchSyncUIState argument is the same shouldDisplay flag that refreshProgress
        // sets, and total and progress stay zero until the first refresh.
        val canceled = AppUtils.getAppInstance().state != SyncState.IDLE
        val mutableStateFlow = MutableStateFlow(BatchSyncUIState(canceled, 0, false, 0.0f))
        this.mutableProgress = mutableStateFlow
        this.progress = mutableStateFlow.asStateFlow()
        val backupScope = BackupScope.NONE
        // lastSync starts from the stored "pref_last_sync" preference; updateProgress reloads it
        // when a sync ends.
        val settingsFlow = MutableStateFlow(SyncUIState(backupScope, false, true, BackupMode.BACKUP, PreferenceStore.getDateTimePreference(application, "pref_last_sync")))
        this.mutableSettings = settingsFlow
        this.settings = settingsFlow.asStateFlow()
        val dao = BabyDatabase.Companion.getInstance(application).syncRecordDao()
        // Each CoroutinesRoom.createFlow below reruns its count query whenever Room invalidates
        // the named table. The vararg combine emits only after all sixteen flows have emitted
        // once, and after that each sum re-emits on any write to any of the tables.
        val database = dao.database
        // Number of records in every synced table.
        val totalCount = combine(
            CoroutinesRoom.createFlow(database, false, arrayOf("ActivityRecord"),
                IntQueryCallable(dao, RoomSQLiteQuery.acquire("SELECT COUNT(guid) FROM ActivityRecord", 0), 25)),
            CoroutinesRoom.createFlow(database, false, arrayOf("AppointmentQuestionRecord"),
                IntQueryCallable(dao, RoomSQLiteQuery.acquire("SELECT COUNT(guid) FROM AppointmentQuestionRecord", 0), 27)),
            CoroutinesRoom.createFlow(database, false, arrayOf("AppointmentRecord"),
                IntQueryCallable(dao, RoomSQLiteQuery.acquire("SELECT COUNT(guid) FROM AppointmentRecord", 0), 29)),
            CoroutinesRoom.createFlow(database, false, arrayOf("DevelopmentalRecord"),
                FirstIntQueryCallable(dao, RoomSQLiteQuery.acquire("SELECT COUNT(guid) FROM DevelopmentalRecord", 0), 1)),
            CoroutinesRoom.createFlow(database, false, arrayOf("DiagnosisRecord"),
                IntQueryCallable(dao, RoomSQLiteQuery.acquire("SELECT COUNT(guid) FROM DiagnosisRecord", 0), 3)),
            CoroutinesRoom.createFlow(database, false, arrayOf("DiaperRecord"),
                IntQueryCallable(dao, RoomSQLiteQuery.acquire("SELECT COUNT(guid) FROM DiaperRecord", 0), 1)),
            CoroutinesRoom.createFlow(database, false, arrayOf("DiaryEntry"),
                IntQueryCallable(dao, RoomSQLiteQuery.acquire("SELECT COUNT(guid) FROM DiaryEntry", 0), 10)),
            CoroutinesRoom.createFlow(database, false, arrayOf("FeedingRecord"),
                IntQueryCallable(dao, RoomSQLiteQuery.acquire("SELECT COUNT(guid) FROM FeedingRecord", 0), 5)),
            CoroutinesRoom.createFlow(database, false, arrayOf("GrowthRecord"),
                IntQueryCallable(dao, RoomSQLiteQuery.acquire("SELECT COUNT(guid) FROM GrowthRecord", 0), 7)),
            CoroutinesRoom.createFlow(database, false, arrayOf("ImmunizationRecord"),
                IntQueryCallable(dao, RoomSQLiteQuery.acquire("SELECT COUNT(guid) FROM ImmunizationRecord", 0), 9)),
            CoroutinesRoom.createFlow(database, false, arrayOf("MedicationRecord"),
                IntQueryCallable(dao, RoomSQLiteQuery.acquire("SELECT COUNT(guid) FROM MedicationRecord", 0), 12)),
            CoroutinesRoom.createFlow(database, false, arrayOf("MoodRecord"),
                IntQueryCallable(dao, RoomSQLiteQuery.acquire("SELECT COUNT(guid) FROM MoodRecord", 0), 14)),
            CoroutinesRoom.createFlow(database, false, arrayOf("PumpingRecord"),
                IntQueryCallable(dao, RoomSQLiteQuery.acquire("SELECT COUNT(guid) FROM PumpingRecord", 0), 16)),
            CoroutinesRoom.createFlow(database, false, arrayOf("SleepRecord"),
                IntQueryCallable(dao, RoomSQLiteQuery.acquire("SELECT COUNT(guid) FROM SleepRecord", 0), 18)),
            CoroutinesRoom.createFlow(database, false, arrayOf("SymptomRecord"),
                IntQueryCallable(dao, RoomSQLiteQuery.acquire("SELECT COUNT(guid) FROM SymptomRecord", 0), 20)),
            CoroutinesRoom.createFlow(database, false, arrayOf("TemperatureRecord"),
                IntQueryCallable(dao, RoomSQLiteQuery.acquire("SELECT COUNT(guid) FROM TemperatureRecord", 0), 23))
        ) { recordCounts -> recordCounts.sum() }
        // Number of records per table that the server has acknowledged (remoteStatus = 4).
        val pendingCount = combine(
            CoroutinesRoom.createFlow(database, false, arrayOf("ActivityRecord"),
                IntQueryCallable(dao, RoomSQLiteQuery.acquire("SELECT COUNT(guid) FROM ActivityRecord WHERE remoteStatus = 4", 0), 26)),
            CoroutinesRoom.createFlow(database, false, arrayOf("AppointmentQuestionRecord"),
                IntQueryCallable(dao, RoomSQLiteQuery.acquire("SELECT COUNT(guid) FROM AppointmentQuestionRecord WHERE remoteStatus = 4", 0), 28)),
            CoroutinesRoom.createFlow(database, false, arrayOf("AppointmentRecord"),
                FirstIntQueryCallable(dao, RoomSQLiteQuery.acquire("SELECT COUNT(guid) FROM AppointmentRecord WHERE remoteStatus = 4", 0), 0)),
            CoroutinesRoom.createFlow(database, false, arrayOf("DevelopmentalRecord"),
                IntQueryCallable(dao, RoomSQLiteQuery.acquire("SELECT COUNT(guid) FROM DevelopmentalRecord WHERE remoteStatus = 4", 0), 0)),
            CoroutinesRoom.createFlow(database, false, arrayOf("DiagnosisRecord"),
                IntQueryCallable(dao, RoomSQLiteQuery.acquire("SELECT COUNT(guid) FROM DiagnosisRecord WHERE remoteStatus = 4", 0), 4)),
            CoroutinesRoom.createFlow(database, false, arrayOf("DiaperRecord"),
                IntQueryCallable(dao, RoomSQLiteQuery.acquire("SELECT COUNT(guid) FROM DiaperRecord WHERE remoteStatus = 4", 0), 2)),
            CoroutinesRoom.createFlow(database, false, arrayOf("DiaryEntry"),
                IntQueryCallable(dao, RoomSQLiteQuery.acquire("SELECT COUNT(guid) FROM DiaryEntry WHERE remoteStatus = 4", 0), 21)),
            CoroutinesRoom.createFlow(database, false, arrayOf("FeedingRecord"),
                IntQueryCallable(dao, RoomSQLiteQuery.acquire("SELECT COUNT(guid) FROM FeedingRecord WHERE remoteStatus = 4", 0), 6)),
            CoroutinesRoom.createFlow(database, false, arrayOf("GrowthRecord"),
                IntQueryCallable(dao, RoomSQLiteQuery.acquire("SELECT COUNT(guid) FROM GrowthRecord WHERE remoteStatus = 4", 0), 8)),
            CoroutinesRoom.createFlow(database, false, arrayOf("ImmunizationRecord"),
                IntQueryCallable(dao, RoomSQLiteQuery.acquire("SELECT COUNT(guid) FROM ImmunizationRecord WHERE remoteStatus = 4", 0), 11)),
            CoroutinesRoom.createFlow(database, false, arrayOf("MedicationRecord"),
                IntQueryCallable(dao, RoomSQLiteQuery.acquire("SELECT COUNT(guid) FROM MedicationRecord WHERE remoteStatus = 4", 0), 13)),
            CoroutinesRoom.createFlow(database, false, arrayOf("MoodRecord"),
                IntQueryCallable(dao, RoomSQLiteQuery.acquire("SELECT COUNT(guid) FROM MoodRecord WHERE remoteStatus = 4", 0), 15)),
            CoroutinesRoom.createFlow(database, false, arrayOf("PumpingRecord"),
                IntQueryCallable(dao, RoomSQLiteQuery.acquire("SELECT COUNT(guid) FROM PumpingRecord WHERE remoteStatus = 4", 0), 17)),
            CoroutinesRoom.createFlow(database, false, arrayOf("SleepRecord"),
                IntQueryCallable(dao, RoomSQLiteQuery.acquire("SELECT COUNT(guid) FROM SleepRecord WHERE remoteStatus = 4", 0), 19)),
            CoroutinesRoom.createFlow(database, false, arrayOf("SymptomRecord"),
                IntQueryCallable(dao, RoomSQLiteQuery.acquire("SELECT COUNT(guid) FROM SymptomRecord WHERE remoteStatus = 4", 0), 22)),
            CoroutinesRoom.createFlow(database, false, arrayOf("TemperatureRecord"),
                IntQueryCallable(dao, RoomSQLiteQuery.acquire("SELECT COUNT(guid) FROM TemperatureRecord WHERE remoteStatus = 4", 0), 24))
        ) { recordCounts -> recordCounts.sum() }
        // combine waits until both sums have emitted once, then emits again whenever either
        // changes. Each synced query counts a filtered subset of the same table as its total
        // query. For example, 120 records with 7 at remoteStatus = 4 give (120, 7).
        this.counts = combine(totalCount, pendingCount) { total, pending -> total to pending }
        // This runs after every val is assigned, so it rewrites the initial settings in place. The
        // PreferenceStore kept in sBackupInstance is created on first use and reused after that.
        // The batch-sync switch is true when the preference has never been written.
        mutableSettings.update { currentSettings ->
            val instance = PreferenceStore.sBackupInstance
            val newValue = if (instance != null) instance
            else PreferenceStore(28).also { PreferenceStore.sBackupInstance = it }
            currentSettings.copy(
                isBatchSyncOn = newValue.getBooleanPreferenceOrDefault(getApplication<Application>().applicationContext, "pref_batch_sync_on", true)
            )
        }
    }

    /**
     * Rebuilds the progress state from the bookkeeping alone and ignores the previous value.
     * progress is the fraction still remaining, not the fraction done: a total of 120 with 30
     * remaining gives 0.25. A zero total gives 0 instead of the NaN that 0f / 0f would produce.
     */
    fun refreshProgress() {
        val appUtilsInstance = AppUtils.getAppInstance()
        mutableProgress.update {
            val totalCount = appUtilsInstance.totalCount
            val progressValue = if (totalCount == 0) 0.0f
                else appUtilsInstance.remaining.toFloat() / totalCount.toFloat()
            // The bar shows whenever the bookkeeping is not IDLE, and isLargeBatch is true for any
            // batch size other than 250.
            BatchSyncUIState(
                shouldDisplay = appUtilsInstance.state != SyncState.IDLE,
                total = totalCount,
                isLargeBatch = appUtilsInstance.batchSize != 250,
                progress = progressValue
            )
        }
    }

    /**
     * isSync is passed unchanged to StartBackupCoroutine. It runs on the IO dispatcher inside
     * viewModelScope, so it is canceled when the model is cleared.
     */
    fun startBackup(isSync: Boolean) {
        // Each check blocks a duplicate on its own. The state check covers a sync started
        // elsewhere in the app, and the job check covers a launch from this model that is still
        // running, whatever the state.
        if (AppUtils.getAppInstance().state != SyncState.IDLE || backupJob?.isActive == true) {
            return
        }
        backupJob = viewModelScope.launch(Dispatchers.IO, block = StartBackupCoroutine(this, isSync))
    }

    /**
     * Keeps the sync bookkeeping's totals on the local records and those not yet synced, and the
     * progress with them, while the screen shows (never returns).
     */
    suspend fun updateCounts() {
        // Room's flows never complete, so this collect ends only by cancellation. Example: (120,
        // 7) stores a total of 120 and 113 remaining, so refreshProgress shows 113 / 120, about
        // 0.94.
        counts.collect { (total, synced) ->
            val appUtilsInstance = AppUtils.getAppInstance()
            appUtilsInstance.totalCount = total
            appUtilsInstance.remaining = total - synced
            refreshProgress()
        }
    }

    /**
     * Follows the "sync" work while the screen shows (never returns): a sync the app started by
     * itself shows as SYNC/AUTO until the work ends.
     */
    suspend fun updateProgress() {
        WorkManager.getInstance(getApplication()).getWorkInfosForUniqueWorkFlow("sync").collect { infos ->
            val running = infos.any { !it.state.isFinished }
            mutableSettings.update {
                // Only two transitions happen: NONE to SYNC/AUTO when work appears, and SYNC back
                // to NONE when it ends, whichever type it had. A manual sync from startSync is
                // already SYNC, so it keeps MANUAL while the work runs.
                when {
                    running && it.syncState == BackupScope.NONE ->
                        it.copy(syncState = BackupScope.SYNC, isSyncing = true, backupSyncType = BackupMode.AUTO)
                    !running && it.syncState == BackupScope.SYNC -> it.copy(syncState = BackupScope.NONE, isSyncing = false,
                        lastSync = PreferenceStore.getDateTimePreference(getApplication<Application>(), "pref_last_sync"))
                    else -> it
                }
            }
            // This is called on every emission, even when the settings did not change, so progress
            // follows the bookkeeping while work is scheduled or running.
            refreshProgress()
        }
    }

    /** The sync status screen's "sync now": shows a manual sync and starts it. */
    fun startSync() {
        // The settings change before startBackup checks its guard, so SYNC/MANUAL shows at once.
        mutableSettings.update { it.copy(syncState = BackupScope.SYNC, isSyncing = true, backupSyncType = BackupMode.MANUAL) }
        startBackup(true)
    }

    /**
     * Backs the records up to the server: a sync in large batches, until its last batch; then
     * shows SUCCESS or FAILURE for a moment.
     */
    suspend fun runBackup() {
        AppUtils.getAppInstance().start(true)
        // The first batch goes through ContextRefreshTask, the same call awaitSync uses for every
        // later batch. Its Boolean result is passed to StateToggleTask.
        StateToggleTask(awaitSync { ContextRefreshTask() })
    }

    /**
     * Restores the records from the server: forgets the last sync time, so that the server answers
     * with everything it holds, and syncs; then shows SUCCESS or FAILURE for a moment.
     */
    suspend fun runRestore() {
        // The preference is removed before start is called, so the first sync already sees no last
        // sync time.
        PreferenceStore.getInstance().removePreference(getApplication<Application>().applicationContext, "pref_last_sync")
        AppUtils.getAppInstance().start(true)
        // Only the first batch uses ContextRetryTask; the later batches inside awaitSync use
        // ContextRefreshTask.
        StateToggleTask(awaitSync { ContextRetryTask() })
    }

    /**
     * Runs [sync] and the syncs of the batches after it: the merge of each answer moves the
     * bookkeeping from STARTED to UPDATED (a full batch, another follows) or IDLE (the last); a
     * "sync" broadcast without success ends it. True when no sync failed; the bookkeeping is IDLE
     * after.
     */
    internal suspend fun awaitSync(sync: suspend () -> Unit): Boolean {
        val appUtilsInstance = AppUtils.getAppInstance()
        // It is completed at most once, and later failure broadcasts leave it as it is, so
        // duplicates change nothing.
        val failed = CompletableDeferred<Unit>()
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // A broadcast without the "success" extra counts as a failure, because the default
                // here is false.
                if (!intent.getBooleanExtra("success", false)) failed.complete(Unit)
            }
        }
        val broadcasts = LocalBroadcastManager.getInstance(getApplication())
        // The receiver is registered before sync() runs, so a failure broadcast sent during the
        // first call is not missed.
        broadcasts.registerReceiver(receiver, IntentFilter("sync"))
        try {
            sync()
            while (true) {
                // Polls every 100 ms instead of waiting on a signal. If sync() leaves the state at
                // anything other than STARTED, this wait is skipped at once.
                while (appUtilsInstance.state == SyncState.STARTED && !failed.isCompleted) delay(100)
                // A failure wins over any state, even UPDATED, so no further batch starts after
                // one.
                if (failed.isCompleted) return false
                // Any state other than UPDATED ends with success. Trace: the first batch ends
                // UPDATED, so the state is set to STARTED and a second batch is sent. That one
                // ends IDLE, so the result is true.
                if (appUtilsInstance.state != SyncState.UPDATED) return true
                // The state is set before the next call so the wait above does not exit at once on
                // the stale UPDATED.
                appUtilsInstance.state = SyncState.STARTED
                ContextRefreshTask()
            }
        } finally {
            // This runs on success, failure, exception or cancellation. The receiver is always
            // removed and the bookkeeping forced back to IDLE, so startBackup's guard can pass
            // again. The progress is then refreshed, which hides the bar.
            broadcasts.unregisterReceiver(receiver)
            appUtilsInstance.state = SyncState.IDLE
            refreshProgress()
        }
    }
}
