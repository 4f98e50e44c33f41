/*
 * Runs a Room query and maps only its first row to a ReminderAlert. The stored alertType text
 * becomes a Category, the interval text goes through the DAO's converter, and the nullable
 * epoch-millis date goes through SharedHelpers.
 */
package app.database

import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import app.baby.ui.Category
import app.support.SharedHelpers
import java.util.concurrent.Callable

/** Reads the first ReminderAlert row of [statement] (null when there is none), for ReminderHelper.loadByAlertType. */
class ReminderAlertLoader(private val dao: ReminderHelper, private val statement: RoomSQLiteQuery) :
    Callable<ReminderAlert?> {
    override fun call(): ReminderAlert? {
        val cursor = query(dao.database, statement, false, null)
        try {
            // An empty result returns null, and the finally block still closes the cursor.
            if (!cursor.moveToFirst()) return null
            val date = getColumnIndexOrThrow(cursor, "date")
            // Category.valueOf throws for text that names no constant, and the cursor is still
            // closed when it does.
            return ReminderAlert(
                Category.valueOf(cursor.getString(getColumnIndexOrThrow(cursor, "alertType"))),
                dao.intervalFromString(cursor.getString(getColumnIndexOrThrow(cursor, "interval"))),
                SharedHelpers.fromEpochMillis(if (cursor.isNull(date)) null else cursor.getLong(date))
            )
        } finally {
            cursor.close()
        }
    }
}
