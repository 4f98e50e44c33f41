/*
 * Opens the edit screen for one feeding record: the record's type picks the route, and the
 * record's guid is passed as the route's guid query argument.
 */
package app.timer.ui

import androidx.navigation.NavController
import feeding.FeedingRecordUiState

class OpenItemByGuid(
    private val model: FeedingRecordUiState,
    private val navController: NavController,
    private val kind: Int,
) : () -> Unit {
    // Every kind opens the destination that matches the record's type
    override fun invoke() {
        val guid = model.guid
        // Ordinals 0, 1 and 2 go to the breast, bottle and solid edit routes. Any other ordinal
        // matches no branch, so nothing navigates.
        when (model.type.ordinal) {
            0 -> navController.navigate("breast_feeding_edit_record?guid=$guid")
            1 -> navController.navigate("bottle_feeding_edit_record?guid=$guid")
            2 -> navController.navigate("solid_feeding_edit_record?guid=$guid")
        }
    }
}
