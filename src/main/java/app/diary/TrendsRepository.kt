package app.diary

import app.baby.records.FeverRecord
import app.baby.records.IdNameRow
import app.baby.records.NamedItem
import app.baby.records.PeriodSummary
import app.baby.records.SummaryPeriod
import com.obreno.apps.baby.model.BabyDatabase
import kotlinx.coroutines.flow.first
import java.time.LocalDate
import java.time.LocalDateTime

/** One line of a health summary: a diagnosis, medication or symptom and how often it was recorded. */
data class TrendItem(val label: String, val value: Int)

/**
 * The current child's health records (diagnoses, medications, symptoms, temperatures) summed up
 * over a date range, and the periods of illness they fall into: what the health trends screen
 * shows.
 */
class TrendsRepository(private val database: BabyDatabase) {

    /** A temperature from this value (°C) up counts as fever. */
    private val feverTemperature = 38.0

    private class Dated(val date: LocalDate, val diagnosis: String? = null, val medication: String? = null,
                        val symptom: String? = null, val temperature: Double? = null)

    /** Every health record of the current child from [since] on, by its day. */
    private suspend fun records(since: LocalDateTime): List<Dated> {
        val diagnoses = database.diagnosisRecordDao().observeRecordsSince(since).first().mapNotNull { it.record }
            .map { Dated(it.date!!.toLocalDate(), diagnosis = IdNameRow.fromValue(it.dg1Value)?.recordName) }
        val medications = database.recordRepository().getMedicationRecords(since).first()
            .map { Dated(it.record.date!!.toLocalDate(), medication = it.record.label) }
        val symptoms = database.symptomRecordDao().since(since).first()
            .map { r -> Dated(r.record.date!!.toLocalDate(), symptom = NamedItem.symptoms.firstOrNull { it.id == r.record.severity }?.name) }
        val temperatures = database.temperatureDao().getCurrentRecords().filter { !it.record.date!!.isBefore(since) }
            .map { Dated(it.record.date!!.toLocalDate(), temperature = it.record.ratio) }
        return diagnoses + medications + symptoms + temperatures
    }

    private fun count(names: List<String?>): ArrayList<TrendItem> =
        ArrayList(names.filterNotNull().groupingBy { it }.eachCount().map { (name, n) -> TrendItem(name, n) })

    private fun summary(start: LocalDate, end: LocalDate, all: List<Dated>): PeriodSummary {
        val records = all.filter { !it.date.isBefore(start) && it.date.isBefore(end) }
        val fevers = records.filter { (it.temperature ?: 0.0) >= feverTemperature }
        return PeriodSummary(
            start, end,
            count(records.map { it.diagnosis }), count(records.map { it.medication }), count(records.map { it.symptom }),
            FeverRecord(fevers.map { it.date }.distinct().size, records.mapNotNull { it.temperature }.maxOrNull(), fevers.maxOfOrNull { it.date })
        )
    }

    /** The summary of the records dated from [start] up to (not including) [end]. */
    suspend fun summarize(start: LocalDate, end: LocalDate): PeriodSummary =
        summary(start, end, records(start.atStartOfDay()))

    /**
     * The periods of illness of the last year, oldest first: days with records, a period going on
     * while the next record is at most a day after its last day; each with its summary.
     */
    suspend fun getTrends(): List<SummaryPeriod> {
        val all = records(LocalDate.now().minusYears(1L).atStartOfDay())
        val periods = ArrayList<SummaryPeriod>()
        for (day in all.map { it.date }.distinct().sorted()) {
            val last = periods.lastOrNull()
            // A period's end is the day after its last day, so a record on that day extends it.
            if (last != null && !day.isAfter(last.endDate)) last.endDate = day.plusDays(1L)
            else periods.add(SummaryPeriod(day, day.plusDays(1L), null))
        }
        periods.forEach { it.summary = summary(it.startDate, it.endDate, all) }
        return periods
    }
}
