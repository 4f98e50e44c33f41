package app.navigation2

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import app.navigation.NavGraphLambda

object WelcomeNavGraph {
    @Composable
    fun buildWelcomeGraph(navController: NavHostController, modifier: Modifier) {
        // The welcome graph of NavGraphLambda: any case past the main graph's (2) and the nav options' (3).
        NavHost(navController, "welcome", modifier, builder = { NavGraphLambda(navController, 4)(this) })
    }
}
