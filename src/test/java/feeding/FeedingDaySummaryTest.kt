/*
 * Folds four hand-built FeedingRecords into a FeedingDaySummary and checks the counters it keeps.
 * Each record is classified only by which fields are set: two breast records, one bottle and one
 * solid.
 */
package feeding

import app.baby.feeding.FeedingRecord
import org.junit.Assert.assertEquals
import org.junit.Test

class FeedingDaySummaryTest {
    @Test fun dayTotalsCountTypesSidesAndMilk() {
        val both = FeedingRecord("c", "d").apply { leftDuration = 300.0; rightDuration = 240.0 }
        val left = FeedingRecord("c", "d").apply { leftDuration = 120.0 }
        val bottle = FeedingRecord("c", "d").apply { bottleMetricAmount = 120.0; bottleBreastMilkUsed = true; bottleDuration = 600.0 }
        val solid = FeedingRecord("c", "d").apply { foodName = "Carrot" }
        // Each addRecord result becomes the accumulator for the next record, starting from an
        // empty summary.
        val day = listOf(both, left, bottle, solid).fold(FeedingDaySummary()) { s, r -> s.addRecord(r) }
        assertEquals(listOf(2, 1, 1, 4), listOf(day.breastCount, day.bottleCount, day.solidCount, day.total))
        assertEquals(listOf(1, 0, 1), listOf(day.leftCount, day.rightCount, day.bothCount))
        assertEquals(120.0, day.bottleBreastAmount, 0.0)
        assertEquals(0.0, day.bottleFormulaAmount, 0.0)
        // The expected total is 1260. It sums both breast sides, the lone left side and the bottle
        // duration, while the solid record adds nothing.
        assertEquals(300.0 + 240.0 + 120.0 + 600.0, day.duration, 0.0)
    }
}
