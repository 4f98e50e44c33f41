/*
 * Delegates a refresh to the given activity day view model.
 */
package app.screens2

import app.baby.activity.ActivityDayViewModel
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.RefreshAction(viewModel: ActivityDayViewModel) {
    viewModel.refresh()
}
