package app.baby.ui2

import app.baby.records.DevelopmentalRecord
import app.baby.records.RangedMilestone
import app.database.Child
import app.database.Device
import com.obreno.apps.baby.ActivityScreenTest
import com.obreno.apps.baby.MainActivity
import com.obreno.apps.baby.model.BabyDatabase
import database.MultiEntityInsertAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDateTime

/** The milestone summary (development_tracker_summary) by age group, over the tables MainActivity loads. */
@RunWith(RobolectricTestRunner::class)
class DevelopmentViewModelTest : ActivityScreenTest(MainActivity::class.java) {
    @Test fun theSummaryCountsEachAgeGroupsMilestonesForTheCurrentChild() {
        val db = BabyDatabase.getInstance(activity)
        val child = Child(true, "Ada", 1, LocalDateTime.now().minusMonths(7))
        val device = Device("phone", null, true, null, null)
        // Milestone 4 (age group 1, up to 3 months) reached at 1 month; nothing of age group 2 (3 to 5 months) reached.
        val reached = DevelopmentalRecord(child.guid, device.guid).apply { sequence = 4; date = LocalDateTime.now().minusMonths(6) }
        runBlocking(Dispatchers.IO) {
            MultiEntityInsertAdapter(db, 4).insert(child); MultiEntityInsertAdapter(db, 3).insert(device)
            db.developmentalRecordDao().insertRecords(reached)
        }

        val groups = runBlocking { withTimeout(20_000) { DevelopmentViewModel(activity.application).uiState.first { g -> g.any { it.result?.completed == 1 } } } }
        // The first tab lists the age groups, "2 months" first.
        assertTrue(groups.all { it.group is RangedMilestone })
        val first = groups[0]
        assertEquals("2 months", first.group!!.title)
        assertEquals(1, first.result!!.completed)
        assertEquals(1, first.result!!.inRange)
        assertEquals(first.group!!.getTemplates().size, first.result!!.total)
        // A 7-month-old is in the "6 months" group (5 to 8 months), not the first.
        assertEquals(listOf("6 months"), groups.filter { it.isCurrentGroup() }.map { it.group!!.title })
    }
}
