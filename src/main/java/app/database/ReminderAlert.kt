/*
 * Value holder for one reminder: its category, repeat interval and optional date, with equality,
 * hashing and a readable toString over all three.
 */
package app.database

import app.baby.ui.Category
import app.baby.ui.IntervalOption
import java.time.LocalDateTime

class ReminderAlert(
    @JvmField val alertType: Category,
    @JvmField val interval: IntervalOption,
    @JvmField val date: LocalDateTime?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ReminderAlert) return false

        if (alertType != other.alertType) return false
        if (interval != other.interval) return false
        if (date != other.date) return false

        return true
    }

    override fun hashCode(): Int {
        var result = alertType.hashCode()
        result = 31 * result + interval.hashCode()
        // date may be null; Kotlin's nullable hashCode returns 0 for it.
        result = 31 * result + date.hashCode()
        return result
    }

    override fun toString(): String {
        return "ReminderAlert(alertType=$alertType, interval=$interval, date=$date)"
    }
}
