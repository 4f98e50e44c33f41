/*
 * Turns each value from an upstream flow into the form a screen needs and passes the result on to
 * another collector. The integer mode, fixed when the object is built, picks one branch in emit,
 * and each branch casts the incoming value to the type it expects. Most branches read a single
 * record, a list of records or a child and build a UI state from it. Some group dated records into
 * monthly or daily sections, newest first. Every branch emits exactly one value per input, except
 * mode 23, which emits nothing for null.
 */
package app.billing2

import android.icu.util.DateInterval
import app.baby.activity.ActivityRecordUIState
import app.activity.ActivitySectionUiState
import agenda.HealthRecord
import agenda.HealthSectionUiState
import app.agenda.HealthTypeSection
import app.appointment.AppointmentQuestionUiState
import app.appointment.AppointmentRecordUiState
import app.baby.feeding.ActivityRecordWithDevice
import app.baby.feeding.DiaperRecord
import app.baby.feeding.DiaperRecordWithDevice
import app.baby.feeding.DiaperType
import app.baby.feeding.FeedingRecordWithDevice
import app.baby.feeding.MoodRecordWithDevice
import app.baby.feeding.PumpingRecordWithDevice
import app.baby.feeding.SleepRecordWithDevice
import app.baby.records.AppointmentQuestionRecordWithDevice
import app.baby.records.AppointmentRecordWithDevice
import app.baby.records.ImmunizationRecordWithDevice
import app.baby.ui.ChildUiState
import app.baby.viewmodel.TipsUIState
import app.database.Child
import app.database.Gender
import app.database.UserProfile
import app.diaper.DiaperDaySummary
import app.diaper.LastDiaperRecordState
import feeding.LastFeedingRecordState
import app.immunization.ImmunizationSectionState
import app.intent.LastMoodRecordState
import app.intent.MoodSectionUiState
import app.items.Tip
import app.items.TipsSection
import app.baby.viewmodel.ageInDays
import app.pumping.LastPumpingRecordState
import app.sleep.LastSleepRecordState
import app.collection.buildChildSummary as convertToBaby
import org.apache.commons.lang3.time.DurationFormatUtils.formatDuration
import app.collection.getTotalDuration as getDuration
import app.backup.mapDuration
import app.collection.getFeedingType
import app.util.AppUtils.applyBabyName as personalize
import app.support.toDisplayEntity
import app.util.toEpochMillis
import app.baby.feeding.toCacheControl
import app.immunization.immunizationEntry as toImmunizationItem
import app.support.SharedHelpers
import lookup.TypeLookup
import app.util.toMoodItem
import app.backup.buildListItem
import app.sleep.toSleepItem
import kotlinx.coroutines.flow.FlowCollector
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.time.temporal.ChronoUnit
import java.time.temporal.TemporalAdjusters

/**
 * Collector that transforms each upstream value according to [mode]
 * and forwards the result to [downstream].
 */
