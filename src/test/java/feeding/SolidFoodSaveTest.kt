/*
 * Creates a new solid feeding that carries only a food name, using BottleFeedingViewModel and the
 * top-level bottleFeedingSaveCoroutine. The test then reads the stored row to confirm that an
 * unset reaction is saved as null.
 */
package feeding

import androidx.work.Configuration
import androidx.work.WorkManager
import android.app.Application
import app.baby.feeding.FoodReaction
import app.database.Child
import app.database.Device
import app.feeding.bottleFeedingSaveCoroutine
import com.obreno.apps.baby.model.BabyDatabase
import database.MultiEntityInsertAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SolidFoodSaveTest {
    @Test fun noReactionIsStoredAsNone() {
        val app: Application = RuntimeEnvironment.getApplication()
        // The guard matters because WorkManager.initialize throws if WorkManager is already
        // initialized in this process.
        if (!WorkManager.isInitialized()) WorkManager.initialize(app, Configuration.Builder().build())
        val db = BabyDatabase.getInstance(app)
        val child = Child(true, "Ada", 1); val device = Device("phone", null, true, null, null)
        runBlocking(Dispatchers.IO) { db.clearAllTables(); MultiEntityInsertAdapter(db, 4).insert(child); MultiEntityInsertAdapter(db, 3).insert(device) }
        val vm = BottleFeedingViewModel(null, app)
        val deadline = System.currentTimeMillis() + 10_000
        // A null startDateTime means the new record's defaults have not loaded yet. The loop waits
        // up to ten seconds before the food name is set.
        while (vm.uiState.value.startDateTime == null && System.currentTimeMillis() < deadline) Thread.sleep(25)
        vm.updateFoodName("Rice")
        // The save routine runs straight inside runBlocking, so it has finished before the row is
        // read. vm.record.guid is the key the row is looked up by.
        runBlocking(Dispatchers.IO) { bottleFeedingSaveCoroutine(vm) }
        // The not-null assertion makes a missing row fail with a NullPointerException before
        // foodReaction is checked.
        assertNull(runBlocking(Dispatchers.IO) { db.feedingDao().getRecordByGuid(vm.record.guid) }!!.foodReaction)
    }
}
