package app.settings.backup

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import app.R
import app.navigation.RouteNavigationAction

/**
 * The settings list's rows that open another settings screen (ContentLambda case 3), by kind: 0 the
 * sharing rows (sync status, joining a family account, the app's members), 1 backup and restore, 2
 * the measurement units. Each row runs its RouteNavigationAction.
 */
class SettingsLazyItems(private val navController: NavController, private val kind: Int) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        when (kind) {
            0 -> {
                ClickableIconRow(R.string.settings_sharing) { RouteNavigationAction(navController, 20)() }
                ClickableIconRow(R.string.settings_join) { RouteNavigationAction(navController, 25)() }
                ClickableIconRow(R.string.settings_app_members) { RouteNavigationAction(navController, 26)() }
            }
            1 -> ClickableIconRow(R.string.backup_restore_title) { RouteNavigationAction(navController, 21)() }
            else -> ClickableIconRow(R.string.settings_measurement_units) { RouteNavigationAction(navController, 22)() }
        }
    }
}
