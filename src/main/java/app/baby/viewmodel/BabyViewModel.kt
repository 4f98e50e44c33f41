/*
 * Builds the home screen's state from the local database. It opens the DAOs, turns queries into
 * Room flows for two windows (the newest record per tracker after a cutoff 24 hours back, and
 * every record since local midnight), and wraps each window's array in a RecordsSummaryFlow. It
 * also combines the pin and billing flows. The public _state is the shared sink: init seeds it,
 * and package functions such as loadDaySleepSummary and delayedStateUpdate write into it. Kotlin
 * runs property initializers and init blocks in declaration order, so DAOs and summary flows exist
 * before the later properties map them.
 */
package app.baby.viewmodel

import app.billing2.DeviceCountFlow
import androidx.room.CoroutinesRoom

import androidx.room.RoomSQLiteQuery
import android.app.Application
import androidx.lifecycle.viewModelScope
import app.baby.feeding.RecordDao
import app.baby.feeding.DiaperRecordDao
import app.baby.feeding.DiaperRecordLoader
import app.baby.feeding.FeedingDao
import app.baby.feeding.LoadEntriesTask
import app.baby.feeding.PumpingRecordStore
import app.baby.feeding.RecordQuery
import app.baby.feeding.SleepRecordDao
import app.baby.pin.PasswordDao
import app.baby.records.RecordRepository
import app.baby.records.MilestoneQueryCallable
import app.baby.records.RecordLoadTask
import app.baby.records.RecordQueryCallable
import app.baby.records.RecordQueryTask
import app.baby.records.SymptomRecordDao
import app.baby.records.TemperatureDao
import app.baby.records.TemperatureRecordQuery
import app.baby.ui.Category
import app.billing2.BasePaywallViewModel
import app.billing2.MappedFlow
import app.diary.edit.pinStateTransform
import app.profile.PreferenceStore
import com.obreno.apps.baby.model.BabyDatabase
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.backup.BackupUiState
import app.baby.feeding.SleepRecord
import app.baby.ui.ChildUiState
import app.diary.edit.DiaryEntryEditState
import app.billing2.PaywallState
import app.sync.SyncManager2
import app.baby.feeding.RecordLoader
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException
import app.util.AppUtils

class BabyViewModel(application: Application) : BasePaywallViewModel(application) {
    /**
     * Public and mutable so package-level loaders can copy new fields into it; it starts with an
     * empty string, nulls and two false flags until those writers fill it in.
     */
    val _state = MutableStateFlow(HomeUIState("", null, null, null, null, false, false))
    val state: StateFlow<HomeUIState> = _state.asStateFlow()

    /**
     * Each DAO val is assigned exactly once in the first init block from the one BabyDatabase
     * instance, and must be set before any later initializer reads it.
     */
    val recordDao: app.database.BabyDao
    val pinDao: PasswordDao
    val diaperDao: DiaperRecordDao
    val feedingDao: FeedingDao
    val medicationDao: RecordRepository
    val pumpingDao: PumpingRecordStore
    val sleepDao: SleepRecordDao
    val symptomDao: SymptomRecordDao
    val temperatureDao: TemperatureDao
    /**
     * recordState and recordDetails wrap the same current-record flow and differ only in the kind
     * argument, 0 or 1.
     */
    val recordState: RecordStateFlow
    val recordDetails: RecordStateFlow
    val recordList: MappedFlow
    /**
     * recentRefreshFlow covers the 24-hour window with kind 0, and dayRefreshFlow covers today
     * with kind 1; items and timeline further down map these.
     */
    val recentRefreshFlow: RecordsSummaryFlow
    val dayRefreshFlow: RecordsSummaryFlow
    val pinState: Flow<*>
    val paywallState: Flow<*>

