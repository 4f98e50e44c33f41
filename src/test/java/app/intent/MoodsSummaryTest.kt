/*
 * Feeds three mood records into a MoodsSummary and checks that it folds them into one summary per
 * mood id, with a count and an average duration, after ItemInfo.EMPTY is set to the two moods.
 */
package app.intent

import app.baby.feeding.ItemInfo
import app.baby.feeding.MoodRecord
import app.plist.ValueReader
import com.dd.plist.NSDictionary
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MoodsSummaryTest {
    private fun mood(id: Int) = ItemInfo(ValueReader(NSDictionary().apply { put("id", id); put("name", "m$id") }))
    /**
     * The child and device strings only satisfy the constructor; no database is involved.
     */
    private fun record(id: Int, minutes: Double?) = MoodRecord("c", "d").apply { moodId = id; duration = minutes }

    @Test fun aDaysMoodsFoldIntoOneSummaryAMoodWithItsRunningAverage() {
        val calm = mood(1); val upset = mood(2)
        ItemInfo.EMPTY = listOf(calm, upset)

        // Calm: (30 + 0) / 2 = 15.0 over 2 records; upset: 5.0 over 1; addRecord returns the
        // summary, so the calls chain.
        val day = MoodsSummary(ArrayList()).addRecord(record(1, 30.0)).addRecord(record(2, 5.0)).addRecord(record(1, null))

        // The second calm record has no duration, so it counts as zero in the average.
        assertEquals(listOf(MoodSummary(calm, 2, 15.0), MoodSummary(upset, 1, 5.0)), day.moods)
    }
}
