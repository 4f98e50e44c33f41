/*
 * Opens the growth edit screen for one record, passing the record's guid as the "guid" query
 * value, and serves as a zero-argument function for click handlers.
 */
package app.compose.content

import androidx.navigation.NavController
import app.navigation2.NavRoutes
import app.growth.GrowthRecordUIState
import kotlin.jvm.internal.Lambda

/**
 * Navigates to the record route for the item's GUID.
 */
class OpenSharedLinkAction(val navController: NavController, val item: GrowthRecordUIState, val branch: Int) : Lambda<Unit>(0),
                                                                                                   Function0<Unit> {
  override fun invoke() {
    // Both branch values build the same destination, so branch does not change where navigation
    // goes.
    when(branch) {
      0 -> {
        val route = NavRoutes.growthEditRoute
        val guid = item.guid
        val destination = route.buildQueryString(mapOf(Pair("guid", guid)))
        navController.navigate(destination)
      }
      else -> {
        val route = NavRoutes.growthEditRoute
        val guid = item.guid
        val destination = route.buildQueryString(mapOf(Pair("guid", guid)))
        navController.navigate(destination)
      }
    }
  }
}
