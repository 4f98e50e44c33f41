/*
 * Parts of the milestone overview: a route to an age group's milestones, and the label and colour
 * that RangeStatus supplies.
 */
package app.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.navigation.NavController
import app.baby.records.RangeStatus
import app.data.model.ChildProfile
import app.ui.viewmodel.GroupSummary

/* The milestone overview's (ItemListScreen) parts. */

/** Opens an age group's milestones. */
class GroupActions(private val navController: NavController) {
    fun openGroup(summary: GroupSummary, @Suppress("UNUSED_PARAMETER") child: ChildProfile) {
        // Example: a summary with id 3 opens development_tracker_group?isAgeGroup=true&groupId=3.
        // The child is not used.
        navController.navigate("development_tracker_group?isAgeGroup=true&groupId=${summary.id}")
    }
}

fun RangeStatus.labelRes(): Int = getLabelRes()

@Composable
fun RangeStatus.color(): Color = color
