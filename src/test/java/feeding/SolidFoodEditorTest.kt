/*
 * Stores two solid feedings for one child and opens the newer one in BottleFeedingViewModel by
 * guid. The test waits until the food name appears, then checks the loaded fields and the two
 * food-name lists, which are drawn from the child's past records.
 */
package feeding

import org.robolectric.RuntimeEnvironment
import android.app.Application
import app.baby.feeding.FeedingRecord
import app.baby.feeding.FoodReaction
import app.database.Child
import app.database.Device
import com.obreno.apps.baby.model.BabyDatabase
import database.MultiEntityInsertAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDateTime

@RunWith(RobolectricTestRunner::class)
class SolidFoodEditorTest {
    @Test fun editingASolidFeedingShowsItAndSuggestsTheChildsFoods() {
        val app = RuntimeEnvironment.getApplication()
        val db = BabyDatabase.getInstance(app)
        val child = Child(true, "Ada", 1); val device = Device("phone", null, true, null, null)
        val carrot = FeedingRecord(child.guid, device.guid).apply {
            // The carrot record is two days old, so it falls inside the frequent window. Its
            // stored reaction of 1 is expected to come back as FoodReaction.LIKED_IT.
            date = LocalDateTime.now().minusDays(2); foodName = "Carrot"; foodQuantity = "2 spoons"; foodReaction = 1
        }
        // The apple record is sixty days old, so it should show up only in the full list.
        val apple = FeedingRecord(child.guid, device.guid).apply { date = LocalDateTime.now().minusDays(60); foodName = "Apple" }
        runBlocking(Dispatchers.IO) {
            db.clearAllTables()
            MultiEntityInsertAdapter(db, 4).insert(child); MultiEntityInsertAdapter(db, 3).insert(device)
            db.feedingDao().insertRecords(carrot, apple)
        }

        val vm = BottleFeedingViewModel(carrot.guid, app)
        val deadline = System.currentTimeMillis() + 10_000
        // An empty foodName serves as the not-yet-loaded sign, since the opened record has a
        // non-empty name.
        while (vm.uiState.value.foodName.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(20)

        val state = vm.uiState.value
        assertEquals("Carrot", state.foodName)
        assertEquals("2 spoons", state.quantity)
        assertEquals(FoodReaction.LIKED_IT, state.reaction)
        assertFalse(state.isNew)
        // the frequent list holds the last 30 days' foods, the full list every food of the child
        assertEquals(listOf("Carrot"), vm.frequentFoodNames)
        // Apple is expected first, even though it was inserted after Carrot.
        assertEquals(listOf("Apple", "Carrot"), vm.allFoodNames)
    }
}
