/*
 * Exposes the development tracker's milestone groups as a flow for the UI. It combines the current
 * child, the stored developmental records and the summary state. A change to any of them,
 * including a tab switch, rebuilds every group through TrackerGroupBuilder. No groups are emitted
 * until the child and record flows have each produced a value.
 */
package app.baby.ui2

import android.app.Application
import app.chart.ChartView
import app.chart.UiCategory
import com.obreno.apps.baby.model.BabyDatabase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine

class DevelopmentViewModel(application: Application) : ChartView(application) {

    /**
     * Starts on tab 0, so Milestone.ageGroups is shown first.
     */
    val summaryState =
        MutableStateFlow(DevelopmentTrackerSummaryUIState(selectedIndex = 0, groups = emptyList()))
    val summaryFlow: StateFlow<DevelopmentTrackerSummaryUIState> = summaryState.asStateFlow()

    val uiState: Flow<List<MilestoneGroupUiState>> = run {

        val database = BabyDatabase.getDatabase(application)
        val recordDao = database.developmentalRecordDao()
        val childDao = database.babyDao()
        val childData = childDao.observeCurrentChild()
        val recordData = recordDao.query()
        // The summary value is ignored here. Its emission only triggers a rebuild, and
        // TrackerGroupBuilder rereads selectedIndex from summaryState.
        combine(childData, recordData, summaryFlow) { child, records, _ ->
            TrackerGroupBuilder(this@DevelopmentViewModel).buildGroups(child, records)
        }
    }

    override fun uiCategory(): UiCategory? = null

    override fun setBusy(busy: Boolean) {}
}
