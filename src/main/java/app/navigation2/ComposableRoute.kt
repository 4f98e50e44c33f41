/*
 * Turns a fixed integer index into the screen for one navigation destination. The companion object
 * builds twenty-four shared instances with indices 0 through 23, and a navigation host calls
 * invoke with the current back-stack entry. Most branches read the Application from the
 * composition's context, build a view model inside remember and pass it to a screen composable.
 * The other branches draw a screen that takes no view model. An index with no branch, including
 * the 23 held by fallbackRoute, draws the same view as index 15.
 */
package app.navigation2

import android.app.Application
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavBackStackEntry
import app.appointment.AppointmentEditViewModel
import app.backup.AppMembersViewModel
import app.backup.MeasurementUnitsViewModel
import app.backup.NighttimeSleepRangeEditViewModel
import app.backup.SettingsContent
import app.backup.SettingsListContent
import app.backup.StopSleepTimerBehaviorViewModel
import app.baby.ui.RecordViewModel
import app.baby.ui2.BabyRecordViewModel
import app.baby.ui3.BabyViewModel
import app.baby.ui3.HomeScreen
import app.compose.content.emptyState
import app.compose.content.growthScreen
import app.diaper.DiaperViewModel
import app.growth.GrowthChartViewModel
import app.intent.MoodOverviewViewModel
import app.pumping.PumpingStatsViewModel
import app.screens3.DetailScreen
import app.settings.backup.AppMembersScreen
import app.settings.backup.SleepTimeSettings
import app.settings.backup.showOptionsList as StopSleepTimerBehaviorSettings
import app.settings.units.MeasurementUnitsScreen
import app.sleep.SleepOverviewViewModel
import app.timer.ui.SummaryLayouts.renderStatCards as FeedingScreen
import app.timer.ui.FormComposables.solidFeedingRecordEditLayout as contentList
import app.timer.ui.showTrackerSummary
import app.timer.ui.TrackingScreens.trackingScreen
import app.ui2.TrendsScreen
import app.ui.datetime.DetailScreen.Content
import app.ui.datetime.ContentForStatus
import app.ui.detail.DiaperDetailScreen as StatsScreen
import app.ui.screens.MilestoneFormScreen
import app.ui.screens.ScrollableText
import app.ui.screens3.ModeContent
import app.ui.screens3.Screen
import app.style.DisclaimerWebView as showAndroidView
import agenda.HealthTrackerTrendsViewModel
import feeding.BottleFeedingViewModel
import feeding.FeedingViewModel2

/**
 * Each instance stands for one navigation destination, and its index alone picks the content that
 * invoke draws. The instance holds no other state, so a single shared object per destination is enough.
 */
class ComposableRoute(arity: Int, @JvmField val index: Int) {

