package app.ui.screens2

import android.content.Intent
import androidx.activity.compose.setContent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.NavHostController
import app.R
import app.baby.records.NamedEntry
import app.baby.ui2.BabyRecordViewModel
import app.plist.ValueReader
import com.dd.plist.NSArray
import com.dd.plist.NSDictionary
import com.dd.plist.PropertyListParser
import com.obreno.apps.baby.ActivityScreenTest
import com.obreno.apps.baby.Screen
import com.obreno.apps.baby.model.BabyDatabase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The immunization editor (`immunization_add_record`): vaccines picked in the sheet are saved by the top bar. */
@Config(qualifiers = "w400dp-h2000dp")
@RunWith(RobolectricTestRunner::class)
class ImmunizationEditorScreenTest : ActivityScreenTest() {
    private fun rows(): List<Pair<Int, Boolean>> =
        BabyDatabase.getInstance(activity).openHelper.readableDatabase
            .query("SELECT typeId, isPrimaryRecord FROM ImmunizationRecord WHERE isRemoved = 0 ORDER BY typeId").use { c ->
                generateSequence { if (c.moveToNext()) c.getInt(0) to (c.getInt(1) != 0) else null }.toList()
            }

    @Test
    fun vaccinesChosenInTheSheetAreStoredOneRecordEach() {
        // The types as MainActivity loads them.
        NamedEntry.immunizationTypes = (PropertyListParser.parse(activity.resources.openRawResource(R.raw.immunization_types)) as NSArray)
            .array.map { NamedEntry(ValueReader(it as NSDictionary)) }
        val vm = BabyRecordViewModel(activity.application, null, 2)
        activity.setContent { ScreenContent.ScreenLayout(vm, NavHostController(activity)) }
        val screen = Screen(activity).waitFor("Date")
        screen.click("Add").waitFor("Hepatitis B").click("Hepatitis B").click("Rotavirus").idle()
        screen.click("Done").waitFor("Hepatitis B, Rotavirus")
        LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent("top-bar-save"))
        screen.idle()
        val stored = (1..100).firstNotNullOfOrNull { Thread.sleep(50); rows().takeIf { it.size == 2 } }
        // The first vaccine's record is the primary one.
        assertEquals(listOf(1 to true, 2 to false), stored)
    }
}
