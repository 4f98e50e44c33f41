package app.csv.export

import app.report.Reportable

/** The records of one table, as ExportSharer collects them and CsvExporter writes them to one file. */
class RecordGroup(type: RecordType, val list: List<Any>) {
    /** The file the group is written to. */
    val type: ExportType = type.exportType

    /** The records as rows of the file (every exported entity is Reportable). */
    val records: List<Reportable>
        get() = list.map { it as Reportable }
}
