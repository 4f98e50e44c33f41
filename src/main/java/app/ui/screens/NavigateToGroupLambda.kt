/*
 * Invoked as a click callback, it navigates to the group route with isAgeGroup set to true and the
 * group's id as query values.
 */
package app.ui.screens

import androidx.navigation.NavController
import app.baby.ui2.MilestoneGroupUiState
import app.navigation2.NavRoutes

class NavigateToGroupLambda(
    private val navController: NavController,
    private val uiState: MilestoneGroupUiState,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        // Every kind takes this branch; a null group gives groupId the text null.
        when (kind) {
            else -> navController.navigate(
                NavRoutes.groupRoute.buildQueryString(
                    mapOf(
                        "isAgeGroup" to "true",
                        "groupId" to uiState.group?.id.toString()
                    )
                )
            )
        }
    }
}
