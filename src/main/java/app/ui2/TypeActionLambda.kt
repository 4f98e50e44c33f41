package app.ui2

import agenda.HealthRecord
import androidx.navigation.NavController

/**
 * Opens a health history row's record in the editor of its type, with [link] (the record's guid)
 * as the route's query; both kinds (by month, by type) do the same.
 */
class TypeActionLambda(val record: HealthRecord, val navController: NavController, val link: Map<String, String>, val kind: Int) : () -> Unit {
    override fun invoke() = navController.navigate(editRoute(record))
}
