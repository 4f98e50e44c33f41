/*
 * Holds one medication record for display. Its title is the name plus a locale-formatted dosage,
 * and its description fills a localized string template with the date, time and title.
 */
package agenda

import android.content.Context
import app.baby.records.IdNamePair
import com.obreno.apps.baby.R
import java.text.NumberFormat
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

data class MedicationRecordUIState(
    override val type: RecordType = RecordType.MEDICATION,
    override val guid: String,
    val sectionDate: LocalDate,
    override val date: LocalDateTime,
    override val deviceName: String,
    override val notes: String?,
    override val name: String,
    val dosageAmount: Double?,
    val dosageUnit: IdNamePair?,
) : HealthRecord {
    override fun title(context: Context): String {
        val dosage = formatDosage()
        // With amount 2.5 and unit "ml", an English locale gives "<name> 2.5 ml". Without an
        // amount, the title is the name alone.
        return if (dosage != null) "$name ${formatDosage()}" else name
    }

    override fun description(context: Context): String {
        return String.format(
            context.resources.getString(R.string.record_time_device),
            DateTimeFormatter.ofPattern("MMM d").format(date),
            DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT).format(date),
            title(context),
        )
    }

    fun formatDosage(): String? {
        return dosageAmount
            ?.let(NumberFormat.getNumberInstance()::format)
            ?.let { dosageUnit?.let { unit -> "$it ${unit.name}"} ?: it}
    }
}
