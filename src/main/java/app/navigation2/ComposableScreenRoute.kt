/*
 * Maps a fixed integer route index to one composable screen and the view model that feeds it. The
 * owner creates one instance per destination with the shared NavHostController, and Compose then
 * calls invoke with that destination's back stack entry. Every branch does the same four steps: it
 * takes the application context from LocalContext, may read string arguments from the entry,
 * builds or looks up a view model, and passes that view model and the controller to a screen
 * function. Several routes come in pairs, where one passes a null guid and the next passes the
 * guid argument, and both show the same screen.
 */
package app.navigation2

import android.app.Application
import agenda.TemperatureEditViewModel
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController as J_2
import app.alarm.ui.NavigationUi
import app.alarm.ui.ProfileScreen
import app.alarm.ui.ScreenComposables
import app.appointment.AppointmentEditViewModel
import app.appointment.AppointmentHistoryViewModel
import app.appointment.AppointmentQuestionViewModel
import app.appointment2.EditorComponents
import app.appointment2.HistoryScreen
import app.appointment2.HomeScreens
import app.appointment2.ListScreens
import app.appointment2.SummaryScreens
import app.backup.MoreViewModel
import app.backup.SettingsViewModel
import app.baby.ui.ChildEditViewModel
import app.baby.ui.ChildListViewModel
import app.baby.ui.TypeSelectorViewModel
import app.baby.ui2.BabyRecordViewModel
import app.baby.ui2.DevelopmentViewModel
import app.baby.ui2.DevelopmentalRecordViewModel
import app.baby.ui2.GroupViewModel
import app.compose.content.ListScreen
import app.compose.content.MeasurementScreens
import app.compose.content.mainScreen
import app.growth.GrowthRecordEditViewModel
import app.growth.GrowthRecordListViewModel
import app.growth.GrowthViewModel
import app.immunization.ImmunizationTrackerViewModel
import app.immunization.ImmunizationViewModel
import app.settings.backup.RecordListScreen
import app.settings.backup.SupportScreen
import app.ui.screens.ComposableScreens
import app.ui.screens.GroupComposables
import app.ui.screens.ItemListScreen
import app.ui.screens2.ImmunizationScreens
import app.ui.screens2.NavigationContent
import app.ui.screens2.ScreenContent
import app.ui2.ArchiveScreen
import app.ui2.EditorScreens
import app.ui2.EditorSections
import app.ui2.editorContent
import kotlin.jvm.functions.Function4
import kotlin.jvm.internal.Lambda

