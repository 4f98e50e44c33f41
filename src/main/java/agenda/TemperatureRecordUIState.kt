/*
 * List entry for a temperature record, exposed as a HealthRecord. The subtitle is the formatted
 * temperature plus the route name. The title fills the temperature_report_title pattern with the
 * date, time, temperature and route.
 */
package agenda

import android.content.Context
import app.baby.records.IdNameEntry
import app.util.AppUtils
import com.obreno.apps.baby.R
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

internal data class TemperatureRecordUIState(
    override val type : RecordType = RecordType.TEMPERATURE,
    override val guid : String,
    override val name : String = "temperature",
    val sectionDate: LocalDate,
    override val date: LocalDateTime,
    override val deviceName : String,
    override val notes : String?,
    val temperature : Double,
    val route: IdNameEntry?
) : HealthRecord {

    override fun getTitle(context: Context): String {
        val resource = context.resources.getString(R.string.temperature_report_title)
        val date2 = getSubtitle(context)
        // The title is empty only when AppUtils.formatTemperature returns empty text and route is
        // null, because a route always adds a space.
        if (date2.isEmpty()) return ""
        val shortDate = DateTimeFormatter.ofPattern("MMM d").format(date)
        val shortTime = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT).format(date)
        val temp = AppUtils.formatTemperature(temperature, context)
        // A missing route shows as two en dashes.
        var route2 = route?.name ?: "\u2013\u2013"
        return String.format(resource, shortDate, shortTime, temp, route2)
    }

    override fun getSubtitle(context: Context): String {
        val temp = AppUtils.formatTemperature(temperature, context)
        return if (route != null)
            "$temp ${route.name}"
        else
            temp
    }
}
