package app.timer.ui

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.baby.feeding.FeedingRecord
import app.baby.feeding.FoodReaction
import app.baby.ui.RecordViewModel
import app.appointment.AppointmentEditViewModel
import feeding.feedRecord
import app.database.Child
import app.database.Device
import com.obreno.apps.baby.Screen
import com.obreno.apps.baby.model.BabyDatabase
import database.MultiEntityInsertAdapter
import feeding.BottleFeedingViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.time.LocalDateTime
import java.util.concurrent.TimeUnit

/** The bottle and solid-food editors as the feeding routes show them, saved by the top bar. */
@Config(qualifiers = "w400dp-h2000dp")
@RunWith(RobolectricTestRunner::class)
class FeedingEditorScreensTest {
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    private val db = BabyDatabase.getInstance(activity)
    private val child = Child(true, "Ada", 1)

    init {
        val device = Device("phone", null, true, null, null)
        runBlocking(Dispatchers.IO) { db.clearAllTables(); MultiEntityInsertAdapter(db, 4).insert(child); MultiEntityInsertAdapter(db, 3).insert(device) }
    }

    @After fun tearDown() {
        activity.finish()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }

    private fun saveAndFind(guid: () -> String?): FeedingRecord {
        LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent("top-bar-save"))
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        return (1..200).firstNotNullOfOrNull { Thread.sleep(50); runBlocking(Dispatchers.IO) { db.feedingDao().getRecordByGuid(guid()) } }!!
    }

    @Test fun aBottleFeedingIsLoggedWithItsAmountAndNotes() {
        val vm = RecordViewModel(activity.application, null, 2)
        activity.setContent { TrackingScreens.trackingScreen(vm) }
        val screen = Screen(activity).waitFor("Start time")
        // the amount button opens the amount field
        screen.nodes().first { androidx.compose.ui.semantics.SemanticsActions.OnClick in it.config }
            .config[androidx.compose.ui.semantics.SemanticsActions.OnClick].action!!()
        screen.idle().type(0, "4").type(1, "after nap").idle()
        val saved = saveAndFind { vm.getRecord().guid }
        // the amount is typed in fluid ounces (the default unit) and stored in millilitres
        assertEquals(4 * 29.5735, saved.bottleMetricAmount!!, 0.01)
        assertEquals("after nap", saved.notes)
        assertEquals(child.guid, saved.childGUID)
        // the duration button opens the duration picker and closes the amount field
        screen.nodes().filter { androidx.compose.ui.semantics.SemanticsActions.OnClick in it.config }[1]
            .config[androidx.compose.ui.semantics.SemanticsActions.OnClick].action!!()
        assertTrue(vm.bottleUiState.value.isEditingDuration && !vm.bottleUiState.value.isEditingAmount)
    }

    @Test fun aBreastFeedingIsLoggedThenDeleted() {
        val vm = AppointmentEditViewModel(activity.application, null, 6).also { runBlocking { it.loading.join() } }
        activity.setContent { showTrackerSummary(vm) }
        Screen(activity).waitFor("Start time").type(0, "left only").idle()
        val saved = saveAndFind { vm.feedRecord.guid }
        assertEquals("left only", saved.notes)

        val editing = AppointmentEditViewModel(activity.application, saved.guid, 6).also { runBlocking { it.loading.join() } }
        activity.setContent { showTrackerSummary(editing) }
        Screen(activity).waitFor("left only").waitFor("Delete").click("Delete")
        assertTrue((1..200).any { Thread.sleep(50); runBlocking(Dispatchers.IO) { db.feedingDao().getRecordByGuid(saved.guid)!!.isRemoved } })
    }

    @Test fun aSolidFeedingIsLoggedWithTheReactionPicked() {
        val vm = BottleFeedingViewModel(null, activity.application)
        activity.setContent { FormComposables.solidFeedingRecordEditLayout(vm) }
        Screen(activity).waitFor("Liked it").type(0, "Pear").type(1, "messy").click("Allergic").idle()
        val saved = saveAndFind { vm.record.guid }
        assertEquals("Pear", saved.foodName)
        assertEquals("messy", saved.notes)
        assertEquals(FoodReaction.ALLERGIC.code, saved.foodReaction)
    }

    @Test fun allListsEveryFoodOfTheChildFrequentOnlyRecentOnes() {
        val device = runBlocking(Dispatchers.IO) { db.babyDao().currentDevice }
        val recent = FeedingRecord(child.guid, device?.guid).apply { date = LocalDateTime.now().minusDays(2); foodName = "Carrot" }
        val old = FeedingRecord(child.guid, device?.guid).apply { date = LocalDateTime.now().minusDays(60); foodName = "Apple" }
        runBlocking(Dispatchers.IO) { db.feedingDao().insertRecords(recent, old) }
        activity.setContent { FormComposables.solidFeedingRecordEditLayout(BottleFeedingViewModel(null, activity.application)) }
        val screen = Screen(activity).waitFor("Carrot")
        assertFalse(screen.texts().contains("Apple"))
        screen.click("All").waitFor("Apple")
    }
}
