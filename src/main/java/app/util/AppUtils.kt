package app.util

import app.database.Gender
import android.content.Context
import android.database.Cursor
import androidx.compose.runtime.Composable
import com.patrykandpatrick.vico.compose.style.ChartStyle
import com.patrykandpatrick.vico.compose.style.ProvideChartStyle
import java.text.NumberFormat
import java.text.ParseException
import java.time.Duration
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Date
import java.util.Locale

/**
 * Helpers most screens and DAOs call: cursor column lookups (Room's CursorUtil), unit
 * conversions and formatters that follow the user's metric/imperial settings, date conversions in
 * the device's zone, and duration texts resolved through string resources by name.
 *
 * Amounts are stored metric (ml, cm, kg, degrees Celsius) and durations in seconds; only display
 * and input use the unit the user chose ("pref_is_metric_*" in the "user_preferences" file; with
 * nothing saved, metric unless the device's country is the USA).
 */
object AppUtils {

    const val ML_PER_FL_OZ = 29.5735
    const val CM_PER_INCH = 2.54
    const val LB_PER_KG = 2.20462

    // ---- cursor columns (generated DAO code) ----

    @JvmStatic
    fun getColumnIndexOrThrow(cursor: Cursor, name: String): Int = androidx.room.util.getColumnIndexOrThrow(cursor, name)

    @JvmStatic
    fun columnIndex(cursor: Cursor, name: String): Int = androidx.room.util.getColumnIndexOrThrow(cursor, name)

    @JvmStatic
    fun requireColumnIndex(cursor: Cursor, name: String): Int = androidx.room.util.getColumnIndexOrThrow(cursor, name)

    /** -1 when the cursor has no such column. */
    @JvmStatic
    fun getColumnIndex(cursor: Cursor, name: String): Int = androidx.room.util.getColumnIndex(cursor, name)

    @JvmStatic
    fun findColumnIndex(cursor: Cursor, name: String): Int = androidx.room.util.getColumnIndex(cursor, name)

    // ---- sync ----

    /** The sync's batch bookkeeping: its state, batch size and the records still to fetch. */
    @JvmStatic
    fun getAppInstance(): app.sync.BatchSyncManager = app.sync.BatchSyncManager.instance

    // ---- resources ----

    /** The id of the string resource called [name], or 0 when there is none. */
    @JvmStatic
    fun getStringResourceId(context: Context, name: String): Int =
        context.resources.getIdentifier(name, "string", context.packageName)

    @JvmStatic
    fun stringId(context: Context, name: String): Int = getStringResourceId(context, name)

    @JvmStatic
    fun stringResId(context: Context, name: String): Int = getStringResourceId(context, name)

    // ---- wording for the child ----

    private val genderVariants = Regex("\\{([^{}|]*)\\|([^{}|]*)\\}")

    /** Picks, in each "{his|her}" of text, the first word for a boy and the second for a girl. */
    @JvmStatic
    fun applyGenderVariants(text: String, gender: Gender): String =
        genderVariants.replace(text) { if (gender == Gender.FEMALE) it.groupValues[2] else it.groupValues[1] }

    /** Puts the child's name in place of "{name}", then picks the gender variants. */
    @JvmStatic
    fun applyBabyName(text: String, name: String, gender: Gender): String =
        applyGenderVariants(text.replace("{name}", name), gender)

    // ---- units ----

    private fun isMetric(context: Context, key: String): Boolean {
        val preferences = context.getSharedPreferences("user_preferences", Context.MODE_PRIVATE)
        return if (preferences.contains(key)) preferences.getBoolean(key, false)
        else Locale.getDefault().isO3Country != "USA"
    }

    private fun decimals(digits: Int): NumberFormat = NumberFormat.getNumberInstance().apply {
        maximumFractionDigits = digits
    }

    /** Parses a number typed in the device's locale; empty or unreadable text gives null. */
    private fun parseNumber(text: String?): Double? {
        if (text.isNullOrBlank()) return null
        return try {
            NumberFormat.getNumberInstance().parse(text.trim())?.toDouble()
        } catch (e: ParseException) {
            null
        }
    }

