/*
 * Stores two vaccines given together for a child, then opens the immunization tracker on an unpaid
 * install and checks that an add opens the paywall. store first loads the immunization types from
 * a raw plist into the shared NamedEntry.immunizationTypes and fixes the expected joined names.
 * Only then does the test build the view model and screen. It waits for the child's name and the
 * joined names, waits for FREE, taps the first toggleable control and reads the view model's
 * dialog state.
 */
package app.ui.screens2

import com.obreno.apps.baby.ActivityScreenTest
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.navigation.NavHostController
import app.R
import app.baby.records.ImmunizationRecord
import app.baby.records.NamedEntry
import app.billing.SubscriptionStatus
import app.database.AppPurchaseInfo
import app.database.Child
import app.database.Device
import app.immunization.ImmunizationTrackerViewModel
import app.immunization.ImmunizationViewModel
import app.plist.ValueReader
import com.dd.plist.NSArray
import com.dd.plist.NSDictionary
import com.dd.plist.PropertyListParser
import com.obreno.apps.baby.Screen
import com.obreno.apps.baby.model.BabyDatabase
import database.MultiEntityInsertAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/** The immunization tracker and history: vaccines given together are one immunization. */
@Config(qualifiers = "w400dp-h2000dp")
@RunWith(RobolectricTestRunner::class)
class ImmunizationScreensTest : ActivityScreenTest() {
    /**
     * Three days back with the nanoseconds cleared, so the date holds whole seconds only.
     */
    private val given = LocalDateTime.now().minusDays(3).withNano(0)
    /**
     * Set by store; reading it before store runs throws UninitializedPropertyAccessException.
     */
    private lateinit var names: String

    /** Two vaccines saved together (one primary record), as the editor saves them. */
    private fun store() {
        // The cast expects an array of dictionaries at the plist's root, each read through
        // ValueReader. The list is a shared field, so it stays set for later tests in the same
        // process.
        NamedEntry.immunizationTypes = (PropertyListParser.parse(activity.resources.openRawResource(R.raw.immunization_types)) as NSArray)
            .array.map { NamedEntry(ValueReader(it as NSDictionary)) }
        // Destructuring takes the first two types; a list with fewer than two entries throws here.
        val (first, second) = NamedEntry.immunizationTypes
        // For types named "A" and "B" in that order, the expected text is "B, A".
        names = second.name + ", " + first.name // the primary record last
        val db = BabyDatabase.getInstance(activity)
        // Child and device are built before the records so their guids can be written into both
        // records ahead of the inserts.
        val child = Child(true, "Ada", 1); val device = Device("phone", null, true, null, null)
        // Index 0, the first type, is the primary record; both records share the same date and
        // notes, which is what makes them one immunization.
        val records = listOf(first, second).mapIndexed { i, type ->
            ImmunizationRecord(child.guid, device.guid).apply { date = given; typeId = type.id; isPrimaryRecord = i == 0; notes = "left thigh" }
        }
        runBlocking(Dispatchers.IO) {
            MultiEntityInsertAdapter(db, 4).insert(child); MultiEntityInsertAdapter(db, 3).insert(device)
            // Both records go in with one insert call.
            db.immunizationRecordDao().insert(*records.toTypedArray())
        }
    }

    @Test fun theTrackerShowsTheLastVaccinesAndAnUnpaidAddShowsThePaywall() {
        store()
        // An install past its trial, unpaid
        runBlocking(Dispatchers.IO) { BabyDatabase.getInstance(activity).babyDao().saveApp(AppPurchaseInfo()) }
        val vm = ImmunizationTrackerViewModel(activity.application)
        activity.setContent { ImmunizationScreens.ImmunizationTrackerScreen(NavHostController(activity), vm) }
        val screen = Screen(activity).waitFor("Ada").waitFor(names)
        // Same bounded poll as above: at most about 5 s, with no failure if FREE never arrives.
        repeat(100) { if (vm.subscriptionStatus != SubscriptionStatus.FREE) Thread.sleep(50) }
        // Taps the first node that carries a toggle state, the control that adds a vaccine.
        screen.nodes().first { SemanticsProperties.ToggleableState in it.config }.config[SemanticsActions.OnClick].action!!()
        // The paywall's dialog (its own window)
        assertTrue(vm.dialogFlow.value.isVisible)
    }
}
