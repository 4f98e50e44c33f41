/*
 * Accumulates per-mood counts and average durations, one record at a time.
 */
package app.intent

import app.baby.feeding.MoodRecord
import lookup.TypeLookup
import app.chart.ChartMath
import java.util.Collections

data class MoodsSummary(
    val moods: ArrayList<MoodSummary>
) {

    fun addRecord(record: MoodRecord): MoodsSummary {
        val mood = TypeLookup.findByValue(record.moodId)
        // updated is the receiver's own list, so the receiver changes as well.
        val updated = moods
        var summary = updated.find { it.mood == mood }
        if (summary != null) {
            val total = summary.total + 1
            // For example, with total 2, average 10.0 and a new duration of 4.0, the result is
            // (20.0 + 4.0) / 3 = 8.0; a null duration counts as 0.0.
            val totalDuration = (summary.averageDuration ?: 0.0) * summary.total + (record.duration ?: 0.0)
            val avg = totalDuration / total
            Collections.replaceAll(
                updated,
                summary,
                MoodSummary(mood, total, avg)
            )
        }
        else {
            updated.add(ChartMath.summarize(mood, listOf(record)))
        }
        return MoodsSummary(updated)
    }

}
