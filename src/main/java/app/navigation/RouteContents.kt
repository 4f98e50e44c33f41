package app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import C.call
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

internal fun composableLambdaInstance(key: Int, tracked: Boolean, content: NavDestinationContent): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    routeContent { scope, entry -> content(scope, entry) }

internal fun composableLambdaInstance(key: Int, tracked: Boolean, content: ComposableScreenRoute): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    routeContent { scope, entry -> content(scope, entry) }

internal fun composableLambdaInstance(key: Int, tracked: Boolean, content: ComposableRouteContent): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    routeContent { scope, entry -> content(scope, entry) }

internal fun composableLambdaInstance(key: Int, tracked: Boolean, content: NavGraphBuilderContent): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    routeContent { scope, entry -> content(scope, entry) }


/**
 * A route's content as a plain four-argument function, so that the graph's casts to the content
 * type hold (a Compose runtime lambda reports another arity to Kotlin's cast check).
 */
@Suppress("UNCHECKED_CAST")
private class RouteLambda(private val draw: @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit) :
    Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int) =
        composer.call { RouteBody(draw, scope, entry) }
}

/** Skipped, as a compiled route lambda is, while its scope and entry stay the same. */
@Composable
private fun RouteBody(draw: @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit, scope: AnimatedContentScope, entry: NavBackStackEntry) =
    draw(scope, entry)

@Suppress("UNCHECKED_CAST")
private fun routeContent(draw: @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    RouteLambda(draw) as @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit

/** NavController keeps the saved back stacks of its destinations' ids in a private map. */
@Suppress("UNCHECKED_CAST")
internal val NavController.backStackMap: Map<Int, String?>
    get() = NavController::class.java.getDeclaredField("backStackMap")
        .apply { isAccessible = true }.get(this) as Map<Int, String?>
