package app.screens2

import com.obreno.apps.baby.ActivityScreenTest
import android.content.Intent
import androidx.activity.compose.setContent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.NavHostController
import androidx.room.RoomSQLiteQuery
import app.appointment.AppointmentEditViewModel
import app.baby.activity.ActivityListViewModel
import app.database.Child
import app.database.Device
import com.obreno.apps.baby.Screen
import com.obreno.apps.baby.model.BabyDatabase
import database.MultiEntityInsertAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The activity editor stores what is typed when the top bar saves, and the history lists it. */
@RunWith(RobolectricTestRunner::class)
class ActivityScreensTest : ActivityScreenTest() {
    @Test fun aNewActivityIsSavedByTheTopBarAndListedInTheHistory() {
        val db = BabyDatabase.getInstance(activity.application)
        runBlocking(Dispatchers.IO) {
            MultiEntityInsertAdapter(db, 4).insert(Child(true, "Ada", 1))
            MultiEntityInsertAdapter(db, 3).insert(Device("phone", null, true, null, null))
        }
        val vm = AppointmentEditViewModel(activity.application, null, 4).also { runBlocking { it.loading.join() } }
        activity.setContent { DetailScreens.DetailScreen(vm, NavHostController(activity)) }
        Screen(activity).waitFor("Name").type(0, "Tummy time").type(1, "on the mat").idle()
        LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent("top-bar-save"))
        Screen(activity).idle()

        val dao = db.activityRecordDao()
        val stored = (1..200).firstNotNullOfOrNull {
            Thread.sleep(50)
            runBlocking(Dispatchers.IO) { dao.loadRecords(RoomSQLiteQuery.acquire("SELECT * FROM ActivityRecord", 0)) }.firstOrNull()
        }!!.record!!
        assertEquals("Tummy time", stored.name)
        assertEquals("on the mat", stored.notes)

        activity.setContent { ListScreens.ListScreen(NavHostController(activity), ActivityListViewModel(activity.application)) }
        Screen(activity).waitFor("Tummy time").waitFor("on the mat")
    }
}
