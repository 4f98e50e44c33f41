/*
 * Checks MoodOverviewViewModel against a new database holding three mood records: two of mood 1 on
 * consecutive days and one of mood 2 with no duration. The shared ItemInfo.EMPTY list is set to
 * the two moods first, and the expected summaries are built from those same two objects. The
 * records go in on Dispatchers.IO before the view model exists. The test then waits for totalsFlow
 * to emit two series and reads moodSummaryFlow's current value alongside it.
 */
package app.intent

import app.baby.feeding.ItemInfo
import app.baby.feeding.MoodRecord
import app.database.Child
import app.database.Device
import app.plist.ValueReader
import com.dd.plist.NSDictionary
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
class MoodOverviewViewModelTest {
    /**
     * Builds an ItemInfo from a plist dictionary that holds only an id and a name.
     */
    private fun mood(id: Int, name: String) = ItemInfo(ValueReader(NSDictionary().apply { put("id", id); put("name", name) }))

    @Test fun summaryCountsEachMoodAndAveragesItsDuration() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        val happy = mood(1, "Happy"); val fussy = mood(2, "Fussy")
        ItemInfo.EMPTY = listOf(happy, fussy)
        // Clears the private static instance through reflection, so getInstance opens a new
        // database instead of one left by an earlier test.
        BabyDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        val db = BabyDatabase.getInstance(app)
        val child = Child(true, "Ada", 0)
        val device = Device("phone", null, true, null, null)
        val at = LocalDateTime.now().withHour(9)
        withContext(Dispatchers.IO) {
            MultiEntityInsertAdapter(db, 4).insert(child)
            MultiEntityInsertAdapter(db, 3).insert(device)
            // Each call inserts one MoodRecord for the inserted child and device, dated daysAgo
            // days before at.
            fun felt(id: Int, minutes: Double?, daysAgo: Long) = MultiEntityInsertAdapter(db, 22).insert(
                MoodRecord(child.guid, device.guid).apply { moodId = id; duration = minutes; date = at.minusDays(daysAgo) })
            felt(1, 30.0, 0); felt(1, 10.0, 1); felt(2, null, 0)
        }

        val vm = MoodOverviewViewModel(app)
        // Waits up to 10,000 ms for the first emission with two series, because the view model
        // fills its flows from the database asynchronously.
        val chart = withTimeout(10_000) { vm.totalsFlow.first { it.entries.size == 2 } }

        // Happy has (30 + 10) / 2 = 20.0 over its 2 records; Fussy's only record has a null
        // duration, so its average is 0.0.
        assertEquals(listOf(MoodSummary(happy, 2, 20.0), MoodSummary(fussy, 1, 0.0)), vm.moodSummaryFlow.value.moods)
        // One series a mood, one point a day of the week, holding that day's count.
        assertEquals(listOf(2f, 1f), chart.entries.map { series -> series.sumOf { it.y.toDouble() }.toFloat() })
        // Each series has exactly one point for each label.
        assertEquals(vm.labels.size, chart.entries[0].size)
        db.close()
    }
}
