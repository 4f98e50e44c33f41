/*
 * Immutable log record with value equality over type, message, code and date. toString renders it
 * as "type, short localized date-time: message".
 */
package app.database

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

class LogEntry(
    @JvmField val type: String,
    @JvmField val message: String,
    @JvmField val code: Int,
    @JvmField val date: LocalDateTime
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LogEntry) return false

        if (type != other.type) return false
        if (message != other.message) return false
        if (code != other.code) return false
        if (date != other.date) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines all four fields with the usual 31 multiplier, consistent with equals.
        var result = type.hashCode()
        result = 31 * result + message.hashCode()
        result = 31 * result + code
        result = 31 * result + date.hashCode()
        return result
    }

    override fun toString(): String {
        // The date format follows the default locale, so the text varies between devices.
        return "$type, ${DateTimeFormatter.ofLocalizedDateTime(FormatStyle.SHORT).format(date)}: $message"
    }

}
