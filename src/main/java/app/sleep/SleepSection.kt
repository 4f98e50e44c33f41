/*
 * Groups sleep record rows under one date with a total as Duration2.
 */
package app.sleep

import java.time.LocalDate
import java.util.ArrayList
import app.util.ResourceText as Duration2

data class SleepSection(val date: LocalDate,
                        val total: Duration2,
                        val records: ArrayList<SleepRecordUIState>
)
