package app.alarm.ui

import com.obreno.apps.baby.ActivityScreenTest
import androidx.activity.compose.setContent
import androidx.compose.material3.Text
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.baby.ui.TypeSelectorViewModel
import app.navigation2.QuestionDao
import com.obreno.apps.baby.Screen
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The health tab (`health`): its rows open the trackers' routes. */
@RunWith(RobolectricTestRunner::class)
class HealthHubTest : ActivityScreenTest() {
    @Test
    fun aRowOpensItsTracker() {
        activity.setContent {
            val nav = rememberNavController()
            NavHost(nav, "health") {
                composable("health") { NavigationUi.showDestinations(TypeSelectorViewModel(activity.application), QuestionDao.questions, false, nav) }
                composable("health_tracker") { Text("the health tracker") }
            }
        }
        Screen(activity).waitFor("Immunizations").click("Health tracker").waitFor("the health tracker")
    }
}
