/*
 * Fills the bottom navigation bar with one item per entry of ScreenList.items. It marks the item
 * whose route matches the current destination or one of its parent graphs, and navigates to a
 * tab's route on tap.
 */
package app.navigation2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavHostController
import app.screen.ScreenList

class NavigationBarContent(
    private val navController: NavHostController,
    private val selectedTab: MutableState<Boolean>
) {

    @Composable
    operator fun invoke(
        scope: RowScope
    ) {
        // Collecting the back stack flow as state recomposes the bar after each navigation; the
        // value is null before the first entry, which leaves every item unselected.
        val currentBackStackEntry = navController.currentBackStackEntryFlow.collectAsState(initial = null).value
        val currentDestination = currentBackStackEntry?.destination
        val modifier = Modifier
        for (screen in ScreenList.items) {
            // hierarchy walks up through the parent graphs, so a tab stays selected while a
            // destination nested inside it shows.
            val selected = currentDestination?.hierarchy?.any { it.route == screen.route } == true
            scope.NavigationBarItem(
                selected = selected,
                // A tap on the tab that shows pushes no second copy of it.
                onClick = { navController.navigate(screen.route) { launchSingleTop = true } },
                icon = { TabIconContent(screen, selectedTab)() },
                modifier = modifier,
                label = { Text(stringResource(screen.titleRes)) }
            )
        }
    }
}
