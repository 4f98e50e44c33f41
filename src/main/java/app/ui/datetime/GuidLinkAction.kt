/*
 * Navigates to the detail destination, passing the item's guid as the "guid" query parameter; both
 * branches of the mode switch build and navigate to the same route.
 */
package app.ui.datetime

import androidx.navigation.NavController
import app.navigation2.Config
import app.sleep.SleepRecordUIState

class GuidLinkAction(val navController: NavController, val item: SleepRecordUIState, val navControllerParam: Int) : () -> (Unit) {
    override fun invoke() = when(navControllerParam) {
        0 -> {
            val route = Config.detailDestination.buildQueryString(mapOf("guid" to item.guid))
            navController.navigate(route)
        }
        else -> {
            val route = Config.detailDestination.buildQueryString(mapOf("guid" to item.guid))
            navController.navigate(route)
        }
    }
}
