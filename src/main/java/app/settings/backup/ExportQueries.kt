package app.settings.backup

import android.content.Context
import android.net.Uri
import app.baby.feeding.SleepRecord
import app.baby.records.AppointmentRecord
import app.baby.records.SymptomRecord
import app.baby.records.TemperatureRecord
import app.csv.export.CsvExporter
import app.csv.export.RecordGroup
import app.database.BabyDao
import app.database.ExportRecordDao
import app.database.Gender
import java.time.LocalDateTime
import com.obreno.apps.baby.model.BabyDatabase_Impl

/*
 * The reads of the CSV export (app/settings/backup/ExportSharer.kt) on the settings' DAO: every
 * record of one table that is not removed, by ExportRecordDao. Blocking; run them off the main thread.
 */

/** The database the export's own queries run on. */
val BabyDao.__db: BabyDatabase_Impl
    get() = database

private val BabyDao.exportRecords: ExportRecordDao
    get() = ExportRecordDao(database)

fun BabyDao.getFeedingRecords() = exportRecords.getFeedingRecords()

fun BabyDao.getDiaperRecords() = exportRecords.getDiaperRecords()

fun BabyDao.getActivityRecords() = exportRecords.getActivityRecords()

fun BabyDao.getImmunizationRecords() = exportRecords.getImmunizationRecords()

fun BabyDao.getDevelopmentalRecords() = exportRecords.getDevelopmentalRecords()

fun BabyDao.getDiagnosisRecords() = exportRecords.getDiagnosisRecords()

fun BabyDao.getDiaryEntries() = exportRecords.getDiaryEntries()

fun BabyDao.getAppointmentRecords(): ArrayList<AppointmentRecord> = exportRecords.getAppointmentRecords()

fun BabyDao.getAppointmentQuestionRecords() = exportRecords.getAppointmentQuestionRecords()

/** RecordType 9, GROWTH. */
fun BabyDao.getRecordsForType9() = exportRecords.getGrowthRecords()

/** RecordType 10, MEDICATION. */
fun BabyDao.getRecordsForType10() = exportRecords.getMedicationRecords()

/** RecordType 11, MOOD. */
fun BabyDao.getRecordsForType11() = exportRecords.getMoodRecords()

/** RecordType 12, PUMPING. */
fun BabyDao.getRecordsForType12() = exportRecords.getPumpingRecords()

/** The one exporter the settings share. */
val CsvExporter.Companion.instance: CsvExporter
    get() = exporterLazy.value

/** Writes the groups' CSV files (CsvExporter.exportCsv) and returns their URIs. */
fun CsvExporter.exportCsv(data: List<RecordGroup>, context: Context, gender: Gender): ArrayList<Uri> =
    CsvExporter.exportCsv(ArrayList(data), context, gender)

/* The columns of the last three tables under their column names (the entities name them otherwise). */

/** SleepRecord's endDate column. */
var SleepRecord.endDate: LocalDateTime?
    get() = startTime
    set(value) { startTime = value }

/** SymptomRecord's symptomId column. */
var SymptomRecord.symptomId: Int
    get() = severity
    set(value) { severity = value }

/** TemperatureRecord's routeId column. */
var TemperatureRecord.routeId: Int?
    get() = count
    set(value) { count = value }

/** TemperatureRecord's temperature column. */
var TemperatureRecord.temperature: Double?
    get() = ratio
    set(value) { ratio = value }
