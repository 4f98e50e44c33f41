/*
 * Writes each non-empty group of records into its own CSV file in an export folder under the app
 * cache, and returns one content URI per file written. The group's type picks both the header
 * string resources and the file name. The header row comes from resolving those resources, and
 * each record supplies its own column values through csvColumns, which receives the context and
 * gender passed in. The export folder is made first, then files are written one at a time in input
 * order, and URIs are collected in that same order.
 */
package app.csv.export

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import app.csv.export.ExportType.*
import app.database.Gender
import java.io.File
import org.apache.commons.io.FileUtils

/**
 * Holds only a companion object, so all export work goes through exportCsv and needs no instance.
 */
class CsvExporter {

    companion object {
        /**
         * Creates a CsvExporter the first time its value is read and reuses that instance
         * afterwards; Kotlin's lazy synchronizes that first creation by default.
         */
        val exporterLazy = lazy { CsvExporter() }

        /**
         * An empty input list, or one holding only empty groups, writes nothing and returns an
         * empty list. Two groups of the same type write to the same file name, so only the later
         * group's content stays on disk, though a URI is still added for each group.
         */
        fun exportCsv(
            data: ArrayList<RecordGroup>,
            context: Context,
            gender: Gender
        ): ArrayList<Uri> {
            val exportDir = File(context.cacheDir, "export")
            // mkdirs returns false both when creation fails and when the folder already exists, so
            // forceMkdir decides: it returns if the directory is there and throws an IOException
            // if it cannot be made, which ends the whole export.
            if (!exportDir.mkdirs()) FileUtils.forceMkdir(exportDir)
            val arrayUri = ArrayList<Uri>()

            // The labelled return@groups only skips to the next group, so a group without records
            // gets no file and no URI.
            data.forEach groups@ { group ->
                if (group.records.isEmpty()) return@groups
                // The group type drives two when expressions below, one for the header columns and
                // one for the file name. Neither has an else branch, so each must name every
                // ExportType value for the code to compile.
                val item = group.type
                // String resource ids of the CSV header columns
                val order = when (item) {
                    HEADER_DIARY -> listOf(
                        2131820716,
                        2131821155,
                        2131820718,
                        2131820784
                    )
                    HEADER_ACTIVITY -> listOf(
                        2131820716,
                        2131820798,
                        2131821836,
                        2131820837,
                        2131820784
                    )
                    HEADER_APPOINTMENT -> listOf(
                        2131820716,
                        2131820798,
                        2131820803,
                        2131820784
                    )
                    HEADER_APPOINTMENT_Q -> listOf(
                        2131821139,
                        2131821119,
                        2131820784
                    )
                    HEADER_DEVELOPMENT -> listOf(
                        2131820716,
                        2131821155,
                        2131820784
                    )
                    HEADER_DIAPER -> listOf(
                        2131820716,
                        2131820798,
                        2131821888,
                        2131820809,
                        2131821852,
                        2131821853,
                        2131820784
                    )
                    HEADER_DIAGNOSIS -> listOf(
                        2131820716,
                        2131821214,
                        2131820784
                    )
                    HEADER_FEEDING -> listOf(
                        2131820716,
                        2131820798,
                        2131821940,
                        2131821942,
                        2131821939,
                        2131820598,
                        2131821912,
                        2131821916,
                        2131822023,
                        2131822026,
                        2131822034,
                        2131820784
                    )
                    HEADER_GROWTH -> listOf(
                        2131820716,
                        2131821207,
                        2131821174,
                        2131821173,
                        2131820784
                    )
                    HEADER_IMMUNIZATION -> listOf(
                        2131820716,
                        2131821241,
                        2131820784
                    )
                    HEADER_MEDICATION -> listOf(
                        2131820716,
                        2131820798,
                        2131821269,
                        2131821216,
                        2131820784
                    )
                    HEADER_MOOD -> listOf(
                        2131820716,
                        2131820798,
                        2131821332,
                        2131820784
                    )
                    HEADER_PUMPING -> listOf(
                        2131820716,
                        2131820798,
                        2131821996,
                        2131821995,
                        2131821981,
                        2131821984,
                        2131820784
                    )
                    HEADER_SLEEP -> listOf(
                        2131820716,
                        2131822004,
                        2131822001,
                        2131820784
                    )
                    HEADER_SYMPTOM -> listOf(
                        2131820716,
                        2131820798,
                        2131821222,
                        2131820784
                    )
                    HEADER_TEMPERATURE -> listOf(
                        2131820716,
                        2131820798,
                        2131821225,
                        2131821291,
                        2131820784
                    )
                }
                // Joins the resolved header names with commas, adds a newline, then one
                // comma-joined line per record. For example, a four-column header and two records
                // give three lines with no trailing newline. A record's column count is not
                // checked against the header's.
                val csvContent = order
                    .joinToString(",") {
                        context.resources.getString(it)
                    }.let { header ->
                        header + "\n" + group.records.joinToString("\n") {
                            it.csvColumns(context, gender).joinToString(",")
                        }
                    }
                // The path is rebuilt from the cache folder rather than reusing exportDir. The
                // name is the type's fixed label plus .csv, so HEADER_SLEEP gives
                // export/sleep.csv.
                val exportFile =
                    File(context.cacheDir, "export").let { file ->
                        File(
                            file,
                            when (item) {
                                HEADER_DIARY -> "diary_entry"
                                HEADER_ACTIVITY -> "activity"
                                HEADER_APPOINTMENT -> "appointment"
                                HEADER_APPOINTMENT_Q -> "appointment_question"
                                HEADER_DEVELOPMENT -> "development"
                                HEADER_DIAPER -> "diaper"
                                HEADER_DIAGNOSIS -> "diagnosis"
                                HEADER_FEEDING -> "feeding"
                                HEADER_GROWTH -> "growth"
                                HEADER_IMMUNIZATION -> "immunization"
                                HEADER_MEDICATION -> "medication"
                                HEADER_MOOD -> "mood"
                                HEADER_PUMPING -> "pumping"
                                HEADER_SLEEP -> "sleep"
                                HEADER_SYMPTOM -> "symptom"
                                HEADER_TEMPERATURE -> "temperature"
                            } + ".csv"
                        ).also { if (!it.exists()) it.createNewFile() }
                    }

                // writeText replaces any earlier content of the file and, with no charset given,
                // encodes the text as UTF-8.
                exportFile.writeText(csvContent)

                // The URI comes from exportFileUri, called with the same context, and is added in
                // group order.
                arrayUri.add(
                    exportFileUri(
                        context,
                        exportFile
                    )
                )
            }

            // Returns a new ArrayList holding the same URIs instead of the list built above.
            return ArrayList(arrayUri)
        }
    }
}
