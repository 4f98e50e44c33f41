/*
 * Provides the navigation callbacks tied to one NavHostController. Cases 0 and 1 test whether a
 * destination is missing from the host's back-stack map. Case 2 registers the main graph's routes,
 * case 3 sets the navigate options for switching sections, and every other index registers a short
 * graph of welcome, disclaimer, join and child routes. invoke casts its untyped argument to the
 * type the chosen case needs, so a mismatched argument throws ClassCastException. Most route
 * contents are built around the same host, while those taken from NavStaticScreens or
 * NavWelcomeScreens are registered as they are.
 */
package app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import app.navigation2.ComposableRouteContent
import app.navigation2.ComposableScreenRoute
import app.navigation2.NavDestinationContent
import app.navigation2.NavGraphBuilderContent
import app.navigation2.NavStaticScreens
import app.navigation2.NavWelcomeScreens
import app.navigation2.NavArgumentBuilder as RouteArgumentSpecs
import kotlin.jvm.internal.Lambda

// Content type expected by NavGraphBuilder.composable.
private typealias RouteContent = @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit

// Lambda group: caseIndex selects which body runs.
class NavGraphLambda(
    @JvmField val host: NavHostController,
    @JvmField val caseIndex: Int
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    /**
     * The argument must be a NavDestination for cases 0 and 1, a NavOptionsBuilder for case 3, and
     * a NavGraphBuilder for case 2 and every other index. Any caseIndex outside 0 to 3, such as 4
     * or -1, runs the welcome graph body.
     */
    override fun invoke(p1: Any?): Any? {
        when (this.caseIndex) {
            0 -> {
                val destination = p1 as NavDestination
                // Returns true only when host.backStackMap has no key equal to the destination's
                // id. For example, if the destination id is 7 and the map holds key 7, the result
                // is false.
                return !host.backStackMap.containsKey(destination.id)
            }

            1 -> {
                // This body is identical to case 0, so indexes 0 and 1 give the same answer for
                // the same destination.
                val destination = p1 as NavDestination
                return !host.backStackMap.containsKey(destination.id)
            }

            2 -> {
                // Each composable call adds one destination to the builder under its route string,
                // and navigating to that exact string shows the given content. The content is cast
                // to RouteContent, so a wrapper that does not match that function type throws
                // while the graph is being built, not when the route is opened.
                val builder = p1 as NavGraphBuilder
                builder.composable(
                    "home",
                    content = composableLambdaInstance(-1468478418, true, NavDestinationContent(host, 6)) as RouteContent
                )
                // Unlike its neighbours, this content object is built from the host alone, with no
                // extra integer.
                builder.composable(
                    "memories",
                    content = composableLambdaInstance(-739732187, true, ComposableRouteContent(host)) as RouteContent
                )
                builder.composable(
                    "health",
                    content = composableLambdaInstance(-567318106, true, NavDestinationContent(host, 22)) as RouteContent
                )
                builder.composable(
                    "tools",
                    content = composableLambdaInstance(-394904025, true, ComposableScreenRoute(host, 1)) as RouteContent
                )
                builder.composable(
                    "more",
                    content = composableLambdaInstance(-222489944, true, ComposableScreenRoute(host, 9)) as RouteContent
                )
                builder.composable(
                    "change_child",
                    content = composableLambdaInstance(-50075863, true, ComposableScreenRoute(host, 18)) as RouteContent
                )
                builder.composable(
                    "add_child",
                    content = composableLambdaInstance(122338218, true, ComposableScreenRoute(host, 25)) as RouteContent
                )
                // A {name} placeholder in the query part of a route is bound to the navArgument of
                // the same name, and the two names must match for the value to arrive. For
                // example, navigating to "edit_child?guid=abc" puts "abc" into the entry's guid
                // argument, parsed according to the type in ArgumentSpec21.
                builder.composable(
                    "edit_child?guid={guid}",
                    listOf(navArgument("guid", RouteArgumentSpecs.ArgumentSpec21)),
                    content = composableLambdaInstance(294752299, true, NavGraphBuilderContent(host, 4)) as RouteContent
                )
                // Add screens take no argument, while their edit counterparts take a guid.
                builder.composable(
                    "diary_entry_add",
                    content = composableLambdaInstance(467166380, true, NavDestinationContent(host, 0)) as RouteContent
                )
                builder.composable(
                    "diary_entry_edit?guid={guid}",
                    listOf(navArgument("guid", RouteArgumentSpecs.ArgumentSpec0)),
                    content = composableLambdaInstance(639580461, true, NavDestinationContent(host, 1)) as RouteContent
                )
                builder.composable(
                    "feeding_tracker",
                    content = composableLambdaInstance(410861337, true, NavDestinationContent(host, 2)) as RouteContent
                )
                // Static screens receive no host here, but as RouteContent they still get the
                // NavBackStackEntry as their parameter.
                builder.composable(
                    "feeding_tracker_summary",
                    content = NavStaticScreens.feedingTrackerSummary
                )
                builder.composable(
                    "feeding_tracker_history",
                    content = composableLambdaInstance(755689499, true, NavDestinationContent(host, 3)) as RouteContent
                )
                builder.composable(
                    "breast_feeding_add_record",
                    content = NavStaticScreens.breastFeedingAddRecord
                )
                // Each edit route uses its own argument spec object, even though every one of them
                // names the argument guid.
                builder.composable(
                    "breast_feeding_edit_record?guid={guid}",
                    listOf(navArgument("guid", RouteArgumentSpecs.ArgumentSpec1)),
                    content = composableLambdaInstance(1100517661, true, NavDestinationContent(host, 4)) as RouteContent
                )
                builder.composable(
                    "bottle_feeding_add_record",
                    content = NavStaticScreens.bottleFeedingAddRecord
                )
                builder.composable(
                    "bottle_feeding_edit_record?guid={guid}",
                    listOf(navArgument("guid", RouteArgumentSpecs.ArgumentSpec2)),
                    content = composableLambdaInstance(1445345823, true, NavDestinationContent(host, 5)) as RouteContent
                )
                builder.composable(
                    "solid_feeding_add_record",
                    content = NavStaticScreens.solidFeedingAddRecord
                )
                builder.composable(
                    "solid_feeding_edit_record?guid={guid}",
                    listOf(navArgument("guid", RouteArgumentSpecs.ArgumentSpec3)),
                    content = composableLambdaInstance(1790173985, true, NavDestinationContent(host, 7)) as RouteContent
                )
                builder.composable(
                    "sleep_tracker",
                    content = composableLambdaInstance(1962588066, true, NavDestinationContent(host, 8)) as RouteContent
                )
                builder.composable(
                    "sleep_tracker_history",
                    content = composableLambdaInstance(1460730552, true, NavDestinationContent(host, 9)) as RouteContent
                )
                builder.composable(
                    "sleep_tracker_summary",
                    content = NavStaticScreens.sleepTrackerSummary
                )
                builder.composable(
                    "sleep_tracker_add_record",
                    content = NavStaticScreens.sleepTrackerAddRecord
                )
                builder.composable(
                    "sleep_tracker_edit_record?guid={guid}",
                    listOf(navArgument("guid", RouteArgumentSpecs.ArgumentSpec4)),
                    content = composableLambdaInstance(1977972795, true, NavDestinationContent(host, 10)) as RouteContent
                )
                builder.composable(
                    "diaper_tracker",
                    content = composableLambdaInstance(-2144580420, true, NavDestinationContent(host, 11)) as RouteContent
                )
                builder.composable(
                    "diaper_tracker_history",
                    content = composableLambdaInstance(-1972166339, true, NavDestinationContent(host, 12)) as RouteContent
                )
                builder.composable(
                    "diaper_tracker_summary",
                    content = NavStaticScreens.diaperTrackerSummary
                )
                // This add route takes typeId instead of guid, so a caller can open it with
                // "diaper_tracker_add_record?typeId=…" and pass a value to the new record.
                builder.composable(
                    "diaper_tracker_add_record?typeId={typeId}",
                    listOf(navArgument("typeId", RouteArgumentSpecs.ArgumentSpec5)),
                    content = composableLambdaInstance(-1627338177, true, NavDestinationContent(host, 13)) as RouteContent
                )
                builder.composable(
                    "diaper_tracker_edit_record?guid={guid}",
                    listOf(navArgument("guid", RouteArgumentSpecs.ArgumentSpec6)),
                    content = composableLambdaInstance(-1454924096, true, NavDestinationContent(host, 14)) as RouteContent
                )
                // The pumping, activity and mood groups follow the same layout as the trackers
                // above: a main screen, history, summary, add and edit routes. Some of their
                // members are static, and others are built from the host.
                builder.composable(
                    "pumping_tracker",
                    content = composableLambdaInstance(-1282510015, true, NavDestinationContent(host, 15)) as RouteContent
                )
                builder.composable(
                    "pumping_tracker_history",
                    content = composableLambdaInstance(-1784367529, true, NavDestinationContent(host, 16)) as RouteContent
                )
                builder.composable(
                    "pumping_tracker_summary",
                    content = NavStaticScreens.pumpingTrackerSummary
                )
                builder.composable(
                    "pumping_tracker_add_record",
                    content = NavStaticScreens.pumpingTrackerAddRecord
                )
                builder.composable(
                    "pumping_tracker_edit_record?guid={guid}",
                    listOf(navArgument("guid", RouteArgumentSpecs.ArgumentSpec7)),
                    content = composableLambdaInstance(-1267125286, true, NavDestinationContent(host, 17)) as RouteContent
                )
                builder.composable(
                    "activity_tracker",
                    content = composableLambdaInstance(-1094711205, true, NavDestinationContent(host, 18)) as RouteContent
                )
                builder.composable(
                    "activity_tracker_history",
                    content = composableLambdaInstance(-922297124, true, NavDestinationContent(host, 19)) as RouteContent
                )
                // The activity add screen is built from the host, whereas the feeding, sleep and
                // pumping add screens are static.
                builder.composable(
                    "activity_tracker_add_record",
                    content = composableLambdaInstance(-749883043, true, NavDestinationContent(host, 20)) as RouteContent
                )
                builder.composable(
                    "activity_tracker_edit_record?guid={guid}",
                    listOf(navArgument("guid", RouteArgumentSpecs.ArgumentSpec8)),
                    content = composableLambdaInstance(-577468962, true, NavDestinationContent(host, 21)) as RouteContent
                )
                builder.composable(
                    "mood_tracker",
                    content = composableLambdaInstance(-405054881, true, NavDestinationContent(host, 23)) as RouteContent
                )
                builder.composable(
                    "mood_tracker_history",
                    content = composableLambdaInstance(-232640800, true, NavDestinationContent(host, 24)) as RouteContent
                )
                builder.composable(
                    "mood_tracker_summary",
                    content = NavStaticScreens.moodTrackerSummary
                )
                builder.composable(
                    "mood_tracker_add_record",
                    content = composableLambdaInstance(-562084233, true, NavDestinationContent(host, 25)) as RouteContent
                )
                builder.composable(
                    "mood_tracker_edit_record?guid={guid}",
                    listOf(navArgument("guid", RouteArgumentSpecs.ArgumentSpec9)),
                    content = composableLambdaInstance(-389670152, true, NavDestinationContent(host, 26)) as RouteContent
                )
                // pattern_chart is static and takes no arguments.
                builder.composable(
                    "pattern_chart",
                    content = NavStaticScreens.patternChart
                )
                builder.composable(
                    "health_tracker",
                    content = composableLambdaInstance(-44841990, true, NavDestinationContent(host, 27)) as RouteContent
                )
                builder.composable(
                    "health_tracker_summary",
                    content = NavStaticScreens.healthTrackerSummary
                )
                builder.composable(
                    "health_tracker_history",
                    content = composableLambdaInstance(299986172, true, NavDestinationContent(host, 28)) as RouteContent
                )
                builder.composable(
                    "diagnosis_add_record",
                    content = composableLambdaInstance(472400253, true, NavDestinationContent(host, 29)) as RouteContent
                )
                // From here on, content comes from ComposableScreenRoute instead of
                // NavDestinationContent, still built around the same host.
                builder.composable(
                    "diagnosis_edit_record?guid={guid}",
                    listOf(navArgument("guid", RouteArgumentSpecs.ArgumentSpec18)),
                    content = composableLambdaInstance(644814334, true, ComposableScreenRoute(host, 0)) as RouteContent
                )
                builder.composable(
                    "medication_add_record",
                    content = composableLambdaInstance(817228415, true, ComposableScreenRoute(host, 2)) as RouteContent
                )
                builder.composable(
                    "medication_edit_record?guid={guid}",
                    listOf(navArgument("guid", RouteArgumentSpecs.ArgumentSpec10)),
                    content = composableLambdaInstance(315370901, true, ComposableScreenRoute(host, 3)) as RouteContent
                )
                builder.composable(
                    "symptom_add_record",
                    content = composableLambdaInstance(487784982, true, ComposableScreenRoute(host, 4)) as RouteContent
                )
                builder.composable(
                    "symptom_edit_record?guid={guid}",
                    listOf(navArgument("guid", RouteArgumentSpecs.ArgumentSpec11)),
                    content = composableLambdaInstance(660199063, true, ComposableScreenRoute(host, 5)) as RouteContent
                )
                builder.composable(
                    "temperature_add_record",
                    content = composableLambdaInstance(832613144, true, ComposableScreenRoute(host, 6)) as RouteContent
                )
                builder.composable(
                    "temperature_edit_record?guid={guid}",
                    listOf(navArgument("guid", RouteArgumentSpecs.ArgumentSpec12)),
                    content = composableLambdaInstance(1005027225, true, ComposableScreenRoute(host, 7)) as RouteContent
                )
                // These appointment routes cover the tracker, its completed questions, its
                // history, and add and edit for both appointments and questions. Each edit route
                // reads a guid.
                builder.composable(
                    "appointment_tracker",
                    content = composableLambdaInstance(1177441306, true, ComposableScreenRoute(host, 8)) as RouteContent
                )
                builder.composable(
                    "appointment_tracker_completed_questions",
                    content = composableLambdaInstance(1349855387, true, ComposableScreenRoute(host, 10)) as RouteContent
                )
                builder.composable(
                    "appointment_tracker_history",
                    content = composableLambdaInstance(1522269468, true, ComposableScreenRoute(host, 11)) as RouteContent
                )
                builder.composable(
                    "appointment_add_record",
                    content = composableLambdaInstance(1694683549, true, ComposableScreenRoute(host, 12)) as RouteContent
                )
                builder.composable(
                    "appointment_edit_record?guid={guid}",
                    listOf(navArgument("guid", RouteArgumentSpecs.ArgumentSpec13)),
                    content = composableLambdaInstance(1867097630, true, ComposableScreenRoute(host, 13)) as RouteContent
                )
                builder.composable(
                    "appointment_question_add_record",
                    content = composableLambdaInstance(1365240116, true, ComposableScreenRoute(host, 14)) as RouteContent
                )
                builder.composable(
                    "appointment_question_edit_record?guid={guid}",
                    listOf(navArgument("guid", RouteArgumentSpecs.ArgumentSpec14)),
                    content = composableLambdaInstance(1537654197, true, ComposableScreenRoute(host, 15)) as RouteContent
                )
                builder.composable(
                    "development_tracker",
                    content = composableLambdaInstance(1710068278, true, ComposableScreenRoute(host, 16)) as RouteContent
                )
                builder.composable(
                    "development_tracker_summary",
                    content = composableLambdaInstance(1882482359, true, ComposableScreenRoute(host, 17)) as RouteContent
                )
                // This route has two query placeholders, and each one is bound to its own
                // navArgument. For example, "development_tracker_group?isAgeGroup=true&groupId=3"
                // fills both, with each value parsed by its spec.
                builder.composable(
                    "development_tracker_group?isAgeGroup={isAgeGroup}&groupId={groupId}",
                    listOf(
                        navArgument("isAgeGroup", RouteArgumentSpecs.ArgumentSpecIsAgeGroup),
                        navArgument("groupId", RouteArgumentSpecs.ArgumentSpecGroupId)
                    ),
                    content = composableLambdaInstance(2054896440, true, ComposableScreenRoute(host, 19)) as RouteContent
                )
                // This static screen takes a milestoneId argument and reads it from the
                // NavBackStackEntry it receives, because no host is passed to it here.
                builder.composable(
                    "development_edit_record?milestoneId={milestoneId}",
                    listOf(navArgument("milestoneId", RouteArgumentSpecs.ArgumentSpec17)),
                    content = NavStaticScreens.developmentEditRecord
                )
                builder.composable(
                    "development_tracker_info",
                    content = NavStaticScreens.developmentTrackerInfo
                )
                // The growth and immunization groups mix host-built screens with static chart and
                // info screens.
                builder.composable(
                    "growth_tracker",
                    content = composableLambdaInstance(-1722828613, true, ComposableScreenRoute(host, 20)) as RouteContent
                )
                builder.composable(
                    "growth_tracker_history",
                    content = composableLambdaInstance(-1550414532, true, ComposableScreenRoute(host, 21)) as RouteContent
                )
                builder.composable(
                    "growth_tracker_chart",
                    content = NavStaticScreens.growthTrackerChart
                )
                builder.composable(
                    "growth_add_record",
                    content = composableLambdaInstance(-1879857965, true, ComposableScreenRoute(host, 22)) as RouteContent
                )
                builder.composable(
                    "growth_edit_record?guid={guid}",
                    listOf(navArgument("guid", RouteArgumentSpecs.ArgumentSpec19)),
                    content = composableLambdaInstance(-1707443884, true, ComposableScreenRoute(host, 23)) as RouteContent
                )
                builder.composable(
                    "growth_tracker_info",
                    content = NavStaticScreens.growthTrackerInfo
                )
                builder.composable(
                    "immunization_tracker",
                    content = composableLambdaInstance(-1362615722, true, ComposableScreenRoute(host, 24)) as RouteContent
                )
                builder.composable(
                    "immunization_tracker_history",
                    content = composableLambdaInstance(-1190201641, true, ComposableScreenRoute(host, 26)) as RouteContent
                )
                builder.composable(
                    "immunization_add_record",
                    content = composableLambdaInstance(-1017787560, true, ComposableScreenRoute(host, 27)) as RouteContent
                )
                builder.composable(
                    "immunization_edit_record?guid={guid}",
                    listOf(navArgument("guid", RouteArgumentSpecs.ArgumentSpec20)),
                    content = composableLambdaInstance(-845373479, true, ComposableScreenRoute(host, 28)) as RouteContent
                )
                // The settings, upgrade, sharing, backup_restore and join screens are built around
                // the host. The help and preference screens that follow are static.
                builder.composable(
                    "settings",
                    content = composableLambdaInstance(-672959398, true, ComposableScreenRoute(host, 29)) as RouteContent
                )
                builder.composable(
                    "upgrade",
                    content = composableLambdaInstance(-500545317, true, NavGraphBuilderContent(host, 0)) as RouteContent
                )
                builder.composable(
                    "sharing",
                    content = composableLambdaInstance(-328131236, true, NavGraphBuilderContent(host, 1)) as RouteContent
                )
                builder.composable(
                    "backup_restore",
                    content = composableLambdaInstance(-829988750, true, NavGraphBuilderContent(host, 2)) as RouteContent
                )
                builder.composable(
                    "backup_help",
                    content = NavStaticScreens.backupHelp
                )
                builder.composable(
                    "restore_help",
                    content = NavStaticScreens.restoreHelp
                )
                builder.composable(
                    "join",
                    content = composableLambdaInstance(-312746507, true, NavGraphBuilderContent(host, 3)) as RouteContent
                )
                // This run of static routes ends with disclaimer, which this graph takes from
                // NavStaticScreens. The welcome graph below uses NavWelcomeScreens instead.
                builder.composable(
                    "night_time_sleep",
                    content = NavStaticScreens.nightTimeSleep
                )
                builder.composable(
                    "measurement_units",
                    content = NavStaticScreens.measurementUnits
                )
                builder.composable(
                    "app_members",
                    content = NavStaticScreens.appMembers
                )
                builder.composable(
                    "stop_sleep_timer",
                    content = NavStaticScreens.stopSleepTimer
                )
                builder.composable(
                    "disclaimer",
                    content = NavStaticScreens.disclaimer
                )
                // The returned Unit satisfies the Any? result type of invoke.
                return Unit
            }

            3 -> {
                // Builds the options for switching between top-level sections.
                val options = p1 as NavOptionsBuilder
                // Pops every entry above the graph's start destination, and the start destination
                // itself because inclusive is true. For example, with the back stack home, health,
                // tools, navigating to more with these options pops tools, health and home before
                // adding more, so there is no home entry under more.
                options.popUpTo(host.graph.findStartDestination().id) {
                    inclusive = true
                }
                // Navigating to the destination already on top reuses that entry instead of
                // stacking a second copy.
                options.launchSingleTop = true
                // Asks the navigator to restore any state saved earlier for the target destination
                // instead of starting it fresh.
                options.restoreState = true
                return Unit
            }

            else -> {
                // Registers the welcome graph on whichever builder is passed in.
                val builder = p1 as NavGraphBuilder
                builder.composable(
                    "welcome",
                    content = composableLambdaInstance(672359096, true, NavGraphBuilderContent(host, 5)) as RouteContent
                )
                // The welcome graph registers disclaimer, join, add_child and edit_child, which
                // are also routes in case 2. These registrations affect only the builder given to
                // this call, and their content objects differ from those in case 2.
                builder.composable(
                    "disclaimer",
                    content = NavWelcomeScreens.disclaimer
                )
                builder.composable(
                    "join",
                    content = composableLambdaInstance(-1148451280, true, NavGraphBuilderContent(host, 6)) as RouteContent
                )
                builder.composable(
                    "add_child",
                    content = composableLambdaInstance(-899172879, true, NavGraphBuilderContent(host, 7)) as RouteContent
                )
                // This edit_child route uses ArgumentSpec22 instead of the ArgumentSpec21 used in
                // the main graph, but it still binds the guid placeholder by name.
                builder.composable(
                    "edit_child?guid={guid}",
                    listOf(navArgument("guid", RouteArgumentSpecs.ArgumentSpec22)),
                    content = composableLambdaInstance(-649894478, true, NavGraphBuilderContent(host, 8)) as RouteContent
                )
                // The welcome graph returns Unit like the other builder and option cases.
                return Unit
            }
        }
    }
}
