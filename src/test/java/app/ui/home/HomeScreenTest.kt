package app.ui.home

import androidx.activity.compose.setContent
import androidx.navigation.NavHostController
import app.baby.feeding.DiaperRecord
import app.baby.feeding.DiaperType
import app.baby.viewmodel.BabyViewModel
import app.database.Child
import app.database.Device
import com.obreno.apps.baby.ActivityScreenTest
import com.obreno.apps.baby.Screen
import com.obreno.apps.baby.model.BabyDatabase
import database.MultiEntityInsertAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.LocalDateTime

/** The home screen (`home`): a diaper changed earlier today shows in the 24-hour rows and in today's timeline. */
@Config(qualifiers = "w400dp-h3000dp")
@RunWith(RobolectricTestRunner::class)
class HomeScreenTest : ActivityScreenTest() {
    @Test fun todaysDiaperShowsInTheSummaryAndTheTimeline() {
        val db = BabyDatabase.getInstance(activity)
        val child = Child(true, "Ada", 1); val device = Device("phone", null, true, null, null)
        // Today, so that it is in both windows (the last 24 hours and since midnight)
        val at = LocalDateTime.now().let { now -> maxOf(now.minusMinutes(30), now.toLocalDate().atStartOfDay().plusSeconds(1)) }
        runBlocking(Dispatchers.IO) {
            MultiEntityInsertAdapter(db, 4).insert(child); MultiEntityInsertAdapter(db, 3).insert(device)
            MultiEntityInsertAdapter(db, 20).insert(DiaperRecord(child.guid, device.guid).apply {
                date = at; type = DiaperType.WET.code; notes = "new size"
            })
        }
        val viewModel = BabyViewModel(activity.application)
        activity.setContent { ScreenComposables.HomeScreen(NavHostController(activity), viewModel) }
        Screen(activity).waitFor("Last diaper").waitFor("new size")
    }
}
