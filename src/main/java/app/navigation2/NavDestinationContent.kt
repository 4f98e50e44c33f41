/*
 * Renders the screen for one navigation destination. Each instance is fixed to an integer index
 * when it is constructed, and invoking it inside composition with the back stack entry picks one
 * screen composable by that index. Every branch follows the same steps. It takes the application
 * context from the current composition and builds a view model inside remember, so the view model
 * survives recomposition. Where needed it reads an optional "guid" or "typeId" string argument
 * from the entry, then hands the view model and the shared navigation controller to the screen.
 * Several indices pair a variant with a null identifier and a variant with the route's identifier
 * on the same screen.
 */
package app.navigation2

import androidx.navigation.NavHostController as J_2
import app.ui.screens3.MainScreen
import actions.PumpingTrackerScreens
import app.ui.screens3.ScreenContent
import app.baby.activity.ActivityDayViewModel
import app.baby.activity.ActivityListViewModel
import activityscreens.ActivityDayScreens
import app.screens2.DetailScreens
import app.screens2.ListScreens
import agenda.HealthTrackerViewModel
import agenda.HealthTrackerViewModel2
import app.alarm.ui.NavigationUi
import android.app.Application
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavBackStackEntry
import app.appointment.AppointmentEditViewModel
import app.baby.viewmodel.BabyViewModel
import app.baby.ui.RecordViewModel
import app.baby.ui.TypeSelectorViewModel
import app.ui.datetime.DetailScreen
import app.ui.datetime.ScreenContent as SleepHistoryScreen
import datetime.SleepScreens
import app.ui.detail.FeedContent
import app.ui.detail.ListScreen as HistoryListScreen
import app.ui.detail.PaletteScreen
import app.diaper.DiaperTrackerViewModel
import app.diaper.HistoryViewModel
import feeding.BottleFeedingViewModel
import feeding.FeedingTrackerViewModel
import feeding.FeedingViewModel
import app.ui.home.ScreenComposables
import app.intent.MoodRecentViewModel
import app.intent.MoodTotalsViewModel
import app.ui2.ArchiveScreen
import app.ui2.MedicationScreens
import medication.TabContent
import app.screens3.ItemList
import moodscreens.MoodRecentScreens
import moodscreens.timerScreen
import app.pumping.PumpingTrackerViewModel
import app.pumping.PumpingViewModel
import androidx.compose.animation.AnimatedContentScope as l_2
import app.screens.PageScreens
import app.sleep.SleepHistoryViewModel
import app.sleep.SleepViewModel
import app.timer.ui.FeedingScreens
import app.timer.ui.FormComposables
import app.timer.ui.RecordsScreen
import app.timer.ui.TrackingScreens
import app.timer.ui.showTrackerSummary

