package app.timer.ui

import androidx.navigation.NavController
import feeding.FeedingRecordUiState
import navigation.ExtraRoutes
import navigation.RecordRoutes

class OpenItemByGuid(
    private val model: FeedingRecordUiState,
    private val navController: NavController,
    private val kind: Int,
) : () -> Unit {
    // Every kind opens the destination that matches the record's type
    override fun invoke() {
        val guid = model.guid
        // Routes follow the enum ordinal, so reordering the type's constants changes which screen
        // opens. Ordinals above 2 navigate nowhere.
        when (model.type.ordinal) {
            // The guid is passed under the route argument key "guid".
            0 -> navController.navigate(RecordRoutes.primaryDetails.withArgs(mapOf("guid" to guid)))
            1 -> navController.navigate(RecordRoutes.secondaryDetails.withArgs(mapOf("guid" to guid)))
            2 -> navController.navigate(ExtraRoutes.recordDetails.withArgs(mapOf("guid" to guid)))
        }
    }
}
