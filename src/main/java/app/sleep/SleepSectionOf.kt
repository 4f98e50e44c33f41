package app.sleep

import app.baby.feeding.SleepRecordWithDevice
import app.billing2.toSleepItem
import app.util.ResourceText
import java.time.LocalDate

/**
 * A sleep history section as DailySummaryCollector builds it: the day, its summed [duration] and
 * its records (newest first), each row with the time awake since the sleep after it in the list.
 */
fun SleepSection(date: LocalDate, duration: ResourceText, items: List<SleepRecordWithDevice>): SleepSection =
    SleepSection(date, duration, ArrayList(items.mapIndexed { i, item -> toSleepItem(item, items.getOrNull(i + 1)) }))
