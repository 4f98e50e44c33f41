package app.navigation2

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import app.navigation.NavGraphLambda

@Composable
fun showHome(navController: NavHostController, modifier: Modifier) {
    // "home" must be a route registered by the main graph (NavGraphLambda case 2), or NavHost throws when it builds
    // the graph.
    NavHost(
        navController = navController,
        startDestination = "home",
        modifier = modifier,
        builder = { NavGraphLambda(navController, 2)(this) })
}
