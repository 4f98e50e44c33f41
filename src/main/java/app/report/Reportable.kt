package app.report

import android.content.Context
import app.database.Gender

/**
 * A record that can be exported: csvColumns gives its row of the CSV export, date and time first.
 */
interface Reportable {
    fun csvColumns(context: Context, gender: Gender): List<Any?>
}
