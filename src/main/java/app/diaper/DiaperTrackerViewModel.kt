package app.diaper

import android.app.Application
import android.content.Context
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import app.baby.feeding.DiaperRecord
import app.baby.feeding.DiaperRecordDao
import app.baby.feeding.DiaperType
import app.baby.ui.Category
import app.baby.ui.ChildDetails
import app.baby.ui.ChildUiState
import app.baby.ui.DialogState
import app.billing.SubscriptionEvent
import app.billing2.BasePaywallViewModel
import app.billing2.DeviceCountFlow
import app.database.BabyDao
import app.sync.SyncManager
import com.obreno.apps.baby.model.BabyDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import java.time.Duration
import java.time.LocalDate
import app.ui.detail.DispatchLambda

/**
 * The diaper tracker screen (app/ui/detail/CompositionScreens.kt FeedContent): today's diapers and
 * their type counts, quick add per type, and the rash-day count of the last 30 days.
 * [LoadRangeJob] keeps today's records, [LoadMonthCountsJob] the month's counts and
 * [SaveRecordJob] stores a quick-added diaper.
 */
class DiaperTrackerViewModel(application: Application) : BasePaywallViewModel(application) {

    val dao: DiaperRecordDao = BabyDatabase.getInstance(application).diaperRecordDao()

    /** The current child and device, for the save job. */
    val babyDao: BabyDao get() = deviceDao

    /** What SaveRecordJob hands to the sync once a record is stored. */
    val saveState: Context get() = getApplication<Application>().applicationContext

    /** Per-day counts of the last 30 days, rebuilt by [LoadMonthCountsJob]. */
    val monthCounts: MutableMap<LocalDate, DiaperDaySummary> = HashMap()

    val trackerState = MutableStateFlow(DiaperTrackerUIState(daysWithRash = 0, emailBody = ""))
    val uiState: StateFlow<DiaperTrackerUiState> = trackerState.asStateFlow()

    private val _editState = MutableStateFlow(DiaperEditState(null, null))
    val editState: Flow<DiaperEditState> = _editState.asStateFlow()

    private val _entries = MutableStateFlow<List<DiaperRecord>>(emptyList())
    /** Today's diapers, newest first. */
    val entries: Flow<List<DiaperRecord>> = _entries.asStateFlow()

    /** Today's counts per type. */
    val summary: Flow<DiaperDaySummary> = DeviceCountFlow(_entries, 11)

    val child: Flow<ChildUiState> get() = childState

    val childDetails: Flow<ChildDetails> = flowOf(ChildDetails())

    val syncState get() = settings

    /** The paywall dialog that a denied add shows. */
    val dialogState: StateFlow<DialogState> get() = dialogFlow

    init {
        // Today's records, from midnight to the next, started again when the day changes; the collection lasts as long as the view model.
        viewModelScope.launch(Dispatchers.IO) {
            while (true) {
                val start = LocalDate.now().atStartOfDay()
                val job = launch { LoadRangeJob(this@DiaperTrackerViewModel, start, start.plusDays(1)).run() }
                delay(Duration.between(java.time.LocalDateTime.now(), start.plusDays(1)).toMillis().coerceAtLeast(0L))
                job.cancelAndJoin()
            }
        }
        viewModelScope.launch(Dispatchers.IO) { LoadMonthCountsJob(this@DiaperTrackerViewModel).run() }
    }

    /** A new list of today's records from [LoadRangeJob], which [summary] counts. */
    fun onRangeLoaded(records: List<DiaperRecord>) {
        _entries.value = records
        viewModelScope.launch(Dispatchers.IO) { LoadMonthCountsJob(this@DiaperTrackerViewModel).run() }
    }

    /** Quick add: stores a diaper of [type] now (behind the paywall check). */
    fun onSelect(type: DiaperType) {
        if (!canAccess(SubscriptionEvent.ADD_RECORD)) {
            showDialog()
            return
        }
        _editState.value = DiaperEditState(type, java.time.LocalDateTime.now())
        viewModelScope.launch(Dispatchers.IO) { SaveRecordJob(this@DiaperTrackerViewModel, type).run() }
    }

    /** The bar's add button: the diaper editor, or the paywall dialog without ADD_RECORD access. */
    fun openEditor(navController: NavController) = DispatchLambda(1, this, navController)()

    fun dismissDialog() = hideDialog()

    /** Pull-to-refresh: a sync with the family's other devices, then the month's counts again. */
    suspend fun refresh() = withContext(Dispatchers.IO) {
        SyncManager.instance.runSync(getApplication<Application>().applicationContext)
        LoadMonthCountsJob(this@DiaperTrackerViewModel).run()
    }

    suspend fun sync() = refresh()

    /** The screen's first sync, started under the "sync" key. */
    suspend fun onSyncResult(key: String) = sync()

    // Diapers have no reminder category.
    override fun buildUiState(): Category? = null

    override fun setBusy(busy: Boolean) {}
}
