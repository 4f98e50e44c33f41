package app.ui.screens

import androidx.activity.compose.setContent
import app.baby.ui2.BabyRecordViewModel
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

/** A milestone's record (development_edit_record?milestoneId), called as its route calls it, over the tables MainActivity loads. */
@Config(qualifiers = "w400dp-h2000dp")
@RunWith(RobolectricTestRunner::class)
class MilestoneFormScreenTest : ActivityScreenTest(MainActivity::class.java) {
    private val db = BabyDatabase.getInstance(activity)
    private val child = Child(true, "Ada", 1, LocalDateTime.now().minusMonths(2))

    @Test fun tickingTheMilestoneReachedAndSavingStoresItsRecordWithTheNote() {
        runBlocking(Dispatchers.IO) {
            MultiEntityInsertAdapter(db, 4).insert(child); MultiEntityInsertAdapter(db, 3).insert(Device("phone", null, true, null, null))
        }
        // Milestone 4: holding the head up on the tummy.
        activity.setContent { MilestoneFormScreen(BabyRecordViewModel(activity.application, "4", 0)) }
        val screen = Screen(activity).waitFor("Holds head up when on tummy")

        screen.clickBefore("Completed").waitFor("old")
        screen.type(0, "on the play mat")
        screen.click("Save")

        val record = (1..200).firstNotNullOf { Thread.sleep(50); runBlocking(Dispatchers.IO) { db.developmentalRecordDao().getRecordByMilestone(4) } }
        assertEquals(child.guid, record.childGUID)
        assertEquals("on the play mat", record.notes)
    }
}
