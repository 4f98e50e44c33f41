package app.csv.export

/**
 * The record tables the export reads, in the order of ExportSharer's branches (it picks a table by
 * ordinal), each with the CSV file it is written to.
 */
enum class RecordType(val exportType: ExportType) {
    FEEDING(ExportType.HEADER_FEEDING),
    DIAPER(ExportType.HEADER_DIAPER),
    ACTIVITY(ExportType.HEADER_ACTIVITY),
    IMMUNIZATION(ExportType.HEADER_IMMUNIZATION),
    DEVELOPMENT(ExportType.HEADER_DEVELOPMENT),
    DIAGNOSIS(ExportType.HEADER_DIAGNOSIS),
    DIARY(ExportType.HEADER_DIARY),
    APPOINTMENT(ExportType.HEADER_APPOINTMENT),
    APPOINTMENT_QUESTION(ExportType.HEADER_APPOINTMENT_Q),
    GROWTH(ExportType.HEADER_GROWTH),
    MEDICATION(ExportType.HEADER_MEDICATION),
    MOOD(ExportType.HEADER_MOOD),
    PUMPING(ExportType.HEADER_PUMPING),
    SLEEP(ExportType.HEADER_SLEEP),
    SYMPTOM(ExportType.HEADER_SYMPTOM),
    TEMPERATURE(ExportType.HEADER_TEMPERATURE),
}
