/*
 * Checks the InterpolatedGrowthMatrix lookups on a small table whose first row is a header,
 * followed by rows for months 0, 3 and 6 with L, M and S columns plus a P50 column.
 */
package app.growth

import app.compose.content.GrowthPercentile
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InterpolatedGrowthMatrixTest {
    // header row, then month, L, M, S, P50 rows for months 0, 3 and 6
    private val matrix = arrayOf(
        doubleArrayOf(0.0, 0.0, 0.0, 0.0, 0.0),
        doubleArrayOf(0.0, 1.0, 3.3, 0.14, 3.3),
        doubleArrayOf(3.0, 1.0, 6.4, 0.12, 6.4),
        doubleArrayOf(6.0, 1.0, 7.9, 0.11, 7.9),
    )
    private val p50 = GrowthPercentile("50th", 4, true)

    @Test
    fun specialMonthReadsItsRowAndOtherMonthsAverageTheirNeighbours() {
        // The pair maps month 24 to row 3, the month-6 row, whose P50 is 7.9.
        val curve: GrowthCurve = InterpolatedGrowthMatrix("weight", matrix, listOf(24 to 3))
        assertEquals(7.9, curve.valueAt(p50, 24), 1e-9)
        // Month 1 has no row of its own: the expected value is the mean of the month-0 and month-3
        // values, (3.3 + 6.4) / 2 = 4.85.
        assertEquals((3.3 + 6.4) / 2, curve.valueAt(p50, 1), 1e-9)
        // getMedian(2) is expected to give 6.4, the M of the table's row index 2 (month 3).
        assertEquals(6.4, curve.getMedian(2), 1e-9)
    }

    @Test
    fun rowPastTheEndGivesZero() {
        val curve = InterpolatedGrowthMatrix("weight", matrix, emptyList())
        // Month 40 lies past every row, so 0.0 is expected instead of an exception.
        assertEquals(0.0, curve.valueAt(p50, 40), 0.0)
    }
}
