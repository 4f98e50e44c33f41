/*
 * Seeds a boy born 1 January 2024, his device, and two weights three months apart, then reads the
 * first state of GrowthViewModel that has a date. The expected change is the difference of the two
 * weights. The percentile comes from the WHO curve for his age on the later date.
 */
package app.growth

import android.app.Application
import app.baby.records.GrowthRecord
import app.database.Child
import app.database.Device
import com.obreno.apps.baby.model.BabyDatabase
import database.MultiEntityInsertAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.time.LocalDateTime

/** The growth tracker's last measurement: its change from the one before and its percentiles. */
@RunWith(RobolectricTestRunner::class)
class GrowthViewModelTest {
    @Test fun theLatestMeasurementHasItsChangeAndTheWhoPercentileForTheChildsAge() {
        val app: Application = RuntimeEnvironment.getApplication()
        val db = BabyDatabase.getInstance(app)
        val boy = Child(true, "Ben", 0, LocalDateTime.of(2024, 1, 1, 8, 0))
        val device = Device("phone", null, true, null, null)
        fun record(at: LocalDateTime, kg: Double) = GrowthRecord(boy.guid, device.guid).apply { date = at; weight = kg }
        runBlocking(Dispatchers.IO) {
            // The child and the device are inserted before the growth records that refer to them.
            MultiEntityInsertAdapter(db, 4).insert(boy); MultiEntityInsertAdapter(db, 3).insert(device)
            db.growthRecordDao().insertGrowthRecords(
                record(LocalDateTime.of(2024, 4, 1, 9, 0), 6.0),
                record(LocalDateTime.of(2024, 7, 1, 9, 0), 7.934),
            )
        }

        // Earlier emissions may carry no date, so first waits for a loaded one; withTimeout fails
        // the test after 20 s instead of hanging.
        val latest = runBlocking { withTimeout(20_000) { GrowthViewModel(app).latestState.first { it.date != null } } }
        assertEquals(LocalDateTime.of(2024, 7, 1, 9, 0), latest.date)
        // 7.934 − 6.0 = 1.934, taken against the April measurement.
        assertEquals(1.934, latest.weightChange!!, 1e-9)
        // 7.934 kg is the WHO median weight of a boy of 6 months.
        assertEquals(0.5, latest.weightPercentile!!, 0.001)
        // No heights were stored, so no height change is derived.
        assertNull(latest.heightChange)
    }
}
