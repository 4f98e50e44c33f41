package app.screens3

import android.content.Intent
import androidx.activity.compose.setContent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.NavHostController
import app.baby.ui.RecordViewModel
import app.database.Child
import app.database.Device
import app.ui.screens3.ScreenContent
import com.obreno.apps.baby.ActivityScreenTest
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

/** The pumping editor (`pumping_tracker_add_record`, `pumping_tracker_edit_record?guid=`), called as the edit route calls it. */
@Config(qualifiers = "w400dp-h3000dp")
@RunWith(RobolectricTestRunner::class)
class PumpingRecordScreenTest : ActivityScreenTest() {
    @Test fun saveStoresTheSession() {
        val db = BabyDatabase.getInstance(activity)
        val child = Child(true, "Ada", 1)
        runBlocking(Dispatchers.IO) {
            MultiEntityInsertAdapter(db, 4).insert(child); MultiEntityInsertAdapter(db, 3).insert(Device("phone", null, true, null, null))
        }
        val editor = RecordViewModel(activity.application, null, 3)
        activity.setContent { ScreenContent.Screen(editor, navController2 = NavHostController(activity)) }
        val screen = Screen(activity).waitFor("Notes")
        screen.type(0, "4").type(1, "after the feed").idle()
        LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent("top-bar-save"))
        screen.idle()
        val saved = (1..100).firstNotNullOf {
            Thread.sleep(50)
            runBlocking(Dispatchers.IO) { db.pumpingRecordStore().getRecordByGuid(editor.selectedRecord.guid) }
        }
        assertEquals("after the feed", saved.notes)
        assertEquals(child.guid, saved.childGUID)
        assertEquals(118.29, saved.amount!!, 0.01)
    }
}