class ForecastMapper(
        val downstream: FlowCollector<Any?>,
        val mode: Int
) : FlowCollector<Any?> {

    /**
     * The flow argument is accepted but never stored or read; only downstream and mode reach the
     * primary constructor.
     */
    constructor(
            downstream: FlowCollector<Any?>,
            flow: Any?,
            mode: Int
    ) : this(downstream, mode)

    /**
     * The casts use as, so a value of the wrong type throws ClassCastException. List casts check
     * only that the value is a List, because the element type is erased; a wrong element fails
     * later, when the branch reads it.
     */
    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> {
                // A null child emits a default ChildUiState, so the screen always gets a state and
                // never null.
                val curBaby = value as Child?
                val result = if (curBaby == null) ChildUiState() else convertToBaby(curBaby)
                downstream.emit(result)
            }
            3 -> {
                // Every child is converted, so an empty list emits an empty list.
                val result = (value as List<Child>).map { convertToBaby(it) }
                downstream.emit(result)
            }
            // Daily tips, picked by the child's age in days.
            4 -> {
                val child = value as Child?
                val result = if (child == null) {
                    TipsUIState()
                } else if (child.ageInDays() / 7 >= 16) {
                    // Reached when ageInDays() divided by 7 is 16 or more; older children get an
                    // empty tips state and no daily section is looked up.
                    TipsUIState()
                } else {
                    val sections = TipsSection.pendingTips
                    // With no birthday the birth date is taken as today, so the day index below is
                    // 0.
                    val birthDate = child.birthday?.toLocalDate() ?: LocalDate.now()
                    // The index counts whole days since birth. It is clamped so it never goes past
                    // the ends of the list: a birth date in the future gives 0. With 10 sections,
                    // day 20 becomes 9, the last one.
                    var day = ChronoUnit.DAYS.between(birthDate, LocalDate.now()).toInt()
                    if (day < 0) {
                        day = 0
                    } else if (day >= sections.size) {
                        day = maxOf(sections.size - 1, 0)
                    }
                    val section = sections[day]
                    val gender = Gender.fromValue(child.gender)
                    val name = child.firstName
                    // The section heading and each tip's title and text are run through
                    // personalize with the child's first name and gender. The tip's position in
                    // the section becomes its index.
                    val title = personalize(section.description, name, gender)
                    val tips = section.tips.mapIndexed { index, tip ->
                        Tip(
                                personalize(tip.title, name, gender),
                                personalize(tip.detail, name, gender),
                                index
                        )
                    }
                    TipsUIState(title, tips)
                }
                downstream.emit(result)
            }
            // Weekly tips, picked by the child's age in weeks.
            5 -> {
                val child = value as Child?
                val result = if (child == null) {
                    TipsUIState()
                } else {
                    val sections = TipsSection.pendingTips
                    // Here the index is the age in weeks, truncated, so 23 days gives week 3.
                    // There is no upper age cut-off as in mode 4; any week past the end uses the
                    // last section.
                    var week = (child.ageInDays() / 7).toInt()
                    if (week < 0) {
                        week = 0
                    } else if (week >= sections.size) {
                        week = maxOf(sections.size - 1, 0)
                    }
                    val section = sections[week]
                    val gender = Gender.fromValue(child.gender)
                    val name = child.firstName
                    val title = personalize(section.description, name, gender)
                    val tips = section.tips.mapIndexed { index, tip ->
                        Tip(
                                personalize(tip.title, name, gender),
                                personalize(tip.detail, name, gender),
                                index
                        )
                    }
                    TipsUIState(title, tips)
                }
                downstream.emit(result)
            }
            6 -> {
                // A null profile emits null rather than a default value.
                val profile = value as UserProfile?
                downstream.emit(profile?.name)
            }
            7 -> {
                val result = (value as List<AppointmentQuestionRecordWithDevice>).map { item ->
                    val question = item.record
                    // A question without a date gets the current time, and both the day and the
                    // time in the state come from that same value.
                    val time = question.date ?: LocalDateTime.now()
                    AppointmentQuestionUiState(
                            question.guid,
                            time.toLocalDate(),
                            time,
                            item.device.name,
                            question.notes,
                            question.title,
                            question.flagged
                    )
                }
                downstream.emit(result)
            }
            8 -> {
                // Only the first element is used. An empty list emits a default
                // AppointmentRecordUiState.
                val item = (value as List<AppointmentRecordWithDevice>).firstOrNull()
                val result = if (item != null) {
                    val record = item.record
                    val time = record.date ?: LocalDateTime.now()
                    // A missing device name is shown as "N/A". The count is turned into a value
                    // through SharedHelpers.findByValue.
                    AppointmentRecordUiState(
                            record.guid,
                            time.toLocalDate(),
                            time,
                            item.device.name ?: "N/A",
                            record.notes,
                            SharedHelpers.findByValue(record.count)
                    )
                } else {
                    AppointmentRecordUiState()
                }
                downstream.emit(result)
            }
            // Health records grouped by month, newest month first.
            9 -> {
                val records = value as List<HealthRecord>
                // Each record is keyed to the first day of its month, so all records in one month
                // share a key. The keys are deduplicated and sorted so the newest month comes
                // first. A record with no time is keyed to the current month.
                val months = records.asSequence()
                        .map { (it.time ?: LocalDateTime.now()).toLocalDate().withDayOfMonth(1) }
                        .toSet()
                        .toList()
                        .sortedDescending()
                val formatter = DateTimeFormatter.ofPattern("MMM yyyy")
                val result = months.map { date ->
                    val startOfMonth = date.atStartOfDay()
                    // The end bound is midnight at the start of the next month. For a 30-day
                    // month: the last day is the 30th, and one more day gives the 1st of the next
                    // month at 00:00.
                    val endOfMonth = date.atStartOfDay()
                            .with(TemporalAdjusters.lastDayOfMonth())
                            .plusDays(1L)
                    DateInterval(startOfMonth.toEpochMillis(), endOfMonth.toEpochMillis())
                    // Records match when their time falls in the half-open range from start up to,
                    // but not including, end. Records without a time are never placed in a
                    // section.
                    val monthRecords = records.filter {
                        val time = it.time
                        time != null && time >= startOfMonth && time < endOfMonth
                    }
                    HealthSectionUiState(date, formatter.format(date), ArrayList(monthRecords))
                }
                downstream.emit(result)
            }
            // Health records grouped by type, empty groups dropped.
            10 -> {
                val records = value as List<HealthRecord>
                // Sections follow the natural sort order of the distinct types. Each holds every
                // record of that type, in input order.
                val types = records.asSequence()
                        .map { it.type }
                        .toSet()
                        .toList()
                        .sorted()
                val result = types
                        .map { type -> HealthTypeSection(type, records.filter { it.type == type }) }
                        .filter { it.records.isNotEmpty() }
                downstream.emit(result)
            }
            // Immunizations grouped by month; records sharing a time are bundled with their primary record.
            11 -> {
                val records = value as List<ImmunizationRecordWithDevice>
                // Only records with a date decide which months exist. The month keys are sorted
                // newest first, as in mode 9.
                val months = records.asSequence()
                        .mapNotNull { it.record.date }
                        .map { it.toLocalDate().withDayOfMonth(1) }
                        .toSet()
                        .toList()
                        .sortedDescending()
                        .toList()
                val formatter = DateTimeFormatter.ofPattern("MMM yyyy")
                val result = months.map { date ->
                    val startOfMonth = date.atStartOfDay()
                    val endOfMonth = date.with(TemporalAdjusters.lastDayOfMonth())
                            .atStartOfDay()
                            .plusDays(1L)
                    DateInterval(startOfMonth.toEpochMillis(), endOfMonth.toEpochMillis())
                    val monthRecords = records.filter {
                        // When filtering, a record with no date counts as happening now, so it
                        // falls in the current month's section if that month has dated records.
                        val time = it.record.date ?: LocalDateTime.now()
                        time >= startOfMonth && time < endOfMonth
                    }
                    // One item is built for each primary record. A non-primary record appears only
                    // when it shares its exact date and time with a primary record in the same
                    // month.
                    val items = monthRecords.filter { it.record.isPrimaryRecord }.map { primary ->
                        val time = primary.record.date ?: LocalDateTime.now()
                        // The related records are those whose date equals the primary's exactly;
                        // the primary itself is left out and then appended last in the list passed
                        // to toImmunizationItem.
                        val related = monthRecords.filter { it.record.date == time && it != primary }
                        toImmunizationItem(related + primary)
                    }
                    ImmunizationSectionState(date, formatter.format(date), ArrayList(items))
                }
                downstream.emit(result)
            }
            12 -> {
                val records = value as List<ImmunizationRecordWithDevice>
                // This uses the same bundling as mode 11 but over the whole list, without month
                // sections, so related records can come from any month.
                val result = records.filter { it.record.isPrimaryRecord }.map { primary ->
                    val time = primary.record.date ?: LocalDateTime.now()
                    val related = records.filter { it.record.date == time && it != primary }
                    toImmunizationItem(related + primary)
                }
                downstream.emit(result)
            }
            // Activity records grouped by month, newest month first.
            13 -> {
                val records = value as List<ActivityRecordWithDevice>
                // Records whose nested record or date is null add no month. In the filter below
                // they count as now, as in mode 11.
                val months = records.asSequence()
                        .mapNotNull { it.record?.date }
                        .map { it.toLocalDate().withDayOfMonth(1) }
                        .toSet()
                        .toList()
                        .sortedDescending()
                        .toList()
                val formatter = DateTimeFormatter.ofPattern("MMM yyyy")
                val result = months.map { date ->
                    val startOfMonth = date.atStartOfDay()
                    val endOfMonth = date.with(TemporalAdjusters.lastDayOfMonth())
                            .atStartOfDay()
                            .plusDays(1L)
                    DateInterval(startOfMonth.toEpochMillis(), endOfMonth.toEpochMillis())
                    val monthRecords = records.filter {
                        val time = it.record?.date ?: LocalDateTime.now()
                        time >= startOfMonth && time < endOfMonth
                    }
                    ActivitySectionUiState(
                            date,
                            formatter.format(date),
                            monthRecords.map { it.toDisplayEntity() }
                    )
                }
                downstream.emit(result)
            }
            14 -> {
                // Every activity becomes a display entity, and the input order is kept.
                val result = (value as List<ActivityRecordWithDevice>).map { it.toDisplayEntity() }
                downstream.emit(result)
            }
            15 -> {
                // Only the first activity is shown. The label pattern gives an abbreviated month,
                // a two-digit day, the literal word "at", a 12-hour time and an AM/PM marker. A
                // missing date uses the current time.
                val record = (value as List<ActivityRecordWithDevice>).firstOrNull()?.record
                val result = if (record != null) {
                    val time = record.date ?: LocalDateTime.now()
                    val pattern = DateTimeFormatter.ofPattern("MMM dd 'at' hh:mma").format(time)
                    val formatted = String.format(pattern, time)
                    ActivityRecordUIState(
                            record.date ?: LocalDateTime.now(),
                            formatted,
                            record.name ?: "",
                            record.duration
                    )
                } else {
                    ActivityRecordUIState()
                }
                downstream.emit(result)
            }
            16 -> {
                // The most recent diaper state carries only the date and notes of the first
                // record. An empty list gives both as null.
                val record = (value as List<DiaperRecordWithDevice>).firstOrNull()?.record
                val result = if (record != null) {
                    LastDiaperRecordState(record.date, record.notes)
                } else {
                    LastDiaperRecordState(null, null)
                }
                downstream.emit(result)
            }
            17 -> {
                // Each record's type code is mapped once. The summary then counts wet, poopy,
                // mixed and dry entries in that order. Codes that map to none of these four are
                // not counted.
                val daily = (value as List<DiaperRecord>).map {
                    DiaperType.fromCode(it.type)
                }
                downstream.emit(
                        DiaperDaySummary(
                                daily.count { it == DiaperType.WET },
                                daily.count { it == DiaperType.POOPY },
                                daily.count { it == DiaperType.MIXED },
                                daily.count { it == DiaperType.DRY }
                        )
                )
            }
            18 -> {
                // Only the first feeding is used. An empty list emits a default
                // LastFeedingRecordState.
                val curFeed = (value as List<FeedingRecordWithDevice>).firstOrNull()?.record
                val result = if (curFeed != null) {
                    // The state's amount, bottle duration and sides are non-null: a missing one
                    // takes the state's default (0.0, false).
                    LastFeedingRecordState(
                            type = getFeedingType(curFeed),
                            date = curFeed.date,
                            notes = curFeed.notes,
                            amount = curFeed.bottleMetricAmount ?: 0.0,
                            bottleDuration = curFeed.bottleDuration ?: 0.0,
                            totalDuration = getDuration(curFeed),
                            leftDuration = curFeed.leftDuration ?: 0.0,
                            rightDuration = curFeed.rightDuration ?: 0.0,
                            usedLeftSide = curFeed.usedLeftSide ?: false,
                            usedRightSide = curFeed.usedRightSide ?: false,
                            foodName = curFeed.foodName ?: "",
                            breastMilkUsed = curFeed.bottleBreastMilkUsed
                    )
                } else {
                    LastFeedingRecordState()
                }
                downstream.emit(result)
            }
            // Each feeding is paired with the record that follows it in the list.
            19 -> {
                val records = value as List<FeedingRecordWithDevice>
                val result = records.map { item ->
                    val index = records.indexOf(item)
                    // The position comes from indexOf, and the last element is paired with null.
                    // For [A, B, C] this gives A with B, B with C, and C with null.
                    item.toCacheControl(if (index < records.size - 1) records[index + 1] else null)
                }
                downstream.emit(result)
            }
            // Mood records grouped by day, newest day first.
            20 -> {
                val records = value as List<MoodRecordWithDevice>
                // Only dated records decide which days exist, newest first. The MEDIUM localized
                // format follows the default locale.
                val days = records.asSequence()
                        .mapNotNull { it.record.date?.toLocalDate() }
                        .toSet()
                        .toList()
                        .sortedDescending()
                        .toList()
                val formatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)
                // A record with no date is compared as if dated today, so it joins today's section
                // if today already has dated records.
                val result = days.map { date ->
                    val dayRecords = records.filter {
                        (it.record.date?.toLocalDate() ?: LocalDate.now()) == date
                    }
                    MoodSectionUiState(date, formatter.format(date), ArrayList(dayRecords.map { toMoodItem(it) }))
                }
                downstream.emit(result)
            }
            21 -> {
                // Removes the device wrapper and emits only the mood records, in the same order.
                val result = (value as List<MoodRecordWithDevice>).map { it.record }
                downstream.emit(result)
            }
            22 -> {
                // Only the first mood is used, and its label is built with the same pattern as
                // mode 15. The mood id is resolved through TypeLookup.findByValue.
                val record = (value as List<MoodRecordWithDevice>).firstOrNull()?.record
                val result = if (record != null) {
                    val time = record.date ?: LocalDateTime.now()
                    val pattern = DateTimeFormatter.ofPattern("MMM dd 'at' hh:mma").format(time)
                    val formatted = String.format(pattern, time)
                    LastMoodRecordState(
                            record.guid,
                            time,
                            formatted,
                            TypeLookup.findByValue(record.moodId),
                            record.duration
                    )
                } else {
                    LastMoodRecordState()
                }
                downstream.emit(result)
            }
            23 -> {
                // Passes the value through unchanged. A null value emits nothing, so downstream
                // sees only non-null values.
                if (value != null) downstream.emit(value)
            }
            24 -> {
                // Missing amounts count as 0.0. The total adds the single amount to the left and
                // right amounts, for example 50 + (30 + 20) = 100. Missing duration becomes 0.0.
                val record = (value as List<PumpingRecordWithDevice>).firstOrNull()?.record
                val result = if (record != null) {
                    val duration = record.duration ?: 0.0
                    val totalAmount = (record.amount ?: 0.0) +
                            ((record.leftAmount ?: 0.0) + (record.rightAmount ?: 0.0))
                    LastPumpingRecordState(record.date, totalAmount, duration, record.notes)
                } else {
                    LastPumpingRecordState()
                }
                downstream.emit(result)
            }
            25 -> {
                // Each pumping record is turned into a list item, and the input order is kept.
                val result = (value as List<PumpingRecordWithDevice>).map { it.buildListItem() }
                downstream.emit(result)
            }
            26 -> {
                // Only the first sleep record is used.
                val record = (value as List<SleepRecordWithDevice>).firstOrNull()?.record
                val result = if (record != null) {
                    val seconds = record.mapDuration()
                    // mapDuration's result is treated as seconds and multiplied to milliseconds
                    // for formatDuration. For example, 3725 seconds gives "01:02:05", and null
                    // gives "00:00:00".
                    val duration = formatDuration((seconds?.toLong() ?: 0L) * 1000, "HH:mm:ss")
                    LastSleepRecordState(record.notes, duration, record.startTime)
                } else {
                    LastSleepRecordState()
                }
                downstream.emit(result)
            }
            // Each sleep record is paired with the record that follows it in the list.
            27 -> {
                val records = value as List<SleepRecordWithDevice>
                val result = records.map { item ->
                    val index = records.indexOf(item)
                    // Pairs each sleep record with the next one in the same way as mode 19; the
                    // last record is paired with null.
                    toSleepItem(item, if (index < records.size - 1) records[index + 1] else null)
                }
                downstream.emit(result)
            }
            else -> {
                // Any mode not listed above expects a Wrapper. Only the entries of its items list
                // that are Item instances are kept, and all others are dropped.
                val items = value as Wrapper<*>
                val result = items.items.filterIsInstance<Item>()
                downstream.emit(result)
            }
        }
    }
}