    init {
        val database = BabyDatabase.getInstance(application)
        recordDao = database.babyDao()
        pinDao = database.pinDao()
        diaperDao = database.diaperDao()
        feedingDao = database.feedingDao()
        medicationDao = database.medicationDao()
        pumpingDao = database.pumpingDao()
        sleepDao = database.sleepDao()
        symptomDao = database.symptomDao()
        temperatureDao = database.temperatureDao()

        // Each call to observeCurrent makes its own flow, so these two wrappers and later users
        // each get a separate subscription.
        recordState = RecordStateFlow(recordDao.observeCurrent(), this, 0)
        recordDetails = RecordStateFlow(recordDao.observeCurrent(), this, 1)

        // The preference store is created on first use before the pin-alert flag is read, so
        // didSeePinAlert is fixed once at construction and not observed afterwards.
        _state.update {
            if (PreferenceStore.instance == null) {
                PreferenceStore.instance = PreferenceStore(28)
            }
            checkNotNull(PreferenceStore.instance)
            it.copy(didSeePinAlert = PreferenceStore.getBooleanPreference(app, "pref_did_see_pin_alert"))
        }

        recordList = MappedFlow(recordDao.observeAll(), 1)

        // Records of the last 24 hours
        val dayAgo = LocalDateTime.now().minusDays(1L)
        // dayAgo is computed once, so every 24-hour query and summary loader keeps that cutoff: a
        // view model built at 10:00 keeps showing records after 10:00 of the previous day, even
        // hours later.
        val recentDiapers = diaperDao.latestSince(dayAgo)
        val recentFeedings = feedingDao.latestSince(dayAgo)

        // Returns at most one row: the newest medication of the current child that is not removed,
        // dated strictly after the cutoff; the Device join drops records whose device row is
        // absent.
        val medicationQuery = RoomSQLiteQuery.acquire("\n        SELECT MedicationRecord.* \n        FROM MedicationRecord \n        INNER JOIN Child ON MedicationRecord.childGUID = Child.guid\n        INNER JOIN Device ON MedicationRecord.deviceGUID = Device.guid\n        WHERE Child.isCurrent = 1\n        AND MedicationRecord.isRemoved = 0  \n        AND date > ?\n        ORDER BY date DESC\n        LIMIT 1\n        ", 1)
        // The local cutoff is converted to epoch milliseconds in the device's time zone to match
        // the date column bound to the single parameter.
        val medicationMillis = dayAgo.atZone(ZoneId.systemDefault())?.toInstant()?.toEpochMilli()
        if (medicationMillis == null) {
            medicationQuery.bindNull(1)
        } else {
            medicationQuery.bindLong(1, medicationMillis)
        }
        // Room re-runs the query and emits again whenever the Device, MedicationRecord or Child
        // table changes, so switching the current child refreshes this result.
        val recentMedications = CoroutinesRoom.createFlow(
            medicationDao.db,
            true,
            arrayOf("Device", "MedicationRecord", "Child"),
            RecordQueryCallable(medicationDao, medicationQuery, 2)
        )

        val recentPumping = pumpingDao.latestSince(dayAgo)
        val recentSleep = sleepDao.latestSince(dayAgo)
        val recentSymptoms = symptomDao.since(dayAgo)

        // Same pattern as the medication query: one newest temperature after the cutoff,
        // re-emitted when any of the three listed tables changes.
        val temperatureQuery = RoomSQLiteQuery.acquire("\n        SELECT TemperatureRecord.* \n        FROM TemperatureRecord \n        INNER JOIN Child ON TemperatureRecord.childGUID = Child.guid\n        INNER JOIN Device ON TemperatureRecord.deviceGUID = Device.guid\n        WHERE Child.isCurrent = 1\n        AND TemperatureRecord.isRemoved = 0  \n        AND date > ?\n        ORDER BY date DESC\n        LIMIT 1\n        ", 1)
        val temperatureMillis = dayAgo.atZone(ZoneId.systemDefault())?.toInstant()?.toEpochMilli()
        if (temperatureMillis == null) {
            temperatureQuery.bindNull(1)
        } else {
            temperatureQuery.bindLong(1, temperatureMillis)
        }
        // Seven 24-hour flows go into the summary: diaper, feeding, medication, pumping, sleep,
        // symptom and temperature, with the temperature flow built inline.
        val recentFlows = arrayOf<Flow<*>>(
            recentDiapers,
            recentFeedings,
            recentMedications,
            recentPumping,
            recentSleep,
            recentSymptoms,
            CoroutinesRoom.createFlow(
                temperatureDao.db,
                true,
                arrayOf("Device", "TemperatureRecord", "Child"),
                TemperatureRecordQuery(temperatureDao, temperatureQuery, 2)
            )
        )
        // items later keeps only the ListItem values this flow emits.
        recentRefreshFlow = RecordsSummaryFlow(recentFlows, this, 0)

        // Records since the start of today
        val startOfDay = LocalDate.now().atStartOfDay()

        // Today's queries use date >= start of day and have no LIMIT, so a record stamped exactly
        // 00:00 counts for today, and all of the day's rows come back newest first.
        val activityDao = database.activityDao()
        val activityQuery = RoomSQLiteQuery.acquire("\n        SELECT ActivityRecord.* \n        FROM ActivityRecord \n        INNER JOIN Child ON ActivityRecord.childGUID = Child.guid\n        INNER JOIN Device ON ActivityRecord.deviceGUID = Device.guid\n        WHERE Child.isCurrent = 1\n        AND ActivityRecord.isRemoved = 0  \n        AND date >= ?\n        ORDER BY date DESC\n        ", 1)
        val activityMillis = startOfDay.atZone(ZoneId.systemDefault())?.toInstant()?.toEpochMilli()
        if (activityMillis == null) {
            activityQuery.bindNull(1)
        } else {
            activityQuery.bindLong(1, activityMillis)
        }
        val todayActivities = CoroutinesRoom.createFlow(
            activityDao.db,
            true,
            arrayOf("Device", "ActivityRecord", "Child"),
            RecordQuery(activityDao, activityQuery, 0)
        )

        val developmentalDao = database.developmentalDao()
        // Developmental milestones since midnight, in the same shape as the activity query above.
        val developmentalQuery = RoomSQLiteQuery.acquire("\n        SELECT DevelopmentalRecord.* \n        FROM DevelopmentalRecord \n        INNER JOIN Child ON DevelopmentalRecord.childGUID = Child.guid\n        INNER JOIN Device ON DevelopmentalRecord.deviceGUID = Device.guid\n        WHERE Child.isCurrent = 1\n        AND DevelopmentalRecord.isRemoved = 0  \n        AND date >= ?\n        ORDER BY date DESC\n        ", 1)
        val developmentalMillis = startOfDay.atZone(ZoneId.systemDefault())?.toInstant()?.toEpochMilli()
        if (developmentalMillis == null) {
            developmentalQuery.bindNull(1)
        } else {
            developmentalQuery.bindLong(1, developmentalMillis)
        }
        val todayDevelopmental = CoroutinesRoom.createFlow(
            developmentalDao.db,
            true,
            arrayOf("Device", "DevelopmentalRecord", "Child"),
            MilestoneQueryCallable(developmentalDao, developmentalQuery, 0)
        )

        // This second diaper query returns all of today's diapers, not just the newest one after
        // the cutoff as recentDiapers does.
        val diaperRecords = database.diaperDao()
        val diaperQuery = RoomSQLiteQuery.acquire("\n        SELECT DiaperRecord.* \n        FROM DiaperRecord \n        INNER JOIN Child ON DiaperRecord.childGUID = Child.guid\n        INNER JOIN Device ON DiaperRecord.deviceGUID = Device.guid\n        WHERE Child.isCurrent = 1\n        AND DiaperRecord.isRemoved = 0  \n        AND date >= ?\n        ORDER BY date DESC\n        ", 1)
        val diaperMillis = startOfDay.atZone(ZoneId.systemDefault())?.toInstant()?.toEpochMilli()
        if (diaperMillis == null) {
            diaperQuery.bindNull(1)
        } else {
            diaperQuery.bindLong(1, diaperMillis)
        }
        val todayDiapers = CoroutinesRoom.createFlow(
            diaperRecords.db,
            true,
            arrayOf("Device", "DiaperRecord", "Child"),
            DiaperRecordLoader(diaperRecords, diaperQuery, 1)
        )

        // Diary and feeding use their DAOs' own since helpers rather than a raw query built here.
        val todayDiary = database.diaryDao().since(startOfDay)
        val todayFeedings = database.feedingDao().since(startOfDay)

        val growthDao = database.growthDao()
        // Growth records since midnight; these tables are watched for change like the others.
        val growthQuery = RoomSQLiteQuery.acquire("\n        SELECT GrowthRecord.* \n        FROM GrowthRecord \n        INNER JOIN Child ON GrowthRecord.childGUID = Child.guid\n        INNER JOIN Device ON GrowthRecord.deviceGUID = Device.guid\n        WHERE Child.isCurrent = 1\n        AND GrowthRecord.isRemoved = 0\n        AND date >= ?\n        ORDER BY date DESC\n        ", 1)
        val growthMillis = startOfDay.atZone(ZoneId.systemDefault())?.toInstant()?.toEpochMilli()
        if (growthMillis == null) {
            growthQuery.bindNull(1)
        } else {
            growthQuery.bindLong(1, growthMillis)
        }
        val todayGrowth = CoroutinesRoom.createFlow(
            growthDao.db,
            true,
            arrayOf("Device", "GrowthRecord", "Child"),
            RecordQueryTask(growthDao, growthQuery, 0)
        )

        val immunizationDao = database.immunizationDao()
        // Immunizations since midnight, bound to the same start-of-day milliseconds.
        val immunizationQuery = RoomSQLiteQuery.acquire("\n        SELECT ImmunizationRecord.* \n        FROM ImmunizationRecord \n        INNER JOIN Child ON ImmunizationRecord.childGUID = Child.guid\n        INNER JOIN Device ON ImmunizationRecord.deviceGUID = Device.guid\n        WHERE Child.isCurrent = 1\n        AND ImmunizationRecord.isRemoved = 0  \n        AND date >= ?\n        ORDER BY date DESC\n        ", 1)
        val immunizationMillis = startOfDay.atZone(ZoneId.systemDefault())?.toInstant()?.toEpochMilli()
        if (immunizationMillis == null) {
            immunizationQuery.bindNull(1)
        } else {
            immunizationQuery.bindLong(1, immunizationMillis)
        }
        val todayImmunizations = CoroutinesRoom.createFlow(
            immunizationDao.db,
            true,
            arrayOf("Device", "ImmunizationRecord", "Child"),
            RecordLoadTask(immunizationDao, immunizationQuery, 0)
        )

        val todayMedications = database.medicationDao().since(startOfDay)

        val moodDao = database.moodDao()
        // Mood records since midnight; its flow is created inline in the array below.
        val moodQuery = RoomSQLiteQuery.acquire("\n        SELECT MoodRecord.* \n        FROM MoodRecord \n        INNER JOIN Child ON MoodRecord.childGUID = Child.guid\n        INNER JOIN Device ON MoodRecord.deviceGUID = Device.guid\n        WHERE Child.isCurrent = 1\n        AND MoodRecord.isRemoved = 0  \n        AND date >= ?\n        ORDER BY date DESC\n        ", 1)
        val moodMillis = startOfDay.atZone(ZoneId.systemDefault())?.toInstant()?.toEpochMilli()
        if (moodMillis == null) {
            moodQuery.bindNull(1)
        } else {
            moodQuery.bindLong(1, moodMillis)
        }
        // Thirteen flows for today: activity, developmental, diaper, diary, feeding, growth,
        // immunization, medication, mood, pumping, sleep, symptom and temperature.
        val todayFlows = arrayOf<Flow<*>>(
            todayActivities,
            todayDevelopmental,
            todayDiapers,
            todayDiary,
            todayFeedings,
            todayGrowth,
            todayImmunizations,
            todayMedications,
            CoroutinesRoom.createFlow(
                moodDao.db,
                true,
                arrayOf("Device", "MoodRecord", "Child"),
                LoadEntriesTask(moodDao, moodQuery, 0)
            ),
            database.pumpingDao().since(startOfDay),
            database.sleepDao().since(startOfDay),
            database.symptomDao().since(startOfDay),
            database.temperatureDao().since(startOfDay)
        )
        // timeline later keeps only the TimelineItemUIState values this flow emits.
        dayRefreshFlow = RecordsSummaryFlow(todayFlows, this, 1)

        // The pin state is recomputed whenever either the latest record or the stored pin data
        // emits.
        pinState = combine(recordDao.observeLatest(), pinDao.observe(), pinStateTransform())
        // billingFlow and purchaseFlow come from BasePaywallViewModel, so the paywall state
        // follows both.
        paywallState = combine(billingFlow, purchaseFlow, paywallStateTransform(this))

        // collectLatest cancels the collector's unfinished work when a new current record arrives,
        // so work for a record that has been switched away stops; Default keeps it off the main
        // thread.
        viewModelScope.launch(Dispatchers.Default) {
            recordDao.observeCurrent().collectLatest(currentRecordCollector(this@BabyViewModel))
        }
        // Four summary loaders run concurrently with the same dayAgo cutoff, and all of them are
        // cancelled when viewModelScope ends.
        viewModelScope.launch(Dispatchers.Default, block = diaperSummaryLoader(this, dayAgo))
        viewModelScope.launch(Dispatchers.Default, block = pumpingSummaryLoader(this, dayAgo))
        viewModelScope.launch(Dispatchers.Default, block = feedingSummaryLoader(this, dayAgo))
        viewModelScope.launch(Dispatchers.Default, block = sleepSummaryLoader(this, dayAgo))
    }

