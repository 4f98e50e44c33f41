package app.ui.screens

import androidx.activity.compose.setContent
import androidx.navigation.NavHostController
import app.baby.records.DevelopmentalRecord
import app.baby.records.Milestone
import app.database.Child
import app.database.Device
import app.ui.viewmodel.ChildViewModel
import com.obreno.apps.baby.ActivityScreenTest
import com.obreno.apps.baby.MainActivity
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

/** The milestone overview (development_tracker): the child's header with the milestones recorded, a card per age group. */
@Config(qualifiers = "w400dp-h2000dp")
@RunWith(RobolectricTestRunner::class)
class MilestoneOverviewScreenTest : ActivityScreenTest(MainActivity::class.java) {
    @Test fun theHeaderCountsTheRecordedMilestonesAndTheCardsShowTheAgeGroups() {
        val db = BabyDatabase.getInstance(activity)
        val child = Child(true, "Ada", 1, LocalDateTime.now().minusMonths(2))
        val device = Device("phone", null, true, null, null)
        runBlocking(Dispatchers.IO) {
            MultiEntityInsertAdapter(db, 4).insert(child); MultiEntityInsertAdapter(db, 3).insert(device)
            // Milestone 4 (holds head up on the tummy) of age group 1, reached today
            db.developmentalRecordDao().insertRecords(DevelopmentalRecord(child.guid, device.guid).apply { sequence = 4; date = LocalDateTime.now() })
        }
        activity.setContent { ItemListScreen(NavHostController(activity), ChildViewModel(activity.application)) }
        Screen(activity).waitFor("Ada's milestones").waitFor("1 milestones").waitFor(Milestone.ageGroups.first().title)
    }
}
