/*
 * Fever summary of day count, optional peak temperature and date, printable as text.
 */
package app.baby.records

import java.time.LocalDate

data class FeverRecord(val feverDays: Int, val maxTemp: Double?, val date: LocalDate?) {
    override fun toString(): String {
        return "Fever: $feverDays maxTemp: $maxTemp on $date";
    }
}
