/*
 * Combines the source flows and, on each change, turns their latest values into home-screen rows.
 * A source's position picks its tracker from RECENT_TYPES or TODAY_TYPES, so the sources must
 * arrive in the same order as those lists. entries and entry reduce any source value (a list, one
 * record or null) to a common Entry of date, end, notes and device, and records without a date
 * drop out. recentItems keeps each tracker's newest entry with a time-since label, while timeline
 * flattens every entry into one list sorted by date.
 */
package app.baby.viewmodel

import app.baby.feeding.ActivityRecordWithDevice
import app.baby.feeding.DiaperRecordWithDevice
import app.baby.feeding.FeedingRecord
import app.baby.feeding.FeedingRecordWithDevice
import app.baby.feeding.MoodRecordWithDevice
import app.baby.feeding.PumpingRecordWithDevice
import app.baby.feeding.SleepRecordWithDevice
import app.baby.records.DevelopmentalRecordWithDevice
import app.baby.records.GrowthRecordWithDevice
import app.baby.records.ImmunizationRecordWithDevice
import app.baby.records.MedicationRecordWithDevice
import app.baby.records.SymptomRecordWithDevice
import app.baby.records.TemperatureRecordWithDevice
import app.database.Device
import app.diary.DiaryEntryWithDevice
import app.photo.RemoteRecord
import java.time.Duration
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

/**
 * The home screen's summaries over the current child's records, from the sources BabyViewModel
 * hands in by position. Kind 0 (the last 24 hours: diapers, feedings, medications, pumping, sleep,
 * symptoms, temperature) emits one ListItem per tracker with a record, for its newest record.
 * Kind 1 (today: activities, developmental, diapers, diary, feedings, growth, immunizations,
 * medications, mood, pumping, sleep, symptoms, temperature) emits the timeline, newest first.
 */
class RecordsSummaryFlow(
    private val sources: Array<Flow<*>>,
    private val viewModel: BabyViewModel,
    private val kind: Int
) : Flow<List<Any>> {

    /**
     * Each collect starts a fresh combine, and combine produces nothing until every source has
     * emitted at least once.
     */
    override suspend fun collect(collector: FlowCollector<List<Any>>) {
        combine(sources.toList()) { values ->
            if (kind == 0) recentItems(values) else timeline(values)
        }.collect(collector)
    }

    private fun recentItems(values: Array<Any?>): List<Any> {
        // now is read once per recompute, so all labels share one reference time and only change
        // when some source emits again.
        val now = LocalDateTime.now()
        // Only the first seven sources are read; a missing one reads as null through getOrNull and
        // yields no row for that tracker.
        return RECENT_TYPES.indices.mapNotNull { i ->
            val newest = entries(values.getOrNull(i)).maxByOrNull { it.date }
                ?: return@mapNotNull null
            // A record dated after now would give a negative span, so it is clamped and shows as 0
            // min.
            val elapsed = Duration.between(newest.date, now).coerceAtLeast(Duration.ZERO)
            // For example, 125 minutes elapsed gives hours 2 and minutes 125 % 60 = 5, labelled "2
            // h 5 min"; 40 minutes gives "40 min".
            val hours = elapsed.toHours()
            val minutes = elapsed.toMinutes() % 60
            ListItem(
                type = RECENT_TYPES[i],
                label = if (hours > 0) "$hours h $minutes min" else "$minutes min",
                detail = newest.notes,
                time = newest.date
            )
        }
    }

    /**
     * sortedByDescending is stable, so entries with equal dates keep the tracker order of
     * TODAY_TYPES.
     */
    private fun timeline(values: Array<Any?>): List<Any> =
        TODAY_TYPES.indices.flatMap { i ->
            entries(values.getOrNull(i)).map { entry ->
                TimelineItemUIState(
                    type = TODAY_TYPES[i],
                    date = entry.date,
                    detail1 = entry.notes ?: "",
                    detail2 = null,
                    deviceName = entry.device?.name,
                    endDate = entry.endDate
                )
            }
        }.sortedByDescending { it.date }

    /** One record of any tracker, reduced to what the summaries show. */
    private class Entry(
        val date: LocalDateTime,
        val endDate: LocalDateTime?,
        val notes: String?,
        val device: Device?
    )

    /** A source's value (a list, a single record or null) as entries. */
    private fun entries(value: Any?): List<Entry> = when (value) {
        null -> emptyList()
        is Iterable<*> -> value.mapNotNull { entry(it) }
        else -> listOfNotNull(entry(value))
    }

    /**
     * FeedingRecord and FeedingRecordWithDevice are tested before the broader RemoteRecord case so
     * feedings keep their endDate; every other tracker passes no end date. Diary entries use their
     * content as notes and have no device, and unknown values give null and are skipped.
     */
    private fun entry(value: Any?): Entry? = when (value) {
        is DiaryEntryWithDevice -> Entry(value.record.date, null, value.record.content, null)
        is FeedingRecord -> remote(value, null, value.endDate)
        is FeedingRecordWithDevice -> remote(value.record, value.device, value.record.endDate)
        is RemoteRecord -> remote(value, null)
        is ActivityRecordWithDevice -> remote(value.record, value.device)
        is DiaperRecordWithDevice -> remote(value.record, value.device)
        is MoodRecordWithDevice -> remote(value.record, value.device)
        is PumpingRecordWithDevice -> remote(value.record, value.device)
        is SleepRecordWithDevice -> remote(value.record, value.device)
        is DevelopmentalRecordWithDevice -> remote(value.record, value.device)
        is GrowthRecordWithDevice -> remote(value.record, value.device)
        is ImmunizationRecordWithDevice -> remote(value.record, value.device)
        is MedicationRecordWithDevice -> remote(value.record, value.device)
        is SymptomRecordWithDevice -> remote(value.record, value.device)
        is TemperatureRecordWithDevice -> remote(value.record, value.device)
        else -> null
    }

    /**
     * Returns null when the record or its date is missing, which removes it from both summaries.
     */
    private fun remote(record: RemoteRecord?, device: Device?, endDate: LocalDateTime? = null): Entry? {
        val date = record?.date ?: return null
        return Entry(date, endDate, record.notes, device)
    }

    companion object {
        /**
         * Entry i names the tracker of source i for kind 0, so reordering this list or the sources
         * mislabels rows.
         */
        private val RECENT_TYPES = listOf(
            EntryType.DIAPER, EntryType.FEEDING, EntryType.MEDICINE, EntryType.PUMPING,
            EntryType.SLEEP, EntryType.SYMPTOM, EntryType.TEMPERATURE
        )
        /**
         * Kind 1 reads the sources by these thirteen positions, in this order.
         */
        private val TODAY_TYPES = listOf(
            TimelineItemType.ACTIVITY, TimelineItemType.DEVELOPMENTAL, TimelineItemType.DIAPER,
            TimelineItemType.DIARY, TimelineItemType.FEEDING, TimelineItemType.GROWTH,
            TimelineItemType.IMMUNIZATION, TimelineItemType.MEDICATION, TimelineItemType.MOOD,
            TimelineItemType.PUMPING, TimelineItemType.SLEEP, TimelineItemType.SYMPTOM,
            TimelineItemType.TEMPERATURE
        )
    }
}
