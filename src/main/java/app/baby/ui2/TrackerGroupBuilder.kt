package app.baby.ui2

import app.database.Child
import app.baby.records.DevelopmentalRecordWithDevice
import app.baby.records.Milestone
import app.chart.ChartView
import app.collection.classifyMilestones

/**
 * Each method casts the view model: buildGroups needs a DevelopmentViewModel, buildSummary a
 * FeedingTrackerViewModel, otherwise a ClassCastException is thrown.
 * (buildSummary stands in FeedingSectionBuilder, which takes the same view model.)
 */
internal class TrackerGroupBuilder(private val viewModel: ChartView) {

    fun buildGroups(
        child: Child,
        records: List<DevelopmentalRecordWithDevice>
    ): List<MilestoneGroupUiState> {
        // The selected tab is read from the view model's current state
        val milestones =
            if ((viewModel as DevelopmentViewModel).summaryState.value.selectedIndex == 0) Milestone.ageGroups else Milestone.groups
        return milestones.map { milestoneGroup ->
            val items = records.filter { milestoneGroup.items().contains(it.record.sequence) }
            val age = child.currentAge()
            val milestoneResult =
                classifyMilestones(milestoneGroup.templates(), items.map { it.record }, child)
            MilestoneGroupUiState(
                age = age,
                group = milestoneGroup,
                result = milestoneResult,
            )
        }
    }

}
