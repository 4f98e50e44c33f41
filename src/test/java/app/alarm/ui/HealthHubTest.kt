package app.alarm.ui

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.Text
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.baby.ui.TypeSelectorViewModel
import app.navigation2.QuestionDao
import com.obreno.apps.baby.Screen
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The health tab (`health`): its rows open the trackers' routes. */
@RunWith(RobolectricTestRunner::class)
class HealthHubTest {
    private val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
    private val activity = controller.get()

    @After
    fun tearDown() {
        controller.destroy()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }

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
