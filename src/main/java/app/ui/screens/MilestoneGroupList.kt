package app.ui.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.navigation.NavController
import app.baby.ui.ChildUiState
import app.baby.ui2.MilestoneGroupUiState

/**
 * The milestone summary's list: one card per age group or category, with the child's progress
 * in it; a card opens its group (development_tracker_group).
 */
fun milestoneGroupList(
    groups: List<MilestoneGroupUiState>,
    child: ChildUiState,
    navController: NavController,
): LazyListScope.() -> Unit = {
    items(groups) { group ->
        GroupComposables.AgeGroupCard(group, child, NavigateToGroupLambda(navController, group, 0))
    }
}
