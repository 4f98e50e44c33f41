/*
 * Renders the tools tab's destination list inside a NavHost, with one child stored first. Checks
 * that the Sleep row navigates to the sleep_tracker route and that the Pattern chart row opens the
 * chart. Each tracker destination only shows a text to wait for. nav is kept in a lateinit so the
 * test can read the current route after a click.
 */
package app.alarm.ui

import com.obreno.apps.baby.ActivityScreenTest
import androidx.activity.compose.setContent
import androidx.compose.material3.Text
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.baby.ui.TypeSelectorViewModel
import app.database.Child
import app.navigation2.Destinations
import com.obreno.apps.baby.Screen
import com.obreno.apps.baby.model.BabyDatabase
import database.MultiEntityInsertAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The tools tab (`tools`): the trackers, worded for the child, each row opening its tracker. */
@Config(qualifiers = "w400dp-h2000dp")
@RunWith(RobolectricTestRunner::class)
class ToolsScreenTest : ActivityScreenTest() {
    @Test fun aTrackerRowOpensItsTrackerAndTheActionThePatternChart() {
        val db = BabyDatabase.getInstance(activity.application)
        // The child is stored before the list is composed, because the rows are worded for that
        // child.
        runBlocking(Dispatchers.IO) { MultiEntityInsertAdapter(db, 4).insert(Child(true, "Ada", 1)) }
        // Assigned inside setContent, so it is read only after the first composition has run.
        lateinit var nav: NavHostController
        activity.setContent {
            nav = rememberNavController()
            NavHost(nav, "tools") {
                composable("tools") { NavigationUi.showDestinations(TypeSelectorViewModel(activity.application), Destinations, true, nav) }
                composable("sleep_tracker") { Text("sleep tracker") }
                composable("pattern_chart") { Text("pattern chart") }
            }
        }
        // A girl: the descriptions take the second of each "{he|she}".
        val screen = Screen(activity).waitFor("When and how long she sleeps")
        screen.click("Sleep").waitFor("sleep tracker")
        assertEquals("sleep_tracker", nav.currentDestination?.route)
        // Popping the stack returns to tools, so the second row can be clicked from the list
        // again.
        nav.popBackStack()
        screen.waitFor("Pattern chart").click("Pattern chart").waitFor("pattern chart")
    }
}