// Content of a navigation destination; screenIndex selects the screen and its view model.
internal class ComposableScreenRoute(
    private val navController: J_2,
    private val screenIndex: Int
) {
    /**
     * Called once per composition of the destination. Most routes build a new view model each time this runs,
     * so no state is kept between runs; route 2 keeps its view model in the back stack entry.
     */
    @Composable
    operator fun invoke(
        animatedScope: AnimatedContentScope,
        navEntry: NavBackStackEntry
    ) {
        // Indices 0 to 28 each have their own branch. Any other value, including a negative one,
        // falls to the else branch and shows the settings list, so a mistyped index shows that
        // screen rather than failing.
        when (screenIndex) {
            0 -> {
                // The application context is passed on rather than the activity, so no view model
                // built here receives an activity reference. The cast assumes the application
                // context is an Application, which is the normal case on Android.
                val context = LocalContext.current.applicationContext as Application
                // guid is null when the entry has no arguments bundle or the bundle has no "guid"
                // key. In that case the view model gets null, the same value the branches without
                // a guid pass directly.
                val guid = navEntry.arguments?.getString("guid")
                // remember with no keys builds the view model on the first composition of this
                // branch and returns the same instance on every recomposition. A guid read on a
                // later run is not used. The instance is dropped when the destination leaves the
                // composition, so returning to it builds a new one.
                val viewModel = remember { AppointmentEditViewModel(context, guid, 2) }
                ArchiveScreen(viewModel, navController)
            }
            1 -> {
                val context = LocalContext.current.applicationContext as Application
                val viewModel = remember { TypeSelectorViewModel(context) }
                NavigationUi.showDestinations(viewModel, Destinations, true, navController)
            }
            2 -> {
                val context = LocalContext.current.applicationContext as Application
                // Unlike the remember branches, this branch stores the view model in the back
                // stack entry's ViewModelStore. The factory runs only when the entry does not yet
                // hold an AppointmentEditViewModel. Later compositions, including after returning
                // from another destination, get that same instance until the entry is popped.
                val viewModel = ViewModelProvider(navEntry, object : ViewModelProvider.Factory {
                    // The factory ignores modelClass and always builds an AppointmentEditViewModel
                    // with a null guid and 3, so it fits only the request made just below.
                    @Suppress("UNCHECKED_CAST")
                    override fun <T : ViewModel> create(modelClass: Class<T>): T =
                        AppointmentEditViewModel(context, null, 3) as T
                })[AppointmentEditViewModel::class.java]
                // Routes 2 and 3 share EditorScreen and the constructor value 3. Route 2 never
                // reads a guid and keeps its view model in the entry. Route 3 reads the guid
                // argument and keeps its view model only while the destination stays composed.
                EditorScreens.EditorScreen(viewModel, navController)
            }
            3 -> {
                val context = LocalContext.current.applicationContext as Application
                val guid = navEntry.arguments?.getString("guid")
                val viewModel = remember { AppointmentEditViewModel(context, guid, 3) }
                EditorScreens.EditorScreen(viewModel, navController)
            }
            4 -> {
                val context = LocalContext.current.applicationContext as Application
                // Routes 4 and 5 pass 1 and share editorContent, while routes 27 and 28 pass 2 and
                // share ScreenLayout. Each of these screens is therefore paired with a single
                // value of that integer here.
                val viewModel = remember { BabyRecordViewModel(context, null, 1) }
                editorContent(viewModel, navController)
            }
            5 -> {
                val context = LocalContext.current.applicationContext as Application
                val guid = navEntry.arguments?.getString("guid")
                val viewModel = remember { BabyRecordViewModel(context, guid, 1) }
                editorContent(viewModel, navController)
            }
            6 -> {
                val context = LocalContext.current.applicationContext as Application
                // TemperatureEditViewModel takes the guid first and the context second, the
                // reverse of the appointment and baby record view models.
                // GrowthRecordEditViewModel and ChildEditViewModel are called in the same
                // guid-first order, so check the order when adding a route.
                val viewModel = remember { TemperatureEditViewModel(null, context) }
                EditorSections.SaveableList(viewModel, navController)
            }
            7 -> {
                val context = LocalContext.current.applicationContext as Application
                val guid = navEntry.arguments?.getString("guid")
                val viewModel = remember { TemperatureEditViewModel(guid, context) }
                EditorSections.SaveableList(viewModel, navController)
            }
            8 -> {
                val context = LocalContext.current.applicationContext as Application
                // Routes 8 and 10 build the same AppointmentQuestionViewModel class and differ
                // only in isList. That flag goes with HomeContent when false and ListContent when
                // true.
                val viewModel = remember { AppointmentQuestionViewModel(context, isList = false) }
                HomeScreens.HomeContent(navController, viewModel)
            }
            9 -> {
                val context = LocalContext.current.applicationContext as Application
                val viewModel = remember { MoreViewModel(context) }
                SupportScreen(navController, viewModel)
            }
            10 -> {
                val context = LocalContext.current.applicationContext as Application
                val viewModel = remember { AppointmentQuestionViewModel(context, isList = true) }
                ListScreens.ListContent(navController, viewModel)
            }
            11 -> {
                val context = LocalContext.current.applicationContext as Application
                val viewModel = remember { AppointmentHistoryViewModel(context) }
                HistoryScreen.HistoryContent(navController, viewModel)
            }
            12 -> {
                val context = LocalContext.current.applicationContext as Application
                // The integer passed to AppointmentEditViewModel changes together with the screen.
                // Routes 12 and 13 pass 1 with the summary screen, routes 14 and 15 pass 0 with
                // the editor components, routes 2 and 3 pass 3 with EditorScreen, and route 0
                // passes 2 with the archive screen.
                val viewModel = remember { AppointmentEditViewModel(context, null, 1) }
                SummaryScreens.showTopBarAndList(viewModel, navController)
            }
            13 -> {
                val context = LocalContext.current.applicationContext as Application
                val guid = navEntry.arguments?.getString("guid")
                val viewModel = remember { AppointmentEditViewModel(context, guid, 1) }
                SummaryScreens.showTopBarAndList(viewModel, navController)
            }
            14 -> {
                val context = LocalContext.current.applicationContext as Application
                val viewModel = remember { AppointmentEditViewModel(context, null, 0) }
                EditorComponents.showEditorScreen(viewModel, navController)
            }
            15 -> {
                val context = LocalContext.current.applicationContext as Application
                val guid = navEntry.arguments?.getString("guid")
                val viewModel = remember { AppointmentEditViewModel(context, guid, 0) }
                EditorComponents.showEditorScreen(viewModel, navController)
            }
            16 -> {
                val context = LocalContext.current.applicationContext as Application
                val viewModel = remember { DevelopmentalRecordViewModel(context) }
                ItemListScreen(navController, viewModel)
            }
            17 -> {
                val context = LocalContext.current.applicationContext as Application
                val viewModel = remember { DevelopmentViewModel(context) }
                GroupComposables.GroupListScreen(navController, viewModel)
            }
            18 -> {
                val context = LocalContext.current.applicationContext as Application
                val viewModel = remember { ChildListViewModel(context) }
                ScreenComposables.IntervalScreen(viewModel, navController)
            }
            19 -> {
                val context = LocalContext.current.applicationContext as Application
                // Both arguments arrive as strings, not typed values, and either may be null. They
                // are read as isAgeGroup then groupId, but GroupViewModel receives them in the
                // order groupId, isAgeGroup.
                val isAgeGroup = navEntry.arguments?.getString("isAgeGroup")
                val groupId = navEntry.arguments?.getString("groupId")
                val viewModel = remember { GroupViewModel(context, groupId, isAgeGroup) }
                ComposableScreens.HistoryScreen(navController, viewModel)
            }
            20 -> {
                val context = LocalContext.current.applicationContext as Application
                val viewModel = remember { GrowthViewModel(context) }
                mainScreen(navController, viewModel)
            }
            21 -> {
                val context = LocalContext.current.applicationContext as Application
                val viewModel = remember { GrowthRecordListViewModel(context) }
                ListScreen.showList(navController, viewModel)
            }
            22 -> {
                val context = LocalContext.current.applicationContext as Application
                // Route 22 passes null and route 23 passes the guid argument, and both feed the
                // same MeasurementsContent, so that screen handles both a null and a given guid.
                val viewModel = remember { GrowthRecordEditViewModel(null, context) }
                MeasurementScreens.MeasurementsContent(navController, viewModel)
            }
            23 -> {
                val context = LocalContext.current.applicationContext as Application
                val guid = navEntry.arguments?.getString("guid")
                val viewModel = remember { GrowthRecordEditViewModel(guid, context) }
                MeasurementScreens.MeasurementsContent(navController, viewModel)
            }
            24 -> {
                val context = LocalContext.current.applicationContext as Application
                val viewModel = remember { ImmunizationTrackerViewModel(context) }
                ImmunizationScreens.ImmunizationTrackerScreen(navController, viewModel)
            }
            25 -> {
                val context = LocalContext.current.applicationContext as Application
                // Only the null-guid form of ChildEditViewModel is built in this class; no branch
                // reads a guid for it.
                val viewModel = remember { ChildEditViewModel(null, context) }
                ProfileScreen.ProfileContent(viewModel, navController)
            }
            26 -> {
                val context = LocalContext.current.applicationContext as Application
                val viewModel = remember { ImmunizationViewModel(context) }
                NavigationContent.NavigationHost(navController, viewModel)
            }
            27 -> {
                val context = LocalContext.current.applicationContext as Application
                val viewModel = remember { BabyRecordViewModel(context, null, 2) }
                ScreenContent.ScreenLayout(viewModel, navController)
            }
            28 -> {
                val context = LocalContext.current.applicationContext as Application
                val guid = navEntry.arguments?.getString("guid")
                val viewModel = remember { BabyRecordViewModel(context, guid, 2) }
                ScreenContent.ScreenLayout(viewModel, navController)
            }
            else -> {
                val context = LocalContext.current.applicationContext as Application
                val viewModel = remember { SettingsViewModel(context) }
                RecordListScreen.content(viewModel, navController)
            }
        }
    }
}
