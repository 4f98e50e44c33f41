package agenda

import android.content.Context
import java.time.LocalDateTime

/**
 * Only title and description take a Context; the other accessors do not.
 *
 * One entry of the health history: a diagnosis, a medication, a symptom entry or a temperature
 * (the four *RecordUIState classes). Each implements its texts under the names it uses; the other
 * names hand on to those, so every name gives the same text for every kind:
 * getSubtitle the short text (the diagnosis, the symptoms, the medication and dose, the temperature
 * and route), description the long one (date, time and that text).
 */
interface HealthRecord {
    val type: RecordType
    val guid: String
    val name: String
    val date: LocalDateTime
    val deviceName: String
    val notes: String?

    val dateTime: LocalDateTime get() = date
    val time: LocalDateTime? get() = date
    val key: String get() = guid
    val id: String get() = guid

    fun dateTime(): LocalDateTime = date
    fun eventDate(): LocalDateTime = date
    fun label(): String = deviceName
    fun note(): String? = notes

    fun getTitle(context: Context): String = title(context)
    fun title(context: Context): String = getTitle(context)
    fun getSubtitle(context: Context): String = title(context)
    fun description(context: Context): String = formatDescription(context)
    fun formatDescription(context: Context): String = getTitle(context)
    fun getDescription(context: Context): String = description(context)
}
