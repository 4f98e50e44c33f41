package app.screens2

import androidx.navigation.NavController
import app.baby.activity.ActivityRecordUIState
import app.navigation2.NavigationRoutes

/**
 * Click handler that navigates to the record detail route, passing this item's guid as the query
 * parameter.
 */
class GuidNavAction(private val navController: NavController, private val item: ActivityRecordUIState) : () -> Unit {
    override fun invoke() {
                        navController.navigate(NavigationRoutes.recordDetail.buildQueryString(mapOf("guid" to item.guid)))
                    }
}
