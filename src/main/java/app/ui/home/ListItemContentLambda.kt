package app.ui.home

import C.p_2
import C.q0_2
import C.t_2
import androidx.navigation.NavHostController as J_2
import androidx.compose.foundation.lazy.LazyItemScope
import app.alarm.ui.ClickableCardScreen
import app.backup.BackupUiState
import app.backup.SettingsViewState
import app.baby.ui.BatchSyncUIState
import app.navigation.RouteNavigationAction
import app.settings.backup.SettingsComponents
import kotlin.jvm.internal.Lambda
import C.*

/**
 * Renders three lazy-list cards plus a settings row, chosen by caseIndex. Each one gets a
 * RouteNavigationAction with its own index, or the nav controller directly.
 */
internal class ListItemContentLambda(
    private val fileId: q0_2<*>,
    private val navController: J_2,
    private val caseIndex: Int,
) : Lambda<Unit>(3), (Any?, Any?, Any?) -> Unit {

    /**
     * Fixes caseIndex at 2, the section list. The argument order is swapped relative to the
     * primary constructor.
     */
    constructor(navController: J_2, fileId: q0_2<*>) : this(fileId, navController, 2)

    /* invoke */
    override fun invoke(p0: Any?, p1: Any?, p2: Any?) {
        // Every case casts p0 to LazyItemScope, so this class is used only inside lazy items.
        val scope = p0 as LazyItemScope
        val composer = p1 as p_2
        val value = (p2 as Number).toInt()
        when (caseIndex) {
            0 -> {
                if ((value and 0x51) == 16 && (composer as t_2).x()) {
                    composer.L()
                } else {
                    ClickableCardScreen.showCard(
                        fileId.value as BatchSyncUIState,
                        RouteNavigationAction(navController, 4),
                        composer,
                        0
                    )
                }
            }
            1 -> {
                if ((value and 0x51) == 16 && (composer as t_2).x()) {
                    composer.L()
                } else {
                    ScreenComposables.BackupCard(
                        fileId.value as BackupUiState,
                        RouteNavigationAction(navController, 5),
                        composer,
                        0
                    )
                }
            }
            2 -> {
                if ((value and 0x51) == 16 && (composer as t_2).x()) {
                    composer.L()
                } else {
                    // Only the list type is checked. Elements go to SectionList unchecked.
                    val data = fileId.value as List<*>
                    ScreenComposables.SectionList(navController, data, composer, 72)
                }
            }
            else -> {
                // Any index above 2 renders the stop-sleep-timer setting.
                if ((value and 0x51) == 16 && (composer as t_2).x()) {
                    composer.L()
                } else {
                    SettingsComponents.SettingsItem(
                        R.string.stop_sleep_timer_behavior,
                        (fileId.value as SettingsViewState).stopSleepTimerBehavior.label,
                        null,
                        null,
                        RouteNavigationAction(navController, 24),
                        composer,
                        6,
                        12
                    )
                }
            }
        }
    }
}
