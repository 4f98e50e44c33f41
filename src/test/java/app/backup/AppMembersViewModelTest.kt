/*
 * Checks the members view model against the process-wide app database. Two devices are inserted on
 * the IO dispatcher, then a new AppMembersViewModel is built and its state flow is awaited. The
 * device inserted with true as its third argument is the one named as current, and it is left out
 * of the list.
 */
package app.backup

import app.database.Device
import com.obreno.apps.baby.model.BabyDatabase
import database.MultiEntityInsertAdapter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The app_members screen's state: the other devices sharing the account and this device's name. */
@RunWith(RobolectricTestRunner::class)
class AppMembersViewModelTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Runs before every test; clearAllTables must run off the main thread, hence the IO
     * dispatcher.
     */
    @org.junit.Before
    fun emptyDatabase() {
        // The app database is one instance per process: start each test from empty tables.
        kotlinx.coroutines.runBlocking(kotlinx.coroutines.Dispatchers.IO) { BabyDatabase.getInstance(app).clearAllTables() }
    }

    @Test
    fun listsTheOtherDevicesAndNamesThisOneByItsNickname() = runBlocking {
        val db = BabyDatabase.getInstance(app)
        val insert = MultiEntityInsertAdapter(db, 3)
        withContext(Dispatchers.IO) {
            insert.insert(Device("Pixel 8", "Mum's phone", true, null, null))
            insert.insert(Device("iPad", null, false, null, null))
        }

        val vm = AppMembersViewModel(app)
        val state = withTimeout(5000) {
            // Earlier emissions may still lack the devices or the name, and first skips them;
            // withTimeout fails the test after five seconds.
            vm.stateFlow.first { it.devices.isNotEmpty() && it.currentDeviceName.isNotEmpty() }
        }
        assertEquals("Mum's phone", state.currentDeviceName)
        assertEquals(listOf("iPad"), state.devices.map { it.name })
    }
}
