/*
 * Wraps navigation to the record edit route as a no-argument function, passing the item's guid as
 * query argument.
 */
package app.screens2

import androidx.navigation.NavController
import app.baby.activity.ActivityRecordUIState

class GuidNavAction(private val navController: NavController, private val item: ActivityRecordUIState) : () -> Unit {
    override fun invoke() {
                        navController.navigate("activity_tracker_edit_record?guid=${item.guid}")
                    }
}
