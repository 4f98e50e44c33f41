package app.baby.ui2

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.baby.records.DevelopmentalRecord
import app.baby.records.DevelopmentalRecordDao
import app.baby.records.DevelopmentalRecordWithDevice
import app.baby.records.Milestone
import app.baby.records.MilestoneSummary
import app.baby.records.TitledItem
import app.baby.ui.ChildUiState
import app.billing.SubscriptionEvent
import app.chart.ChartView
import app.chart.UiCategory
import app.database.BabyDao
import com.obreno.apps.baby.model.BabyDatabase
import java.util.function.Supplier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/** The milestones of one age group or category (development_tracker_group) as the screen names its view model. */
typealias GroupViewModel = MilestoneReviewViewModel

/** HistoryScreen's state: the group view model. */
typealias HistoryViewState = MilestoneReviewViewModel

/** One milestone row of a group. */
typealias MilestoneUiState = DevelopmentMilestoneUIState

/** The group being shown; null until the milestone tables name it. */
data class MilestoneGroupSelection(val group: TitledItem?)

/**
 * The milestones of one group: `isAgeGroup` "true" picks Milestone.ageGroups, else Milestone.groups
 * (categories), by `groupId`. Each row tells whether the milestone is reached, when and at what
 * age, and how that compares with its age range; tapping a row's box records the milestone as
 * reached now, or removes the record (MilestoneRecordSaver), behind the paywall's add check.
 */
class MilestoneReviewViewModel(
    application: Application,
    groupId: String?,
    isAgeGroup: String?,
) : ChartView(application) {

    val babyDao: BabyDao
    val recordDao: DevelopmentalRecordDao

    private val group = MutableStateFlow(
        MilestoneGroupSelection(
            (if (isAgeGroup == "true") Milestone.ageGroups else Milestone.groups)
                .firstOrNull { it.id.toString() == groupId }
        )
    )
    val groupFlow: StateFlow<MilestoneGroupSelection> = group.asStateFlow()

    /** The group's milestones (none without a group). */
    val milestoneSource = Supplier<List<Milestone>> { group.value.group?.templates().orEmpty() }

    private val records = MutableStateFlow<List<DevelopmentalRecord>?>(null)

    val childFlow: Flow<ChildUiState> get() = childState
    val entriesFlow: Flow<List<DevelopmentMilestoneUIState>>
    val summaryFlow: Flow<MilestoneSummary?>

    init {
        val database = BabyDatabase.getInstance(application)
        babyDao = database.babyDao()
        recordDao = database.developmentalRecordDao()
        val child = babyDao.observeCurrentChild()
        val loaded = combine(child, records) { c, r -> c to r }
        entriesFlow = combine(loaded, group) { (c, r), _ ->
            if (r == null) emptyList() else MilestoneStateBuilder(this).buildStates(c, r)
        }
        summaryFlow = combine(loaded, group) { (c, r), _ ->
            if (r == null || c == null) null else MilestoneStateBuilder(this).buildResult(c, r)
        }
        viewModelScope.launch(Dispatchers.IO) { MilestoneResetCollector(recordDao.query(), this@MilestoneReviewViewModel).reset() }
    }

    /** Keeps the records of this group's milestones from the current child's records. */
    fun resetNotification(content: List<DevelopmentalRecordWithDevice>) {
        val ids = milestoneSource.get().map { it.id }.toSet()
        records.value = content.map { it.record }.filter { it.sequence in ids }
    }

    /** Marks the milestone reached now, or clears it when it is reached; the paywall's add check comes first. */
    fun onMilestoneClick(state: DevelopmentMilestoneUIState) {
        if (!canAccess(SubscriptionEvent.ADD_RECORD)) {
            showDialog()
            return
        }
        viewModelScope.launch(Dispatchers.IO) { MilestoneRecordSaver(this@MilestoneReviewViewModel, state.milestone).save() }
    }

    fun dismissDialog() = hideDialog()

    override fun uiCategory(): UiCategory? = null

    override fun setBusy(busy: Boolean) {}
}

/** The application the view model was made with (the saver schedules the sync with it). */
val MilestoneReviewViewModel.application: Application get() = getApplication()

/** What a milestone row's box does when tapped (the group view model's onMilestoneClick). */
typealias MilestoneClick = (DevelopmentMilestoneUIState) -> Unit
