package app.sleep

import app.baby.feeding.SleepRecord
import app.baby.feeding.SleepRecordDao
import java.time.LocalDateTime

/** Adds a new sleep record (written as saveRecord writes it: insert or replace). */
suspend fun SleepRecordDao.insert(record: SleepRecord) = saveRecord(record)

/** A sleep's end: the endDate column, which SleepRecord holds as startTime (see MultiEntityInsertAdapter). */
var SleepRecord.endDate: LocalDateTime?
    get() = startTime
    set(value) { startTime = value }

/** The same end time under the name the sleep summaries read. */
val SleepRecord.endTime: LocalDateTime?
    get() = startTime

/** The range the sleep chart spans: its days, each seeded with zero hours before the records add theirs. */
val SleepOverviewViewModel.sleepRecordDateTime: app.baby.ui.DateInterval
    get() = range

/** The two-hour slots of every day of the interval (AppUtils.getTwoHourSlots per day). */
fun app.baby.ui.DateInterval.getTwoHourSlots(): List<LocalDateTime> =
    enumerateDays().flatMap { app.util.AppUtils.getTwoHourSlots(it) }

/** A sleep's start (its date), as the pattern reads it. */
val SleepRecord.start: LocalDateTime?
    get() = date