/** Content of one navigation destination, chosen by [screenIndex]. */
class NavDestinationContent(
    val navController: J_2,
    val screenIndex: Int
) {

    /**
     * Must be called from composition, because every branch reads LocalContext and uses remember.
     * The scope parameter is accepted but no branch reads it. The result is always Unit, and the
     * Any? return type never carries another value. Since remember has no keys, each view model is
     * built once for this composition, and later changes to the entry's arguments don't rebuild
     * it.
     */
    @Composable
    operator fun invoke(
        scope: l_2,
        entry: NavBackStackEntry
    ): Any? {
        // Dispatch is by exact integer match. Indices 0 through 28 have their own branches, and
        // any other value, including a negative one, falls to the else branch.
        when (screenIndex) {
            0 -> {
                // The cast to Application throws ClassCastException if the application context is
                // not an Application. Every branch repeats this cast.
                val context = LocalContext.current.applicationContext as Application
                // Index 0 opens the same page list as index 1 but gives the view model a null
                // identifier. The trailing 1 is the same integer that index 1 passes.
                PageScreens.PageListScreen(
                    remember { RecordViewModel(
                        context,
                        null,
                        1
                    ) }, navController = navController
                )
                return Unit
            }

            1 -> {
                val context = LocalContext.current.applicationContext as Application
                // This local shadows the property with the same reference. Branches without it
                // read the property directly, with identical effect.
                val navController = navController
                // getString yields null both when the entry has no arguments bundle and when the
                // bundle lacks "guid". A route without the argument therefore builds the same view
                // model as index 0.
                val guid = entry.arguments?.getString("guid")
                PageScreens.PageListScreen(
                    remember { RecordViewModel(
                        context,
                        guid,
                        1
                    ) }, navController
                )
                return Unit
            }

            2 -> {
                val context = LocalContext.current.applicationContext as Application
                val navController = navController
                // Here the controller comes first and the view model second, the reverse of the
                // order the page list above uses.
                FeedingScreens.MainNavContent(navController, remember { FeedingViewModel(
                        context!!
                    ) }
                )
                return Unit
            }

            3 -> {
                val context = LocalContext.current.applicationContext as Application
                RecordsScreen.RecordsContent(
                    model = remember { FeedingTrackerViewModel(
                        context
                    ) }, navController = navController
                )
                return Unit
            }

            4 -> {
                val context = LocalContext.current.applicationContext as Application
                val navController = navController
                val guid = entry.arguments?.getString("guid")
                // Index 4 and index 10 both build an AppointmentEditViewModel from the route's
                // guid. They pass different trailing integers (6 and 10) and render different
                // screens.
                showTrackerSummary(remember { AppointmentEditViewModel(
                        context!!, guid, 6
                    ) }, navController = navController
                )
                return Unit
            }

            5 -> {
                val context = LocalContext.current.applicationContext as Application
                val navController = navController
                val guid = entry.arguments?.getString("guid")
                // Indices 5 and 17 both build a RecordViewModel from the route's guid. They differ
                // only in the integer (2 versus 3) and in the screen that receives it.
                TrackingScreens.trackingScreen(remember { RecordViewModel(context, guid, 2) }, navController = navController)
                return Unit
            }

            6 -> {
                val context = LocalContext.current.applicationContext as Application
                ScreenComposables.HomeScreen(navController, remember { BabyViewModel(
                        context
                    ) }
                )
                return Unit
            }

            7 -> {
                val context = LocalContext.current.applicationContext as Application
                // This constructor takes the guid first and the context second, the opposite of
                // the other view models here. The argument is read inside the remember block, so
                // only its value at first composition is used.
                FormComposables.solidFeedingRecordEditLayout(remember { BottleFeedingViewModel(entry.arguments?.getString("guid"), context) }, navController = navController)
                return Unit
            }

            8 -> {
                val context = LocalContext.current.applicationContext as Application
                SleepScreens.SleepContent(
                    navController, remember { SleepViewModel(context) }
                )
                return Unit
            }

            9 -> {
                val context = LocalContext.current.applicationContext as Application
                // SleepHistoryScreen is an import alias for the ScreenContent composable in the
                // datetime UI package. It is not the ScreenContent object used at index 17.
                SleepHistoryScreen(navController, remember { SleepHistoryViewModel(context) })
                return Unit
            }

            10 -> {
                val context = LocalContext.current.applicationContext as Application
                val navController = navController
                val guid = entry.arguments?.getString("guid")
                DetailScreen.Content(remember { AppointmentEditViewModel(
                        context!!, guid, 10
                    ) }, navController = navController)
                return Unit
            }

            11 -> {
                val context = LocalContext.current.applicationContext as Application
                FeedContent(navController, remember { DiaperTrackerViewModel(
                        context
                    ) }
                )
                return Unit
            }

            12 -> {
                val context = LocalContext.current.applicationContext as Application
                HistoryListScreen(
                    navController, remember { HistoryViewModel(context) }
                )
                return Unit
            }

            13 -> {
                val context = LocalContext.current.applicationContext as Application
                val navController = navController
                // This branch reads "typeId" rather than "guid" and passes it as the second
                // constructor argument with null third. Index 14 instead passes null second and
                // the guid third. Both render the same palette screen, so the two routes differ
                // only in which slot carries the identifier and in the trailing integer (4 versus
                // 2).
                val typeId = entry.arguments?.getString("typeId")
                PaletteScreen.ScreenContent(navController = navController, viewModel = remember { AppointmentEditViewModel(
                        context!!, typeId, null, 4
                    ) }
                )
                return Unit
            }

            14 -> {
                val context = LocalContext.current.applicationContext as
                        Application
                val navController = navController
                val guid = entry.arguments?.getString("guid")
                PaletteScreen.ScreenContent(
                    navController = navController, viewModel = remember { AppointmentEditViewModel(
                        context, null, guid, 2
                    ) }
                )
                return Unit
            }

            15 -> {
                val context = LocalContext.current.applicationContext as Application
                // MainScreen here comes from the screens3 UI import and takes the controller
                // first, then a PumpingViewModel.
                MainScreen(navController, remember { PumpingViewModel(
                        context
                    ) }
                )
                return Unit
            }

            16 -> {
                val context = LocalContext.current.applicationContext as Application
                PumpingTrackerScreens.PumpingTrackerContent(
                    navController, remember { PumpingTrackerViewModel(context) }
                )
                return Unit
            }

            17 -> {
                val context = LocalContext.current.applicationContext as Application
                val navController = navController
                val guid = entry.arguments?.getString("guid")
                // This screen's controller parameter is named navController2, so the named
                // argument must use that name.
                ScreenContent.Screen(remember { RecordViewModel(context!!, guid, 3) }, navController2 = navController)
                return Unit
            }

            18 -> {
                val context = LocalContext.current.applicationContext as Application
                ActivityDayScreens.ActivityDayContent(navController, remember { ActivityDayViewModel(context) })
                return Unit
            }

            19 -> {
                val context = LocalContext.current.applicationContext as Application
                ListScreens.ListScreen(navController, remember { ActivityListViewModel(context) })
                return Unit
            }

            20 -> {
                val context = LocalContext.current.applicationContext as Application
                // Index 20 is the null-identifier counterpart of index 21. Both render the detail
                // screen with the integer 4.
                DetailScreens.DetailScreen(navController = navController, viewModel = remember { AppointmentEditViewModel(
                        context, null, 4
                    ) }
                )
                return Unit
            }

            21 -> {
                val context = LocalContext.current.applicationContext as Application
                val navController = navController
                val guid = entry.arguments?.getString("guid")
                DetailScreens.DetailScreen(
                    navController = navController, viewModel = remember { AppointmentEditViewModel(
                        context!!, guid, 4
                    ) }
                )
                return Unit
            }

            22 -> {
                val context = LocalContext.current.applicationContext as Application
                // QuestionDao.questions is outside remember, so it is read again on every
                // recomposition. The false flag is fixed for this destination.
                NavigationUi.showDestinations(remember { TypeSelectorViewModel(context) }, QuestionDao.questions, false, navController = navController)
                return Unit
            }

            23 -> {
                val context = LocalContext.current.applicationContext as Application
                MoodRecentScreens.MoodRecentContent(navController, remember { MoodRecentViewModel(context) })
                return Unit
            }

            24 -> {
                val context = LocalContext.current.applicationContext as Application
                // ItemList takes the controller first and a MoodTotalsViewModel second, the same
                // order as the mood screen at index 23.
                ItemList(navController, remember { MoodTotalsViewModel(context) })
                return Unit
            }

            25 -> {
                val context = LocalContext.current.applicationContext as Application
                // Indices 25 and 26 share the timer screen and the integer 8. Index 25 starts with
                // no identifier, and index 26 takes the route's guid, read inside remember.
                timerScreen(navController = navController, appointmentEditViewModel = remember { AppointmentEditViewModel(
                        context, null, 8
                    ) }
                )
                return Unit
            }

            26 -> {
                val context = LocalContext.current.applicationContext as Application
                timerScreen(
                    navController = navController, appointmentEditViewModel = remember { AppointmentEditViewModel(
                        context, entry.arguments?.getString("guid"), 8
                    ) }
                )
                return Unit
            }

            27 -> {
                val context = LocalContext.current.applicationContext as Application
                // Indices 27 and 28 use two different health tracker view model types. The first
                // feeds the medication screen and the second feeds the tab content.
                MedicationScreens.MedicationScreen(
                    navController,
                    remember { HealthTrackerViewModel(context) })
                return Unit
            }

            28 -> {
                val context = LocalContext.current.applicationContext as Application
                TabContent(
                    navController,
                    remember { HealthTrackerViewModel2(context) }
                )
                return Unit
            }

            else -> {
                val context = LocalContext.current.applicationContext as Application
                // This is the fallback for every unmatched index, built with no identifier and the
                // integer 2. An out-of-range index therefore shows this screen instead of
                // throwing.
                ArchiveScreen(
                    navController = navController, appointmentEditViewModel = remember { AppointmentEditViewModel(
                        context, null, 2
                    ) }
                )
                return Unit
            }
        }
    }
}
