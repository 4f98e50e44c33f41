package app.ui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.baby.records.DevelopmentalRecordWithDevice
import app.baby.records.Milestone
import app.baby.records.MilestoneSummary
import app.baby.records.RangedMilestone
import app.baby.ui.DialogState
import app.baby.ui2.query
import app.collection.classifyMilestones
import app.data.model.ChildLabel
import app.data.model.ChildProfile
import app.data.stats.ProgressStatus
import app.database.Child
import com.obreno.apps.baby.model.BabyDatabase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.update

/**
 * The milestone overview (`development_tracker`, app.ui.screens.ItemListScreen): the current
 * child, and one card per age group with the counts of its milestones recorded early, in range and
 * late; the row scrolls to the child's current age group.
 */
class ChildViewModel(application: Application) : AndroidViewModel(application) {

    private val _uiState = MutableStateFlow(ItemListUiState())
    val uiState: StateFlow<ItemListUiState> = _uiState.asStateFlow()

    private val _dialogState = MutableStateFlow(DialogState())
    val dialogState: StateFlow<DialogState> = _dialogState.asStateFlow()

    private val database = BabyDatabase.getInstance(application)
    private val currentChild = database.babyDao().observeCurrentChild().filterNotNull()
        .shareIn(viewModelScope, SharingStarted.Eagerly, 1)
    private val records = database.developmentalRecordDao().query()
        .shareIn(viewModelScope, SharingStarted.Eagerly, 1)

    val child: Flow<ChildProfile> = combine(currentChild, records) { child, records -> child.toProfile(records.size) }

    val groups: Flow<List<GroupItem>> = combine(currentChild, records) { child, records -> buildGroups(child, records) }

    init {
        // The row starts at the child's current age group.
        groups.onEach { list ->
            val index = list.indexOfFirst { it.isHighlighted() }
            if (index >= 0) _uiState.update { it.copy(scrollIndex = index) }
        }.launchIn(viewModelScope)
    }

    fun showDialog() = _dialogState.update { it.copy(isVisible = true) }

    fun dismissDialog() = _dialogState.update { it.copy(isVisible = false) }

    private fun Child.toProfile(count: Int): ChildProfile {
        val birthday = birthday
        return ChildProfile(
            name = firstName,
            date = birthday?.toLocalDate() ?: java.time.LocalDate.now(),
            photo = imageData,
            label = ChildLabel(birthday != null) { context -> currentAge().format(context) },
            count = count,
        )
    }

    /** One card per age group: its milestones classified against the child's records. */
    private fun buildGroups(child: Child, records: List<DevelopmentalRecordWithDevice>): List<GroupItem> {
        val context = getApplication<Application>()
        val age = child.currentAge()
        return (Milestone.ageGroups ?: emptyList()).map { group ->
            val items = group.getItems()
            val recorded = records.filter { items.contains(it.record.sequence) }.map { it.record }
            @Suppress("UNCHECKED_CAST")
            val summary = classifyMilestones(group.getTemplates(), recorded, child)
            GroupItem(
                summary = GroupSummary(group.id, group.title, group.formatLabel(child.firstName, app.database.Gender.fromValue(child.gender), context)),
                progress = GroupProgress.of(summary),
                highlighted = age.months() >= group.fromMonth && age.months() <= group.toMonth,
            )
        }
    }
}

/** The overview's scroll position: the index of the card the row shows first. */
data class ItemListUiState(val scrollIndex: Int = 0)

/** One age group's card. */
data class GroupItem(
    val summary: GroupSummary?,
    val progress: GroupProgress?,
    private val highlighted: Boolean,
) {
    /** The age group the child is in now. */
    fun isHighlighted(): Boolean = highlighted
}

/** An age group's id, title and age range text. */
data class GroupSummary(val id: Int, val title: String, val description: String)

/** How many of an age group's recorded milestones came early, in range and late. */
data class GroupProgress(val statusCounts: Map<ProgressStatus, Int>) {
    companion object {
        fun of(summary: MilestoneSummary) = GroupProgress(
            linkedMapOf(
                ProgressStatus.EARLY to summary.early,
                ProgressStatus.IN_RANGE to summary.inRange,
                ProgressStatus.LATE to summary.late,
            )
        )
    }
}