    /** Millilitres in the display unit: unchanged when metric, else fluid ounces. */
    @JvmStatic
    fun mlToFlOz(ml: Double, context: Context): Double =
        if (isMetric(context, "pref_is_metric_volume")) ml else ml / ML_PER_FL_OZ

    /** A volume typed in the display unit, in millilitres; empty or unreadable text gives 0. */
    @JvmStatic
    fun parseVolume(context: Context, text: String?): Double {
        val value = parseNumber(text) ?: return 0.0
        return if (isMetric(context, "pref_is_metric_volume")) value else value * ML_PER_FL_OZ
    }

    /**
     * A stored volume (ml) in the display unit: whole millilitres, or ounces with one decimal;
     * [withUnit] appends "ml"/"oz". Null gives "".
     */
    @JvmStatic
    fun formatAmount(ml: Double?, context: Context, withUnit: Boolean): String {
        if (ml == null) return ""
        val metric = isMetric(context, "pref_is_metric_volume")
        val text = decimals(if (metric) 0 else 1).format(mlToFlOz(ml, context))
        return if (withUnit) "$text ${if (metric) "ml" else "oz"}" else text
    }

    @JvmStatic
    fun formatVolume(ml: Double?, context: Context, withUnit: Boolean): String = formatAmount(ml, context, withUnit)

    /** Centimetres in the display unit (the height setting): unchanged when metric, else inches. */
    @JvmStatic
    fun cmToInches(cm: Double, context: Context): Double =
        if (isMetric(context, "pref_is_metric_height")) cm else cm / CM_PER_INCH

    /** Kilograms in the display unit (the weight setting): unchanged when metric, else pounds. */
    @JvmStatic
    fun kgToLb(kg: Double, context: Context): Double =
        if (isMetric(context, "pref_is_metric_weight")) kg else kg * LB_PER_KG

    /**
     * [ounces] as whole pounds and ounces, rounded to the nearest ounce (16 oz make a pound):
     * 123.4 oz gives (7, 11); 15.6 oz gives (1, 0).
     */
    @JvmStatic
    fun poundsAndOunces(ounces: Double): Pair<Int, Int> {
        val total = Math.round(ounces).toInt()
        return Pair(total / 16, total % 16)
    }

    /** A stored length (cm) with one decimal and its unit, e.g. "52.5 cm" or "20.7 in". */
    @JvmStatic
    fun formatHeight(cm: Double, context: Context): String =
        decimals(1).format(cmToInches(cm, context)) +
            if (isMetric(context, "pref_is_metric_height")) " cm" else " in"

    /** A stored weight (kg) with two decimals and its unit, e.g. "3.45 kg" or "7.61 lb". */
    @JvmStatic
    fun formatWeight(kg: Double, context: Context): String =
        decimals(2).format(kgToLb(kg, context)) +
            if (isMetric(context, "pref_is_metric_weight")) " kg" else " lb"

    /** A stored temperature (°C) with one decimal in the display unit, e.g. "37.5 °C" or "99.5 °F"; null gives "". */
    @JvmStatic
    fun formatTemperature(celsius: Double?, context: Context): String {
        if (celsius == null) return ""
        return if (isMetric(context, "pref_is_metric_temperature")) decimals(1).format(celsius) + " °C"
        else decimals(1).format(celsius * 9.0 / 5.0 + 32.0) + " °F"
    }

    @JvmStatic
    fun toTemperatureString(celsius: Double?, context: Context): String = formatTemperature(celsius, context)

    /** A temperature in the display unit, in degrees Celsius. */
    @JvmStatic
    fun toMetricTemperature(value: Double, context: Context): Double =
        if (isMetric(context, "pref_is_metric_temperature")) value else (value - 32.0) * 5.0 / 9.0

    // ---- dates (a LocalDateTime is wall time in the device's zone, as the database stores it) ----

    @JvmStatic
    fun toDate(dateTime: LocalDateTime): Date = Date.from(dateTime.atZone(ZoneId.systemDefault()).toInstant())

    @JvmStatic
    fun toEpochMillis(dateTime: LocalDateTime): Long = dateTime.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()

    @JvmStatic
    fun toLocalDateTime2(date: Date): LocalDateTime = LocalDateTime.ofInstant(date.toInstant(), ZoneId.systemDefault())

