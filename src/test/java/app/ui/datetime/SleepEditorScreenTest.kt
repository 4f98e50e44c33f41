package app.ui.datetime

import com.obreno.apps.baby.ActivityScreenTest
import android.content.Intent
import androidx.activity.compose.setContent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.NavHostController
import app.appointment.AppointmentEditViewModel
import app.sleep.activityRecord
import com.obreno.apps.baby.Screen
import com.obreno.apps.baby.model.BabyDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The sleep editor (`sleep_tracker_add_record`, `sleep_tracker_edit_record`): notes saved by the top bar, Delete removes. */
@RunWith(RobolectricTestRunner::class)
class SleepEditorScreenTest : ActivityScreenTest() {
    private val dao = BabyDatabase.getInstance(activity).sleepRecordDao()

    private fun show(guid: String?): AppointmentEditViewModel {
        val vm = AppointmentEditViewModel(activity.application, guid, 10)
        activity.setContent { DetailScreen.Content(vm, NavHostController(activity)) }
        Screen(activity).waitFor("Ends on")
        return vm
    }

    private fun stored(guid: String) =
        (1..100).firstNotNullOf { Thread.sleep(50); runBlocking(Dispatchers.IO) { dao.getRecordByGuid(guid) } }

    @Test fun aSleepIsSavedWithItsNotesAndDeleted() {
        val editor = show(null)
        val screen = Screen(activity)
        assertTrue("a new sleep has no Delete button", "Delete" !in screen.texts())
        screen.type(0, "woke once")
        LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent("top-bar-save"))
        screen.idle()
        val guid = editor.activityRecord.guid
        assertEquals("woke once", stored(guid).notes)

        show(guid)
        screen.waitFor("Delete").click("Delete").idle()
        assertTrue((1..100).any { Thread.sleep(50); runBlocking(Dispatchers.IO) { dao.getRecordByGuid(guid) }!!.isRemoved })
    }
}
