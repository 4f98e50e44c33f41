package app.csv.export

/**
 * The kinds of CSV file the export writes, one per record table. CsvExporter picks each file's
 * header columns and file name by this type.
 */
enum class ExportType {
    HEADER_DIARY,
    HEADER_ACTIVITY,
    HEADER_APPOINTMENT,
    HEADER_APPOINTMENT_Q,
    HEADER_DEVELOPMENT,
    HEADER_DIAPER,
    HEADER_DIAGNOSIS,
    HEADER_FEEDING,
    HEADER_GROWTH,
    HEADER_IMMUNIZATION,
    HEADER_MEDICATION,
    HEADER_MOOD,
    HEADER_PUMPING,
    HEADER_SLEEP,
    HEADER_SYMPTOM,
    HEADER_TEMPERATURE,
}
