package app.ui.screens

import androidx.activity.compose.setContent
import androidx.navigation.NavHostController
import app.baby.ui2.DevelopmentViewModel
import app.database.Child
import app.database.Device
import com.obreno.apps.baby.ActivityScreenTest
import com.obreno.apps.baby.MainActivity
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
import java.time.LocalDateTime

/** The milestone summary (development_tracker_summary): a card per age group, or per category. */
@Config(qualifiers = "w400dp-h2000dp")
@RunWith(RobolectricTestRunner::class)
class MilestoneSummaryScreenTest : ActivityScreenTest(MainActivity::class.java) {
    private val db = BabyDatabase.getInstance(activity)

    @Test fun theCardsShowEachGroupsProgressAndTheSegmentSwitchesToCategories() {
        runBlocking(Dispatchers.IO) {
            MultiEntityInsertAdapter(db, 4).insert(Child(true, "Ada", 1, LocalDateTime.now().minusMonths(2)))
            MultiEntityInsertAdapter(db, 3).insert(Device("phone", null, true, null, null))
        }
        val vm = DevelopmentViewModel(activity.application)
        activity.setContent { GroupComposables.GroupListScreen(NavHostController(activity), vm) }
        val screen = Screen(activity).waitFor("By age").waitFor("0 of ").waitFor("Late: 0")
        screen.click("By category").idle()
        assertEquals(1, vm.summaryState.value.selectedIndex)
    }
}
