package app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import app.navigation2.ComposableRouteContent
import app.navigation2.ComposableScreenRoute
import app.navigation2.NavDestinationContent
import app.navigation2.NavGraphBuilderContent

/*
 * The route contents that NavGraphLambda registers, as the composable lambdas that
 * NavGraphBuilder.composable takes. The graph names each one by its Compose group key; the
 * Compose compiler keys the lambda itself, so key and tracked are not needed here.
 */

internal fun composableLambdaInstance(key: Int, tracked: Boolean, content: NavDestinationContent):
    @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { entry -> content(this, entry) }

internal fun composableLambdaInstance(key: Int, tracked: Boolean, content: ComposableScreenRoute):
    @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { entry -> content(this, entry) }

internal fun composableLambdaInstance(key: Int, tracked: Boolean, content: ComposableRouteContent):
    @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { entry -> content(this, entry) }

internal fun composableLambdaInstance(key: Int, tracked: Boolean, content: NavGraphBuilderContent):
    @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { entry -> content(this, entry) }

/** NavController keeps the saved back stacks of its destinations' ids in a private map. */
@Suppress("UNCHECKED_CAST")
internal val NavController.backStackMap: Map<Int, String?>
    get() = NavController::class.java.getDeclaredField("backStackMap")
        .apply { isAccessible = true }.get(this) as Map<Int, String?>
