package app.screens3

import android.content.Intent
import androidx.activity.compose.setContent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.NavHostController
import app.R
import app.appointment.AppointmentEditViewModel
import app.baby.feeding.ItemInfo
import app.baby.feeding.MoodRecord
import app.plist.ValueReader
import com.dd.plist.NSArray
import com.dd.plist.NSDictionary
import com.dd.plist.PropertyListParser
import com.obreno.apps.baby.ActivityScreenTest
import com.obreno.apps.baby.Screen
import com.obreno.apps.baby.model.BabyDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The mood editor (`mood_tracker_add_record`, `mood_tracker_edit_record?guid=`, editor kind 8), called as its routes call it. */
// tall enough for the whole list to be composed
@Config(qualifiers = "w400dp-h3000dp")
@RunWith(RobolectricTestRunner::class)
class MoodEditorScreenTest : ActivityScreenTest() {
    @Before fun moods() {
        // The moods as MainActivity loads them.
        ItemInfo.EMPTY = (PropertyListParser.parse(activity.resources.openRawResource(R.raw.moods)) as NSArray)
            .array.map { ItemInfo(ValueReader(it as NSDictionary)) }
    }

    private fun show(guid: String?): Pair<AppointmentEditViewModel, Screen> {
        val editor = AppointmentEditViewModel(activity.application, guid, 8)
        runBlocking { editor.loading.join() }
        activity.setContent { moodscreens.timerScreen(navController = NavHostController(activity), appointmentEditViewModel = editor) }
        return editor to Screen(activity).waitFor("Calm")
    }

    private fun save(screen: Screen) {
        LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent("top-bar-save"))
        screen.idle()
    }

    private fun stored(guid: String): MoodRecord? =
        runBlocking(Dispatchers.IO) { BabyDatabase.getInstance(activity).moodRecordDao().findByGuid(guid) }

    private fun storedBy(guid: String, until: (MoodRecord) -> Boolean) =
        (1..100).firstNotNullOf { Thread.sleep(50); stored(guid)?.takeIf(until) }

    @Test fun aMoodWithItsDurationAndNotesIsAdded() {
        val (adding, screen) = show(null)
        // The duration picker opens at 15 minutes; OK keeps them.
        screen.click("Calm").type(0, "after the bath").click("0 s").waitFor("OK").click("OK").waitFor("15 min")
        save(screen)
        val added = storedBy(adding.moodRecord.guid) { true }
        assertEquals(2, added.moodId)
        assertEquals("after the bath", added.notes)
        assertEquals(900.0, added.duration!!, 0.0)
    }

    @Test fun aStoredMoodIsChangedAndDeleted() {
        val mood = MoodRecord(null, null).apply { moodId = 2; notes = "after the bath" }
        runBlocking(Dispatchers.IO) { BabyDatabase.getInstance(activity).moodRecordDao().insertRecords(mood) }
        val (_, screen) = show(mood.guid)
        screen.waitFor("after the bath").click("Playful")
        save(screen)
        assertEquals("after the bath", storedBy(mood.guid) { it.moodId == 3 }.notes)

        screen.click("Delete")
        assertTrue(storedBy(mood.guid) { it.isRemoved }.isRemoved)
    }

    @Test fun withNoMoodPickedNothingIsSaved() {
        val (adding, screen) = show(null)
        screen.click("Calm").click("Calm").idle()
        save(screen)
        Thread.sleep(300)
        assertNull(stored(adding.moodRecord.guid))
    }
}
