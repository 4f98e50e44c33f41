/*
 * Stores five diapers for two children, then takes the first non-empty emission of
 * HistoryViewModel's historyEntriesFlow. It checks the sections' dates, the entries' types and
 * device name, and one day's summary. The database instance is reset by reflection first, so the
 * test starts from a new one, and it is closed at the end.
 */
package app.diaper

import app.baby.feeding.DiaperRecord
import app.baby.feeding.DiaperType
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
class DiaperHistoryViewModelTest {
    @Test fun historyShowsTheCurrentChildsDiapersOfThePeriodADayASection() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        BabyDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        val db = BabyDatabase.getInstance(app)
        // Fixed at 10:00 so the diaper two hours earlier, at 08:00, stays on the same day:
        // yesterday's section holds WET at 10:00, then POOPY at 08:00, newer first.
        val now = LocalDateTime.now().withHour(10).withMinute(0)
        withContext(Dispatchers.IO) {
            val child = Child(true, "Ada", 0)
            // Bo is stored with false and Ada with true; only Ada's diapers appear, so Bo's mixed
            // diaper from yesterday is left out.
            val other = Child(false, "Bo", 1)
            val device = Device("phone", null, true, null, null)
            MultiEntityInsertAdapter(db, 4).insert(child); MultiEntityInsertAdapter(db, 4).insert(other)
            MultiEntityInsertAdapter(db, 3).insert(device)
            fun diaper(childGuid: String?, type: DiaperType, at: LocalDateTime) =
                MultiEntityInsertAdapter(db, 20).insert(DiaperRecord(childGuid, device.guid).apply { this.type = type.code; date = at })
            diaper(child.guid, DiaperType.WET, now.minusDays(1))
            diaper(child.guid, DiaperType.POOPY, now.minusDays(1).minusHours(2))
            diaper(child.guid, DiaperType.DRY, now.minusDays(2))
            diaper(child.guid, DiaperType.MIXED, now.minusDays(30))
            diaper(other.guid, DiaperType.MIXED, now.minusDays(1))
        }

        // Waits up to ten seconds for a non-empty emission.
        val sections = withTimeout(10_000) { HistoryViewModel(app).historyEntriesFlow.first { it.isNotEmpty() } }

        // Last week's diapers of the current child, newest day first; the month-old one is left out.
        assertEquals(listOf(now.minusDays(1).toLocalDate(), now.minusDays(2).toLocalDate()), sections.map { it.date })
        assertEquals(listOf(DiaperType.WET, DiaperType.POOPY), sections[0].toEntries().map { it.type })
        // The device name comes from the Device row that the diaper points to.
        assertEquals("phone", sections[0].toEntries()[0].deviceName)
        assertEquals(1, sections[0].summarize().wet); assertEquals(1, sections[0].summarize().poopy)
        db.close()
    }
}
