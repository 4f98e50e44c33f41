package app.ui.detail

import androidx.navigation.NavController
import app.diaper.DiaperRecordUIState

/** Opens a diaper history row's record in its editor (diaper_tracker_edit_record?guid=); every kind does the same. */
class OpenDiaperRecordAction(val navController: NavController, val item: DiaperRecordUIState, val kind: Int) : () -> Unit {
    override fun invoke() = navController.navigate("diaper_tracker_edit_record?guid=" + item.guid)
}
