/*
 * Checks that DiaperViewModel's weekly totals count only Ada's diapers, leaving out the record of
 * the second child Bo. The test clears the database singleton, then on the IO dispatcher inserts
 * both children, a device and five diaper records. It then waits up to ten seconds for the view
 * model's totals flow to emit a value that has changes, and checks each count and average.
 */
package app.diaper

import app.baby.feeding.DiaperRash
import app.baby.feeding.DiaperRecord
import app.baby.feeding.DiaperType
import app.database.Child
import app.database.Device
import com.obreno.apps.baby.model.BabyDatabase
import database.MultiEntityInsertAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.time.LocalDateTime

@RunWith(RobolectricTestRunner::class)
class DiaperViewModelTest {
    @Test fun summaryTotalsCountTheCurrentChildsDiapersOfTheWeek() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        // Nulls the static instance field by reflection before getInstance runs, so this test does
        // not get a database object left by an earlier test in the same JVM.
        BabyDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        val db = BabyDatabase.getInstance(app)
        withContext(Dispatchers.IO) {
        val child = Child(true, "Ada", 0)
        val other = Child(false, "Bo", 1)
        val device = Device("phone", null, true, null, null)
        MultiEntityInsertAdapter(db, 4).insert(child); MultiEntityInsertAdapter(db, 4).insert(other)
        MultiEntityInsertAdapter(db, 3).insert(device)
        // Fixing the hour at 10 keeps today's records and the minusDays(1) records well away from
        // midnight, so each falls on its intended calendar day.
        val now = LocalDateTime.now().withHour(10)
        fun diaper(childGuid: String?, type: DiaperType, at: LocalDateTime, rash: DiaperRash? = null) =
            MultiEntityInsertAdapter(db, 20).insert(DiaperRecord(childGuid, device.guid).apply {
                this.type = type.code; date = at; this.rash = rash?.code
            })
        // Ada gets two wet diapers (one with a rash), one poopy and one dry over today and
        // yesterday.
        diaper(child.guid, DiaperType.WET, now)
        diaper(child.guid, DiaperType.WET, now.minusDays(1), DiaperRash.MODERATE)
        diaper(child.guid, DiaperType.POOPY, now.minusDays(1))
        diaper(child.guid, DiaperType.DRY, now)
        // Bo's mixed diaper must not show up, which is why mixed is expected to be 0.
        diaper(other.guid, DiaperType.MIXED, now)
        }

        // first with elapsedChanges > 0 skips emissions made before the records load.
        val totals = withTimeout(10_000) { DiaperViewModel(app).totals.first { it.elapsedChanges > 0 } }

        assertEquals(2, totals.wet); assertEquals(1, totals.poopy); assertEquals(0, totals.mixed); assertEquals(1, totals.dry)
        // Three soiled diapers over the two days that had one; the dry diaper is no change counted.
        assertEquals(1.5, totals.avgSoiled, 0.0); assertEquals(1.0, totals.avgWet, 0.0)
        // The expected counts trace as 2 wet plus 1 poopy, giving 3 changes, with the dry diaper
        // not counted. avgWet is 2 wet over 2 days, giving 1.0. Only yesterday had a rash, giving
        // 1 rash day.
        assertEquals(3, totals.elapsedChanges); assertEquals(1, totals.rashDays)
        db.close()
    }
}
