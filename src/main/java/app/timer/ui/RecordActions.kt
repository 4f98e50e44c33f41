/*
 * Handles clicks on the feeding screen, with each kind mapped to one view-model action. Session
 * and record work is launched on Dispatchers.IO in the view model's scope, so invoke returns at
 * once. Kinds 3, 4 and 6 first check the ADD_RECORD permission and show the dialog when it is
 * missing.
 */
package app.timer.ui

import premium.PremiumFeature as Permission
import androidx.lifecycle.viewModelScope
import feeding.AddRecordFlow
import feeding.AuthStateUpdater
import feeding.ExpiredSessionCleaner
import feeding.FeedingViewModel
import feeding.SessionRefresher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.baby.ui.AlertDialogUIState

class RecordActions(
    private val model: FeedingViewModel,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            // Kinds 0 and 1 run the same update.
            0, 1 -> model.viewModelScope.launch(Dispatchers.IO, block = { AuthStateUpdater(model).update() })
            2 -> model.viewModelScope.launch(Dispatchers.IO, block = { ExpiredSessionCleaner(model).clean() })
            // Adding a record needs the ADD_RECORD permission; otherwise the dialog is shown
            3 -> if (!model.canAccess(Permission.ADD_RECORD)) model.showDialog() else {
                // Ending the running sleep is launched before the background block is launched.
                model.launchEndInProgressRecord()
                model.viewModelScope.launch(Dispatchers.IO, block = { AddRecordFlow(model).run() })
            }
            4 -> if (!model.canAccess(Permission.ADD_RECORD)) model.showDialog() else {
                model.launchEndInProgressRecord()
                // This has the same gate and order as kind 3, but it refreshes the session instead
                // of running the add flow.
                model.viewModelScope.launch(Dispatchers.IO, block = { SessionRefresher(model).refresh() })
            }
            // No dispatcher is given, so this runs on the scope's own dispatcher rather than IO.
            5 -> model.viewModelScope.launch { model.refresh() }
            6 -> if (!model.canAccess(Permission.ADD_RECORD)) model.showDialog() else model.toggleRightSide()
            7 -> model.hideDialog()
            8 -> model.hideLoading()
            9 -> {
                // Closes the selection dialog by replacing its state with a closed one.
                model.mutableSelection.value = AlertDialogUIState(isOpen = false)
            }
            10 -> model.toggleRightSide()
            else -> model.toggleFoodNames()
        }
    }
}
