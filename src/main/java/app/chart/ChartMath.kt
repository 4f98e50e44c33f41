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
