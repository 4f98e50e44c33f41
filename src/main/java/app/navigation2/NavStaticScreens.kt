/*
 * Holds one property per route, each a lambda that calls a ComposableRoute member with the
 * lambda's AnimatedContentScope receiver and the NavBackStackEntry it is given, unchanged. Nothing
 * else is computed or stored. Kotlin creates the lambdas once, when the object is first used, so
 * every read of a property returns the same instance. The screen a route shows depends only on the
 * ComposableRoute member its line names, so editing one line changes only that route.
 */
package app.navigation2

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

/**
 * Route contents of the main graph (NavGraphLambda's case 2) that are not handed the NavController:
 * the shared ComposableRoute instances, under the names of the routes they show.
 */
object NavStaticScreens {
    // Feeding (issue 10)
    val feedingTrackerSummary: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { ComposableRoute.welcomeRoute(this, it) }
    /**
     * The three add-record routes forward to three distinct ComposableRoute members, and each
     * property is looked up by name, so the order of these lines does not matter.
     */
    val breastFeedingAddRecord: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { ComposableRoute.notificationsRoute(this, it) }
    val bottleFeedingAddRecord: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { ComposableRoute.cartRoute(this, it) }
    val solidFeedingAddRecord: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { ComposableRoute.checkoutRoute(this, it) }

    // Sleep (issue 11)
    val sleepTrackerSummary: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { ComposableRoute.orderRoute(this, it) }
    /**
     * This covers only adding a record; a stored sleep record opens through
     * Config.detailDestination, built with the record's guid.
     */
    val sleepTrackerAddRecord: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { ComposableRoute.reviewRoute(this, it) }
    val nightTimeSleep: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { ComposableRoute.historyRoute(this, it) }
    val stopSleepTimer: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { ComposableRoute.aboutRoute(this, it) }

    // Diaper and pumping (issue 12)
    val diaperTrackerSummary: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { ComposableRoute.favoritesRoute(this, it) }
    val pumpingTrackerSummary: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { ComposableRoute.feedRoute(this, it) }
    /**
     * A stored pumping record opens through AppConfig.recordRoute with its guid; this property
     * covers only adding.
     */
    val pumpingTrackerAddRecord: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { ComposableRoute.inboxRoute(this, it) }

    // Activities and mood (issue 13)
    val moodTrackerSummary: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { ComposableRoute.profileRoute(this, it) }

    // Health (issue 14)
    val healthTrackerSummary: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { ComposableRoute.searchRoute(this, it) }

    // Growth and development (issue 16)
    val developmentEditRecord: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { ComposableRoute.milestoneRoute(this, it) }
    val developmentTrackerInfo: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { ComposableRoute.splashRoute(this, it) }
    /**
     * The growth measurement editor is not here; NavRoutes.growthEditRoute builds it with a guid
     * query.
     */
    val growthTrackerChart: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { ComposableRoute.loginRoute(this, it) }
    val growthTrackerInfo: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { ComposableRoute.onboardingRoute(this, it) }

    // Home, tools, more and settings (issues 17, 18)
    val patternChart: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { ComposableRoute.settingsRoute(this, it) }
    val backupHelp: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { ComposableRoute.homeRoute(this, it) }
    val restoreHelp: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { ComposableRoute.detailRoute(this, it) }
    val measurementUnits: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { ComposableRoute.accountRoute(this, it) }
    val appMembers: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { ComposableRoute.helpRoute(this, it) }
    /**
     * The welcome graph's disclaimer is a separate lambda, NavWelcomeScreens.disclaimer, which
     * shows DisclaimerWebView directly instead of going through ComposableRoute.
     */
    val disclaimer: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { ComposableRoute.errorRoute(this, it) }
}
