/*
 * Renders case-indexed lazy-list items that mostly pair a state with navigation. Each click
 * handler builds a RouteNavigationAction from the held controller and runs it. Cases 0 and 1 show
 * sync and backup cards, case 2 a checklist and the fallback a settings row.
 */
package app.ui.home

import androidx.navigation.NavHostController as J_2
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.R
import app.alarm.ui.showCard
import app.backup.BackupUiState
import app.backup.SettingsViewState
import app.baby.ui.BatchSyncUIState
import app.navigation.RouteNavigationAction
import app.settings.backup.ClickableIconRow
import app.baby.viewmodel.ListItem

internal class ListItemContentLambda(
    private val fileId: State<*>,
    private val navController: J_2,
    private val caseIndex: Int,
) {

    /**
     * The secondary constructor fixes caseIndex to 2. HomeListBuilder uses it to pass the sections
     * state into the checklist.
     */
    constructor(navController: J_2, fileId: State<*>) : this(fileId, navController, 2)

    /* invoke */
    @Composable
    operator fun invoke(p0: Any?) {
        // The cast runs before the branch, so every case requires a LazyItemScope.
        val scope = p0 as LazyItemScope
        when (caseIndex) {
            0 -> {
                // ClickableCardScreen.showCard is app.alarm.ui's showCard.
                showCard(
                    fileId.value as BatchSyncUIState,
                    { RouteNavigationAction(navController, 4)() }
                )
            }
            1 -> {
                // BackupCard is ScreenComposables.UpdateBanner.
                ScreenComposables.UpdateBanner(
                    fileId.value as BackupUiState,
                    { RouteNavigationAction(navController, 5)() }
                )
            }
            2 -> {
                // Only the list type is checked. Elements go to SectionList (ScreenComposables'
                // ActivityChecklist) unchecked.
                val data = fileId.value as List<*>
                // The controller is passed through, so the checklist can navigate by itself.
                ScreenComposables.ActivityChecklist(navController, data as List<ListItem>)
            }
            else -> {
                // The row's second argument is a resource ID from the stored behaviour's labelRes.
                // A click navigates through a new RouteNavigationAction.
                ClickableIconRow(
                    R.string.stop_sleep_timer_behavior,
                    (fileId.value as SettingsViewState).stopSleepTimerBehavior.labelRes,
                    null,
                    null,
                    { RouteNavigationAction(navController, 24)() }
                )
            }
        }
    }
}
