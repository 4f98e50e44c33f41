/*
 * Checks PumpingStatsViewModel's week and all-time figures over four pumping records: today left
 * 60, yesterday right 40, two days ago both sides 100, and thirty days ago left 500. The database
 * singleton is cleared and refilled on Dispatchers.IO before the view model is built. The test
 * then takes the first statsFlow value with a non-zero count.
 */
package app.pumping

import app.baby.feeding.PumpingRecord
import app.database.Child
import app.database.Device
import com.obreno.apps.baby.model.BabyDatabase
import database.MultiEntityInsertAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.time.LocalDateTime

@RunWith(RobolectricTestRunner::class)
class PumpingStatsViewModelTest {
    @Test fun statsSumAndAverageTheSidesOfTheWeek() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        // Clears the private static instance, so getInstance opens a new database for this test.
        BabyDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        val db = BabyDatabase.getInstance(app)
        val child = Child(true, "Ada", 0)
        val device = Device("phone", null, true, null, null)
        val at = LocalDateTime.now().withHour(9)
        withContext(Dispatchers.IO) {
            MultiEntityInsertAdapter(db, 4).insert(child)
            MultiEntityInsertAdapter(db, 3).insert(device)
            fun pumped(ml: Double, left: Boolean, right: Boolean, daysAgo: Long) =
                MultiEntityInsertAdapter(db, 23).insert(PumpingRecord(child.guid, device.guid).apply {
                    // Each record gets the same duration, so only amounts and sides differ between
                    // them.
                    amount = ml; isLeft = left; isRight = right; date = at.minusDays(daysAgo); duration = 10.0
                })
            pumped(60.0, left = true, right = false, daysAgo = 0)
            pumped(40.0, left = false, right = true, daysAgo = 1)
            pumped(100.0, left = true, right = true, daysAgo = 2)
            pumped(500.0, left = true, right = false, daysAgo = 30)
        }

        // Waits up to 10,000 ms, since the stats are computed from the database asynchronously and
        // may first be empty.
        val stats = withTimeout(10_000) { PumpingStatsViewModel(app).statsFlow.first { it.count > 0 } }

        assertEquals(3, stats.count)
        // The week holds only the three recent records: 60 + 40 + 100 = 200; the record from 30
        // days ago falls outside.
        assertEquals(200.0, stats.totalAmount, 0.001)
        // The sides' totals leave out the both-sides record, so left is 60 and right is 40.
        assertEquals(60.0, stats.leftTotal, 0.001); assertEquals(40.0, stats.rightTotal, 0.001)
        assertEquals(200.0 / 3, stats.averageAmount, 0.001)
        // A single both-sides record of 100 gives an average of 100.
        assertEquals(100.0, stats.bothAverage, 0.001)
        // The all-time totals reach back past the week.
        assertEquals(700.0, stats.allTotal, 0.001); assertEquals(560.0, stats.allLeftTotal, 0.001)
        db.close()
    }
}