    /**
     * Each call runs one branch, chosen by index. Because an instance's index never changes, every
     * recomposition takes the same branch and reuses the same remember slot. Only the milestone
     * branch reads backStackEntry, and transition is passed in but no branch reads it.
     */
    @Composable
    operator fun invoke(transition: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Use the original lambda index to pick the destination content
        when (index) {
            0 -> { // welcomeRoute
                // The cast requires the application context to be an Application, and any other
                // type makes it throw ClassCastException. The view model therefore gets the
                // application context, not the activity context.
                val owner = LocalContext.current.applicationContext as Application
                // The view model is remembered across recompositions of this destination, and
                // this class does not keep one between calls.
                val feedingViewModel = remember { FeedingViewModel2(owner) }
                FeedingScreen(feedingViewModel)
            }
            // Every view-model branch follows the pattern above. A remembered view model lives
            // only while this destination stays in the composition and is built again the next
            // time the destination is composed.
            1 -> { // profileRoute
                val owner = LocalContext.current.applicationContext as Application
                DetailScreen(remember { MoodOverviewViewModel(owner) })
            }
            2 -> { // settingsRoute
                val owner = LocalContext.current.applicationContext as Application
                HomeScreen(remember { BabyViewModel(owner) })
            }
            3 -> { // searchRoute
                val owner = LocalContext.current.applicationContext as Application
                TrendsScreen(remember { HealthTrackerTrendsViewModel(owner) })
            }
            4 -> { // milestoneRoute
                val context = LocalContext.current
                val owner = context.applicationContext as Application
                // Both null arguments and a missing key become an empty string instead of null.
                // The remember below has no keys, so the view model keeps the id read on this
                // destination's first composition, even if the entry's arguments change later.
                val safeMilestoneId = backStackEntry.arguments?.getString("milestoneId").orEmpty()
                MilestoneFormScreen(remember { BabyRecordViewModel(owner, safeMilestoneId, 0) })
            }
            5 -> { // splashRoute
                // Branches 5, 7, 8 and 9 build no view model and read nothing from the context.
                ScrollableText()
            }
            6 -> { // loginRoute
                // touches the companion so the class is initialized first
                GrowthChartViewModel.Companion
                val owner = LocalContext.current.applicationContext as Application
                growthScreen(remember { GrowthChartViewModel(owner) })
            }
            7 -> { // onboardingRoute
                emptyState()
            }
            8 -> { // homeRoute
                SettingsContent.Content()
            }
            9 -> { // detailRoute
                SettingsListContent()
            }
            10 -> { // historyRoute
                val owner = LocalContext.current.applicationContext as Application
                SleepTimeSettings(remember { NighttimeSleepRangeEditViewModel(owner) })
            }
            11 -> { // notificationsRoute
                val owner = LocalContext.current.applicationContext as Application
                // Branches 11 and 19 both build AppointmentEditViewModel with a null second
                // argument and differ only in the third, 6 here and 10 there. Each branch
                // remembers its own instance, so the two destinations never share one.
                showTrackerSummary(remember { AppointmentEditViewModel(owner, null, 6) })
            }
            12 -> { // accountRoute
                val owner = LocalContext.current.applicationContext as Application
                MeasurementUnitsScreen(remember { MeasurementUnitsViewModel(owner) })
            }
            13 -> { // helpRoute
                val owner = LocalContext.current.applicationContext as Application
                AppMembersScreen(remember { AppMembersViewModel(owner) })
            }
            14 -> { // aboutRoute
                val owner = LocalContext.current.applicationContext as Application
                StopSleepTimerBehaviorSettings(remember { StopSleepTimerBehaviorViewModel(owner) })
            }
            15 -> { // errorRoute
                // This composable serves both index 15 and the else branch, so errorRoute and
                // fallbackRoute draw identical content.
                showAndroidView()
            }
            16 -> { // cartRoute
                val owner = LocalContext.current.applicationContext as Application
                // Branches 16 and 22 both create RecordViewModel with a null second argument and
                // differ only in the last one, 2 here and 3 there.
                trackingScreen(remember { RecordViewModel(owner, null, 2) })
            }
            17 -> { // checkoutRoute
                val owner = LocalContext.current.applicationContext as Application
                // This constructor takes owner as its second argument, after a null first one,
                // unlike the other view models here, which take owner first.
                contentList(remember { BottleFeedingViewModel(null, owner) })
            }
            18 -> { // orderRoute
                val owner = LocalContext.current.applicationContext as Application
                ContentForStatus(remember { SleepOverviewViewModel(owner) })
            }
            19 -> { // reviewRoute
                val owner = LocalContext.current.applicationContext as Application
                Content(remember { AppointmentEditViewModel(owner, null, 10) })
            }
            20 -> { // favoritesRoute
                val owner = LocalContext.current.applicationContext as Application
                StatsScreen(remember { DiaperViewModel(owner) })
            }
            21 -> { // feedRoute
                val owner = LocalContext.current.applicationContext as Application
                ModeContent(remember { PumpingStatsViewModel(owner) })
            }
            22 -> { // inboxRoute
                val owner = LocalContext.current.applicationContext as Application
                Screen(remember { RecordViewModel(owner, null, 3) })
            }
            else -> {
                // Reached for index 23 and for any index outside 0 to 22, such as a negative one,
                // so an unknown index still draws content instead of throwing.
                showAndroidView()
            }
        }
    }

    companion object {
        @JvmField
        val welcomeRoute: ComposableRoute = ComposableRoute(4, 0)

        @JvmField
        val profileRoute: ComposableRoute = ComposableRoute(4, 1)

        @JvmField
        val settingsRoute: ComposableRoute = ComposableRoute(4, 2)

        @JvmField
        val searchRoute: ComposableRoute = ComposableRoute(4, 3)

        @JvmField
        val milestoneRoute: ComposableRoute = ComposableRoute(4, 4)

        @JvmField
        val splashRoute: ComposableRoute = ComposableRoute(4, 5)

        @JvmField
        val loginRoute: ComposableRoute = ComposableRoute(4, 6)

        @JvmField
        val onboardingRoute: ComposableRoute = ComposableRoute(4, 7)

        @JvmField
        val homeRoute: ComposableRoute = ComposableRoute(4, 8)

        @JvmField
        val detailRoute: ComposableRoute = ComposableRoute(4, 9)

        @JvmField
        val historyRoute: ComposableRoute = ComposableRoute(4, 10)

        @JvmField
        val notificationsRoute: ComposableRoute = ComposableRoute(4, 11)

        @JvmField
        val accountRoute: ComposableRoute = ComposableRoute(4, 12)

        @JvmField
        val helpRoute: ComposableRoute = ComposableRoute(4, 13)

        @JvmField
        val aboutRoute: ComposableRoute = ComposableRoute(4, 14)

        @JvmField
        val errorRoute: ComposableRoute = ComposableRoute(4, 15)

        @JvmField
        val cartRoute: ComposableRoute = ComposableRoute(4, 16)

        @JvmField
        val checkoutRoute: ComposableRoute = ComposableRoute(4, 17)

        @JvmField
        val orderRoute: ComposableRoute = ComposableRoute(4, 18)

        @JvmField
        val reviewRoute: ComposableRoute = ComposableRoute(4, 19)

        @JvmField
        val favoritesRoute: ComposableRoute = ComposableRoute(4, 20)

        @JvmField
        val feedRoute: ComposableRoute = ComposableRoute(4, 21)

        /**
         * Index 22 is the highest index that has its own branch in invoke.
         */
        @JvmField
        val inboxRoute: ComposableRoute = ComposableRoute(4, 22)

        /**
         * Index 23 matches no branch, so this instance always takes the else path.
         */
        @JvmField
        val fallbackRoute: ComposableRoute = ComposableRoute(4, 23)
    }
}
