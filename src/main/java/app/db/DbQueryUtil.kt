package app.db

import android.database.Cursor
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.runtime.LaunchedEffect
import androidx.room.RoomDatabase
import androidx.room.util.query as roomQuery
import androidx.sqlite.db.SupportSQLiteQuery
import app.sync.FormRenderer
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/**
 * Helpers the DAOs, the records and the save jobs share: Room's cursor query, the one sync
 * scheduler, and the date and time columns that lead every record's export and search terms.
 */
object DbQueryUtil {

    /** Runs a query on the database; with maybeCopy a windowed cursor is copied into memory. */
    @JvmStatic
    fun query(db: RoomDatabase, sqLiteQuery: SupportSQLiteQuery, maybeCopy: Boolean): Cursor =
        roomQuery(db, sqLiteQuery, maybeCopy, null)

    /** The same query, cancellable through the signal (Room's query form with four arguments). */
    @JvmStatic
    fun query(db: RoomDatabase, sqLiteQuery: SupportSQLiteQuery, maybeCopy: Boolean, signal: android.os.CancellationSignal?): Cursor =
        roomQuery(db, sqLiteQuery, maybeCopy, signal)

    /** The app's one sync scheduler; runSync(context) queues the upload and download work. */
    @JvmStatic
    val instance: FormRenderer
        get() = FormRenderer.instance

    @JvmStatic
    fun syncManager(): FormRenderer = instance

    @JvmStatic
    fun getSyncManager(): FormRenderer = instance

    @JvmStatic
    fun formRenderer(): FormRenderer = instance

    @JvmStatic
    fun getFormRenderer(): FormRenderer = instance

    /**
     * The date and the time of a record in the device's short formats, as the first two columns
     * of its export row and of its search terms; empty strings when there is no date.
     */
    @JvmStatic
    fun dateColumns(date: LocalDateTime?): List<String> =
        if (date == null) {
            listOf("", "")
        } else {
            listOf(
                DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT).format(date),
                DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT).format(date)
            )
        }

    // The names the record classes call dateColumns by.
    @JvmStatic
    fun asList(date: LocalDateTime?): List<String> = dateColumns(date)

    @JvmStatic
    fun asCollection(date: LocalDateTime?): List<String> = dateColumns(date)

    @JvmStatic
    fun readCollection(date: LocalDateTime?): List<String> = dateColumns(date)

    @JvmStatic
    fun formatDateColumns(date: LocalDateTime?): List<String> = dateColumns(date)

    @JvmStatic
    fun dateSearchTerms(date: LocalDateTime?): List<String> = dateColumns(date)

    @JvmStatic
    fun loadOwnedItems(date: LocalDateTime?): List<String> = dateColumns(date)

    @JvmStatic
    fun loadScheduledItems(date: LocalDateTime?): List<String> = dateColumns(date)

    /** Runs block once after the composition that calls it, not again on recomposition. */
    @Composable
    fun runOnce(block: () -> Unit) {
        LaunchedEffect(Unit) { block() }
    }

    /** The paywall's message: adding a record needs a premium membership; any dismissal calls onDismiss. */
    @Composable
    fun MessageDialog(onDismiss: () -> Unit) {
        AlertDialog(
            onDismissRequest = onDismiss,
            confirmButton = { TextButton(onClick = onDismiss) { Text(stringResource(android.R.string.ok)) } },
            title = { Text(stringResource(app.R.string.premium_membership)) },
            text = { Text(stringResource(app.R.string.paywall_add_record_message)) }
        )
    }
}
