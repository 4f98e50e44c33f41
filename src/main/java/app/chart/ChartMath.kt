package app.chart

import app.baby.feeding.ItemInfo
import app.baby.feeding.MoodRecord
import app.baby.feeding.PumpingRecord
import app.baby.records.IdNamePair

/** Calculations over records that the charts, the summaries and the record rows share. */
object ChartMath {
    /** A split pumping record holds the left and right amounts apart. */
    @JvmStatic
    fun isSplit(record: PumpingRecord): Boolean = record.leftAmount != null || record.rightAmount != null

    /**
     * The part of [start]..[end] that falls in the slot [dayFrom]..[dayTo], as fractions of the
     * slot, in [color]; null when [start] is unknown or the span misses the slot. A missing [end]
     * makes a zero-length span at [start].
     */
    @JvmStatic
    fun rangeBar(
        start: java.time.LocalDateTime?, end: java.time.LocalDateTime?,
        dayFrom: java.time.LocalDateTime, dayTo: java.time.LocalDateTime,
        color: androidx.compose.ui.graphics.Color,
    ): app.schedule.ChartPoint? {
        if (start == null) return null
        val stop = if (end == null || end < start) start else end
        if (stop < dayFrom || start >= dayTo) return null
        val slot = java.time.Duration.between(dayFrom, dayTo).seconds.toFloat()
        fun at(t: java.time.LocalDateTime) =
            (java.time.Duration.between(dayFrom, t).seconds / slot).coerceIn(0f, 1f)
        return app.schedule.ChartPoint(at(start), at(stop), color)
    }

    /** The sleep pattern's name for [rangeBar]. */
    @JvmStatic
    fun chartPoint(
        start: java.time.LocalDateTime?, end: java.time.LocalDateTime?,
        dayFrom: java.time.LocalDateTime, dayTo: java.time.LocalDateTime,
        color: androidx.compose.ui.graphics.Color,
    ): app.schedule.ChartPoint? = rangeBar(start, end, dayFrom, dayTo, color)

    /** A pumping session's length in seconds (its duration; zero when none is stored). */
    @JvmStatic
    fun durationSeconds(record: PumpingRecord): Double = record.duration ?: 0.0

    /** The dosage unit of the medication tables with this id, or null. */
    @JvmStatic
    fun findUnitById(unitId: Int?): IdNamePair? = IdNamePair.dosageUnits.firstOrNull { it.id == unitId }

    /**
     * The records of this mood among records: how many, and their average duration (a missing
     * duration counts as zero), null when there is none.
     */
    @JvmStatic
    fun summarize(mood: ItemInfo, records: List<MoodRecord>): app.intent.MoodSummary {
        val ofMood = records.filter { it.moodId == mood.id }
        val average = if (ofMood.isEmpty()) null else ofMood.sumOf { it.duration ?: 0.0 } / ofMood.size
        return app.intent.MoodSummary(mood, ofMood.size, average)
    }
}
