package app.ui.detail

import com.obreno.apps.baby.ActivityScreenTest
import android.content.Intent
import androidx.activity.compose.setContent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.NavHostController
import app.appointment.AppointmentEditViewModel
import app.baby.feeding.DiaperRash
import app.baby.feeding.DiaperType
import app.diaper.measureRecord
import com.obreno.apps.baby.Screen
import com.obreno.apps.baby.model.BabyDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The diaper editor (`diaper_tracker_add_record?typeId=`): the chosen type and rash are saved by the top bar. */
// tall enough for the whole list to be composed
@Config(qualifiers = "w400dp-h3000dp")
@RunWith(RobolectricTestRunner::class)
class DiaperEditorScreenTest : ActivityScreenTest() {
    @Test fun theChosenTypeAndRashAreSaved() {
        val editor = AppointmentEditViewModel(activity.application, "1", null, 4)
        activity.setContent { PaletteScreen.ScreenContent(NavHostController(activity), editor) }
        val screen = Screen(activity).waitFor("MIXED").click("MIXED").click("MILD").idle()

        LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent("top-bar-save"))
        screen.idle()
        val dao = BabyDatabase.getInstance(activity).diaperRecordDao()
        val stored = (1..100).firstNotNullOf { Thread.sleep(50); runBlocking(Dispatchers.IO) { dao.getRecordByGuid(editor.measureRecord.guid) } }
        assertEquals(DiaperType.MIXED.code, stored.type)
        assertEquals(DiaperRash.MILD.code, stored.rash)
    }
}
