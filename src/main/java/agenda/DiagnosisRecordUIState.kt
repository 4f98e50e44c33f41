/*
 * Read-only list entry for a diagnosis record, exposed as a HealthRecord. Every field has a
 * default, so an empty constructor gives the current date and time, the first entry of
 * IdNameRow.diagnoses and a blank guid.
 */
package agenda

import android.content.Context
import app.baby.records.IdNameRow
import com.obreno.apps.baby.R
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

internal data class DiagnosisRecordUIState(
    override val type : RecordType = RecordType.DIAGNOSIS,
    override val guid : String = "",
    override val name : String = "diagnosis",
    val sectionDate: LocalDate = LocalDate.now(),
    override val date: LocalDateTime = LocalDateTime.now(),
    override val deviceName : String = "",
    override val notes : String? = null,
    val diagnosis : IdNameRow = IdNameRow.diagnoses.first()
) : HealthRecord {

    /**
     * Fills the diagnosis_report_title pattern with a "MMM d" date in the default locale, the
     * locale's short time and the diagnosis name, for example "Mar 4" and "9:30 AM".
     */
    override fun getTitle(context: Context): String = String.format(
        context.resources.getString(R.string.diagnosis_report_title),
        DateTimeFormatter.ofPattern("MMM d").format(date),
        DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT).format(date),
        diagnosis.recordName
    )

    override fun getSubtitle(context: Context): String {
        return diagnosis.recordName
    }
}
