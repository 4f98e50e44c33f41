package app.navigation2

import androidx.navigation.NavHostController as J_2
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument

object WelcomeNavGraph {
    @Composable
    fun buildWelcomeGraph(navController: NavHostController, modifier: Modifier) {
        // The welcome graph of NavGraphLambda (its last case): the same five routes and contents.
        NavHost(navController, "welcome", modifier) {
            composable("welcome") { entry -> NavGraphBuilderContent(navController, 5)(this, entry) }
            composable("disclaimer", content = NavWelcomeScreens.disclaimer)
            composable("join") { entry -> NavGraphBuilderContent(navController, 6)(this, entry) }
            composable("add_child") { entry -> NavGraphBuilderContent(navController, 7)(this, entry) }
            composable(
                "edit_child?guid={guid}",
                listOf(navArgument("guid", NavArgumentBuilder.ArgumentSpec22)),
            ) { entry -> NavGraphBuilderContent(navController, 8)(this, entry) }
        }
    }
}
