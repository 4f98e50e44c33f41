/*
 * Exercises the growth editor's view model and the top-level saveGrowthRecord and
 * deleteGrowthRecord functions against the real database, with no screen involved. The view model
 * starts loading when it is built, and its uiState gets a dateTime once loading is done, so each
 * test waits for that before saving. Saving writes the record and schedules the "sync" work, so
 * WorkManager has to be initialized first; deleting marks the row as removed.
 */
package app.growth

import androidx.work.Configuration
import androidx.work.WorkManager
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
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GrowthRecordEditTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * The save schedules unique work, and WorkManager.initialize throws if called twice, hence the
     * guard.
     */
    @Before fun workManager() {
        // The manifest's startup provider does not run under Robolectric.
        if (!WorkManager.isInitialized()) WorkManager.initialize(app, Configuration.Builder().build())
    }

    private fun loaded(guid: String?): GrowthRecordEditViewModel {
        val vm = GrowthRecordEditViewModel(guid, app)
        val until = System.currentTimeMillis() + 5000
        // Polls every 10 ms for up to 5 s; on timeout the model is returned anyway, so a failed
        // load shows up in the assertions that follow.
        while (vm.uiState.value.dateTime == null && System.currentTimeMillis() < until) Thread.sleep(10)
        return vm
    }

    private fun stored(guid: String) =
        runBlocking(Dispatchers.IO) { BabyDatabase.getInstance(app).growthRecordDao().getGrowthRecord(guid)!! }

    @Test fun aMeasurementIsSavedEditedAndDeleted() {
        val vm = loaded(null)
        // A zero measurement is stored as no value.
        runBlocking(Dispatchers.IO) { saveGrowthRecord(vm, 7.5, 68.0, 0.0) }
        // The view model's record carries the guid that the save stored.
        val guid = vm.record.guid
        assertEquals(7.5, stored(guid).weight!!, 0.0)
        assertEquals(68.0, stored(guid).height!!, 0.0)
        assertNull(stored(guid).head)
        // The save enqueues the unique "sync" work.
        assertTrue(WorkManager.getInstance(app).getWorkInfosForUniqueWork("sync").get().isNotEmpty())

        val edit = loaded(guid)
        // A model built with an existing guid loads that record instead of starting a new one.
        assertEquals(false, edit.uiState.value.isNew)
        runBlocking(Dispatchers.IO) { deleteGrowthRecord(edit) }
        assertTrue(stored(guid).isRemoved)
    }
}
