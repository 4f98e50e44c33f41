/*
 * Renders the solid-food editor in a bare ComponentActivity over a real database and checks its
 * food suggestions. A food fed two days ago shows at once, while one from sixty days ago shows
 * only after All is chosen. Each test instance builds the activity, clears the tables and stores a
 * child and a device. tearDown then finishes the activity.
 */
package app.timer.ui

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import app.baby.feeding.FeedingRecord
import app.baby.feeding.FoodReaction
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

/** The solid-food editor as the feeding routes show it: its food suggestions. */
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
        // Runs the main looper for one second so the finished activity's pending work drains
        // before the next test.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }

    @Test fun allListsEveryFoodOfTheChildFrequentOnlyRecentOnes() {
        // The device is read back from the database and is nullable, so its guid is passed with a
        // safe call.
        val device = runBlocking(Dispatchers.IO) { db.babyDao().currentDevice }
        val recent = FeedingRecord(child.guid, device?.guid).apply { date = LocalDateTime.now().minusDays(2); foodName = "Carrot" }
        val old = FeedingRecord(child.guid, device?.guid).apply { date = LocalDateTime.now().minusDays(60); foodName = "Apple" }
        runBlocking(Dispatchers.IO) { db.feedingDao().insertRecords(recent, old) }
        activity.setContent { FormComposables.solidFeedingRecordEditLayout(BottleFeedingViewModel(null, activity.application)) }
        val screen = Screen(activity).waitFor("Carrot")
        // Before All is tapped, the sixty-day-old food is not listed.
        assertFalse(screen.texts().contains("Apple"))
        screen.click("All").waitFor("Apple")
    }
}
