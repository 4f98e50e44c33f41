package app.baby.ui2

/**
 * selectedIndex 0 shows Milestone.ageGroups; any other value shows Milestone.groups.
 */
data class DevelopmentTrackerSummaryUIState(
    val selectedIndex: Int,
    val groups: List<MilestoneGroupUiState>
)
