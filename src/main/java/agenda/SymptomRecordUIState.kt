/*
 * Immutable list-row state for a symptom entry, producing a title and a localized description from
 * its symptom names, date and time.
 */
package agenda

import android.content.Context
import app.baby.records.NamedItem
import com.obreno.apps.baby.R
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

data class SymptomRecordUIState(
    override val type: RecordType = RecordType.SYMPTOM,
    override val guid: String,
    override val name: String = "symptom",
    val sectionDate: LocalDate,
    override val date: LocalDateTime,
    override val deviceName: String,
    override val notes: String?,
    val symptoms : List<NamedItem>
) : HealthRecord {

    /**
     * Returns an empty string when there are no symptoms; otherwise fills the symptom_format
     * resource with the month-day date, the short localized time and the joined names.
     */
    override fun formatDescription(context: Context): String {
        val symptomNames = getSymptomNames()
        return if (symptomNames.isEmpty()) ""
        else {
            String.format(context.getString(R.string.symptom_format),
                DateTimeFormatter.ofPattern("MMM d").format(date),
                DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT).format(date),
                getSymptomNames()
            )
        }
    }

    override fun getTitle(context: Context): String = getSymptomNames()
    /**
     * Joins names with a comma and a space: Fever and Cough give "Fever, Cough", and an empty list
     * gives "".
     */
    fun getSymptomNames() : String {
        return symptoms.map { s: NamedItem -> s.name }.joinToString(", ")
    }
}
