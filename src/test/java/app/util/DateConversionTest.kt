package app.util

import app.baby.ui.DateInterval
import java.time.Instant
import java.time.LocalDateTime
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The date conversion as the range and sync code use it: wall time read in the device's zone. */
@RunWith(RobolectricTestRunner::class)
class DateConversionTest {
    private val savedZone = TimeZone.getDefault()

    @After
    fun restoreZone() = TimeZone.setDefault(savedZone)

    @Test
    fun rangeIntervalTakesTheWallTimeInTheDeviceZone() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"))
        val range = DateInterval(LocalDateTime.of(2024, 1, 1, 0, 0), LocalDateTime.of(2024, 1, 2, 0, 0))
        // Local midnight in a UTC+9 zone is 15:00 UTC of the day before.
        assertEquals(Instant.parse("2023-12-31T15:00:00Z").toEpochMilli(), range.interval.fromDate)
        assertEquals(Instant.parse("2024-01-01T15:00:00Z").toEpochMilli(), range.interval.toDate)

        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
        val same = DateInterval(LocalDateTime.of(2024, 1, 1, 0, 0), LocalDateTime.of(2024, 1, 2, 0, 0))
        assertEquals(Instant.parse("2024-01-01T05:00:00Z").toEpochMilli(), same.interval.fromDate)
    }

    @Test
    fun localizeLaysAOneDayRangeOntoItsCalendarDays() {
        val context = RuntimeEnvironment.getApplication()
        val range = DateInterval(LocalDateTime.of(2024, 3, 5, 15, 30), LocalDateTime.of(2024, 3, 6, 15, 30)).localize(context)
        assertEquals(LocalDateTime.of(2024, 3, 5, 0, 0), range.start)
        assertEquals(LocalDateTime.of(2024, 3, 6, 23, 59, 59, 999_999_999), range.end)
        assertEquals(true, range.contains(LocalDateTime.of(2024, 3, 6, 23, 0)))
    }

    @Test
    fun lastSyncIsSentAsUtcWallTime() {
        // PlistWorker formats the stored local last-sync time with toUtcDateTime and " UTC".
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"))
        assertEquals(LocalDateTime.of(2024, 7, 1, 8, 0), LocalDateTime.of(2024, 7, 1, 10, 0).toUtcDateTime())
        assertEquals(LocalDateTime.of(2024, 1, 1, 9, 0), LocalDateTime.of(2024, 1, 1, 10, 0).toUtcDateTime())
    }

    @Test
    fun plistDatesRoundTrip() {
        TimeZone.setDefault(TimeZone.getTimeZone("Australia/Adelaide"))
        val wallTime = LocalDateTime.of(2024, 10, 6, 12, 45)
        assertEquals(wallTime, AppUtils.toLocalDateTime2(AppUtils.toDate(wallTime)))
    }
}