    /**
     * The base class's hooks are answered with no category and a busy flag that is ignored.
     */
    override fun buildUiState(): Category? = null

    override fun setBusy(busy: Boolean) {}
    // What the home screen (ScreenComposables.HomeScreen) reads and calls.

    /** The child's name and the 24-hour summaries. */
    val headerState: StateFlow<HomeUIState> get() = state

    /**
     * Becomes true when a sync fails or throws; only dismissSyncDialog sets it back to false.
     */
    private val _syncDialogState = MutableStateFlow(HomeSyncDialogState())
    val syncDialogState: StateFlow<HomeSyncDialogState> = _syncDialogState.asStateFlow()

    /**
     * True only while refresh runs, because the finally block resets it on success, failure or
     * cancellation.
     */
    private val _refreshState = MutableStateFlow(HomeRefreshState())
    val refreshState: StateFlow<HomeRefreshState> = _refreshState.asStateFlow()

    /** Set when the rate-the-app card is due; the card shows until it is answered. */
    val ratingRequested = MutableStateFlow(false)
    /**
     * Shows only while requested and not dismissed: requested true with dismissed true gives
     * false, until delayedStateUpdate clears the dismissal.
     */
    val showRatingCard: Flow<Boolean> =
        combine(ratingRequested, state) { requested, home -> requested && !home.isRateUsAlertDismissed }