    /** The twelve two-hour slots of [day]'s date, from midnight: 00:00, 02:00, ... 22:00. */
    @JvmStatic
    fun getTwoHourSlots(day: LocalDateTime): List<LocalDateTime> {
        val start = day.toLocalDate().atStartOfDay()
        return (0 until 12).map { start.plusHours(2L * it) }
    }

    // ---- durations ----

    /**
     * [seconds] (negative counts as 0) as a text: TIMER gives the pattern "%d:%02d:%02d" (or
     * "%02d:%02d" under an hour) with its numbers; TOTALS names a string resource with the hours
     * and minutes, or the seconds under a minute (see [durationText]).
     */
    @JvmStatic
    fun formatDuration(seconds: Number?, kind: TotalsKind): ResourceText {
        val total = maxOf(0L, seconds?.toLong() ?: 0L)
        val h = total / 3600
        val m = total % 3600 / 60
        val s = total % 60
        return if (kind == TotalsKind.TIMER) {
            if (h > 0) ResourceText("%d:%02d:%02d", arrayOf(h, m, s), String.format("%d:%02d:%02d", h, m, s))
            else ResourceText("%02d:%02d", arrayOf(m, s), String.format("%02d:%02d", m, s))
        } else {
            durationText(Duration.ofSeconds(total), 2)
        }
    }

    /** The summaries' total or mode, a duration in seconds: [formatDuration]. */
    @JvmStatic
    fun modeLabel(seconds: Number?, kind: TotalsKind): ResourceText = formatDuration(seconds, kind)

    @JvmStatic
    fun amountText(seconds: Number?, kind: TotalsKind): ResourceText = formatDuration(seconds, kind)

    /**
     * A duration in words through a string resource named by its largest units: with [parts] 2,
     * "common_time_x_days_x_hours", "common_time_x_hours_x_minutes",
     * "common_time_x_minutes_x_seconds"; with 1 (or the second unit zero) "common_time_x_days",
     * "..._x_hours", "..._x_minutes", "..._x_seconds". The numbers are the format arguments.
     */
    private fun durationText(duration: Duration, parts: Int): ResourceText {
        val total = maxOf(0L, duration.seconds)
        val units = listOf(
            "days" to total / 86400, "hours" to total % 86400 / 3600,
            "minutes" to total % 3600 / 60, "seconds" to total % 60,
        )
        val short = mapOf("days" to "d", "hours" to "h", "minutes" to "min", "seconds" to "s")
        val first = units.indexOfFirst { it.second > 0 }.let { if (it < 0) units.lastIndex else it }
        val used = units.subList(first, minOf(units.size, first + maxOf(1, parts))).filterIndexed { i, unit ->
            i == 0 || unit.second > 0
        }
        val name = "common_time" + used.joinToString("") { "_x_" + it.first }
        return ResourceText(name, used.map { it.second }.toTypedArray<Any>(),
            used.joinToString(" ") { "${it.second} ${short[it.first]}" })
    }

    /** The time from [from] to [to] (now when null), in [parts] units. */
    @JvmStatic
    fun formatElapsedSince(from: LocalDateTime, to: LocalDateTime?, parts: Int): ResourceText =
        durationText(Duration.between(from, to ?: LocalDateTime.now()), parts)

    /** The time from [date] to [now]; [detailed] gives two units, else one. */
    @JvmStatic
    fun formatElapsedBetween(date: LocalDateTime, now: LocalDateTime, detailed: Boolean): ResourceText =
        durationText(Duration.between(date, now), if (detailed) 2 else 1)

    /** [duration] in two units (one when [single]); [base] seconds are added to it. */
    @JvmStatic
    fun formatElapsedTime(duration: Duration, unused: Any?, base: Long, single: Boolean): ResourceText =
        durationText(duration.plusSeconds(base), if (single) 1 else 2)

    // ---- charts (Vico 1.x) ----

    @Composable
    @JvmStatic
    fun currentChartStyle(): ChartStyle = com.patrykandpatrick.vico.compose.style.currentChartStyle

    /** Draws [content] with [chartStyle] as the current chart style. */
    @Composable
    @JvmStatic
    fun styledChart(chartStyle: ChartStyle = currentChartStyle(), content: @Composable () -> Unit) {
        ProvideChartStyle(chartStyle, content)
    }
}
