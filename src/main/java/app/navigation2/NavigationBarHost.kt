/*
 * Wraps NavigationBar and passes its row scope to NavigationBarContent, forwarding the controller
 * and the badge flag that the home tab icon reads.
 */
package app.navigation2

import androidx.compose.material3.NavigationBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController

class NavigationBarHost(
    private val navController: NavHostController,
    private val selectedTab: MutableState<Boolean>
) {

    @Composable
    operator fun invoke() {
        NavigationBar(modifier = Modifier,
            content = { NavigationBarContent(navController, selectedTab)(this) })
    }
}
