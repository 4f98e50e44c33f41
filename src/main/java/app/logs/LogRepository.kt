/*
 * Keeps one AlertRecorder per RequestKind in an in-memory cache and fills any gaps from the
 * LogRecord table. loadLogs walks every kind in declaration order. For each kind it reuses a
 * cached recorder if one exists, or otherwise reads that kind's rows through Room. It then
 * replaces the cache with one recorder per kind, in that order. cache must be assigned before
 * findByType or loadLogs runs.
 */
package app.logs

import androidx.room.RoomSQLiteQuery
import app.util.AppUtils

import android.content.Context

import com.obreno.apps.baby.model.BabyDatabase

import app.database.AlertRecorder
import app.database.BabyDao
import app.database.LogEntry
import app.database.RequestKind

import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getColumnIndex

import app.db.DbQueryUtil
import androidx.room.util.query as queryCursor

import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId

class LogRepository {
    /**
     * Reading this before it is assigned throws. Both factories here assign it an empty list.
     */
    lateinit var cache: ArrayList<AlertRecorder>

    lateinit var dao: BabyDao

    /**
     * Only the first match is returned, so later recorders with the same type are never seen.
     * Returns null when none match.
     */
    fun findByType(type: RequestKind): AlertRecorder? = cache.firstOrNull { it.type == type }

    suspend fun loadLogs(context: Context): Unit {
        this.dao = BabyDatabase.getInstance(context).babyDao()

        val types = RequestKind.values()
        val logs = ArrayList<AlertRecorder>(types.size)
        val count = types.size
        var index = 0

        while (index < count) {
            val type = types[index]
            var record = this.findByType(type)
            if (record == null) {
                // Records of this type are not cached yet: read them from the database
                val query = RoomSQLiteQuery.acquire("SELECT * FROM LogRecord WHERE type = ?", 1)
                // The kind's value text is the only bound parameter, so a row matches only when
                // its type equals it exactly.
                query.bindString(1, type.value)
                val database = this.dao.database
                database.assertNotSuspendingTransaction()
                val cursor = queryCursor(database, query, false, null)
                val entries = try {
                    val typeIndex = getColumnIndexOrThrow(cursor, "type")
                    val messageIndex = getColumnIndexOrThrow(cursor, "message")
                    val idIndex = getColumnIndexOrThrow(cursor, "id")
                    val dateIndex = getColumnIndexOrThrow(cursor, "date")
                    val list = ArrayList<LogEntry>(cursor.count)
                    while (cursor.moveToNext()) {
                        val entryType = if (cursor.isNull(typeIndex)) null else cursor.getString(typeIndex)
                        val message = if (cursor.isNull(messageIndex)) null else cursor.getString(messageIndex)
                        val id = cursor.getInt(idIndex)
                        val millis: Long? = if (cursor.isNull(dateIndex)) null else cursor.getLong(dateIndex)
                        val date = millis?.let {
                            // Stored epoch milliseconds become wall-clock time in the device's
                            // default zone.
                            Instant.ofEpochMilli(it).atZone(ZoneId.systemDefault()).toLocalDateTime()
                        }
                        // Null columns fall back to defaults: type becomes the kind's value,
                        // message becomes empty text, and date becomes the time of loading.
                        list.add(LogEntry(entryType ?: type.value, message ?: "", id, date ?: LocalDateTime.now()))
                    }
                    list
                } finally {
                    // Runs even when getColumnIndexOrThrow throws on a missing column, so neither
                    // the cursor nor the query is left open.
                    cursor.close()
                    query.release()
                }
                record = AlertRecorder(type, ArrayList(entries)).also {
                    this.cache.add(it)
                }
            }

            logs.add(record)
            ++index
        }

        // Replacing the cache drops cached recorders that duplicate an earlier one of the same
        // type. The new cache follows RequestKind declaration order.
        this.cache = ArrayList(logs)
    }

    companion object {
        /**
         * Built on first access as InstanceFactory.REPOSITORY_FACTORY builds it, so it starts with
         * an empty cache.
         */
        val instance: Lazy<LogRepository> = lazy { LogRepository().also { it.cache = ArrayList() } }
    }
}