    /**
     * This block runs after the properties above it, so ratingRequested already exists when the IO
     * coroutine writes the check's result.
     */
    init {
        // The card is due once the app has been used long and often enough (RateUsAlertCheck).
        viewModelScope.launch(Dispatchers.IO) { ratingRequested.value = RateUsAlertCheck(this@BabyViewModel)() }
    }

    /** The records backed up of all records, for the backup banner. */
    val backupState: Flow<BackupUiState> = counts.map { (total, synced) -> backupCounts(total, synced) }

    /**
     * Both tip flows read a fresh current-record flow; only the kind passed to DeviceCountFlow
     * differs, 22 or 21.
     */
    val tips: Flow<TipsUIState> = DeviceCountFlow(recordDao.observeCurrent(), 22)
    val dailyTips: Flow<TipsUIState> = DeviceCountFlow(recordDao.observeCurrent(), 21)

    /** The newest record of each tracker in the last 24 hours. */
    val items: Flow<List<ListItem>> = recentRefreshFlow.map { it.filterIsInstance<ListItem>() }

    /** Today's records, newest first. */
    val timeline: Flow<List<TimelineItemUIState>> =
        dayRefreshFlow.map { it.filterIsInstance<TimelineItemUIState>() }

    /** The diary card of the home list (HomeListBuilder), if any; nothing sets one yet. */
    val selectedItem = MutableStateFlow<DiaryEntryEditState?>(null)

