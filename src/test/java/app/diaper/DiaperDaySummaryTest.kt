/*
 * Folds four diaper records into an empty DiaperDaySummary through addRecord and compares the
 * result with the expected counts.
 */
package app.diaper

import app.baby.feeding.DiaperRash
import app.baby.feeding.DiaperRecord
import app.baby.feeding.DiaperType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DiaperDaySummaryTest {
    private fun diaper(type: DiaperType, rash: DiaperRash?) = DiaperRecord("c", "d").apply { this.type = type.code; this.rash = rash?.code }

    @Test fun eachDiaperCountsOnceByTypeAndRashOnlyWhenOneWasSeen() {
        val day = listOf(diaper(DiaperType.MIXED, DiaperRash.MODERATE), diaper(DiaperType.DRY, DiaperRash.NONE),
            diaper(DiaperType.WET, null), diaper(DiaperType.POOPY, DiaperRash.MODERATE))
            .fold(DiaperDaySummary()) { summary, record -> summary.addRecord(record) }

        assertEquals(DiaperDaySummary(wet = 1, poopy = 1, mixed = 1, dry = 1, rash = 2), day)
        // Soiled counts wet, poopy and mixed: 1 + 1 + 1 = 3, with the dry one left out; rash
        // counts the two MODERATE records but not NONE or null.
        assertEquals(3, day.soiled)
    }
}