    /**
     * Pull-to-refresh: a sync with the family's other devices, until its work ends; a failure (the
     * worker's "sync" broadcast without success) shows the sync error dialog.
     */
    suspend fun refresh() {
        // Set before any work starts so the pull-to-refresh indicator shows at once.
        _refreshState.value = HomeRefreshState(true)
        try {
            // On IO the app instance is started first, then awaitSync suspends until runSync's
            // work ends and gives back whether it succeeded.
            val synced = withContext(Dispatchers.IO) {
                AppUtils.getAppInstance().start(false)
                awaitSync { SyncManager2.instance.runSync(app) }
            }
            // A false result opens the same error dialog as an exception does.
            if (!synced) _syncDialogState.value = HomeSyncDialogState(true)
        } catch (e: CancellationException) {
            // Cancellation is rethrown; otherwise the generic Exception catch below would treat a
            // cancelled refresh as a sync error and show the dialog.
            throw e
        } catch (e: Exception) {
            _syncDialogState.value = HomeSyncDialogState(true)
        } finally {
            // Runs on every exit path, so the indicator cannot stay on.
            _refreshState.value = HomeRefreshState(false)
        }
    }

    /** Leaving the home screen clears the sync banner. */
    fun stopSync() = hideBanner()

    /** The card of an expired membership (ActionLambda 1): the paywall's prompt. */
    fun onSecondaryAction() = showDialog()

    /**
     * Only the dialog flag is cleared; the refresh state is left to refresh's finally.
     */
    fun dismissSyncDialog() {
        _syncDialogState.value = HomeSyncDialogState(false)
    }

    /**
     * Returns the same singleton that init used to get the DAOs.
     */
    private fun database() = BabyDatabase.getInstance(app)
}
