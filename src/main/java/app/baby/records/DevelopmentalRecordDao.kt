package app.baby.records

import androidx.room.util.getColumnIndexOrThrow

import android.text.Editable
import android.text.Selection
import android.view.KeyEvent
import androidx.collection.ArrayMap
import androidx.room.RoomSQLiteQuery
import app.coroutine.NetworkUtils
import app.database.Device
import app.database.RecordInserter
import app.database.ReminderHelper
import app.emoji.Emoji
import app.emoji.EmojiCallback
import app.emoji.EmojiMatcher
import app.emoji.EmojiNode
import app.emoji.PaintGlyphChecker
import app.emoji.SpanRange
import app.graphics.GlyphChecker
import app.image.ActionDispatcher
import app.db.DbQueryUtil
import app.support.SharedHelpers
import app.util.AppUtils
import com.google.android.datatransport.Priority
import com.google.android.datatransport.runtime.TransportContext
import com.obreno.apps.baby.model.BabyDatabase_Impl
import kotlinx.coroutines.flow.Flow
import java.nio.ByteBuffer

/**
 * Fields database, data and delegate are typed Any? and cast at each use, so each method only
 * works when they hold the type it casts to.
 */
class DevelopmentalRecordDao {

    fun setBackendName(backendName: String?) {
        if (backendName == null) {
            throw NullPointerException("Null backendName")
        }
        this.database = backendName
    }

    /**
     * Only database and delegate are required; data may stay null. With neither set, the message
     * is "Missing required properties: backendName priority".
     */
    fun build(): TransportContext {
        val missing = (if (database == null) " backendName" else "") +
            if (delegate == null) " priority" else ""
        if (missing.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:$missing")
        }
        return TransportContext(database as String, data as ByteArray?, delegate as Priority)
    }

    companion object {
        /**
         * Deletes a whole SpanRange at once, so a span is never half-removed by a backspace or
         * forward delete.
         */
        @JvmStatic
        fun handleBackspaceSpan(editable: Editable, keyEvent: KeyEvent, forwardDelete: Boolean): Boolean {
            // Any modifier key falls through to false and leaves the normal key handling in place.
            if (keyEvent.hasNoModifiers()) {
                val selectionStart = Selection.getSelectionStart(editable)
                val selectionEnd = Selection.getSelectionEnd(editable)
                // Only a collapsed cursor is handled. A real selection is deleted by the default
                // handling.
                if (selectionStart != -1 && selectionEnd != -1 && selectionStart == selectionEnd) {
                    val spans = editable.getSpans(selectionStart, selectionEnd, SpanRange::class.java)
                    if (!spans.isNullOrEmpty()) {
                        for (span in spans) {
                            val spanStart = editable.getSpanStart(span)
                            val spanEnd = editable.getSpanEnd(span)
                            // Forward delete matches a span starting at the cursor, backspace one
                            // ending at it, and either matches a cursor strictly inside a span.
                            if ((forwardDelete && spanStart == selectionStart) ||
                                (!forwardDelete && spanEnd == selectionStart) ||
                                (selectionStart > spanStart && selectionStart < spanEnd)
                            ) {
                                // Only the first matching span is removed, and true tells the
                                // caller the key was consumed.
                                editable.delete(spanStart, spanEnd)
                                return true
                            }
                        }
                    }
                }
            }
            return false
        }
    }

    /**
     * Returns true when the paint already has a glyph for text[start, end). The answer is cached
     * in emoji.flags, so GlyphChecker runs at most once per emoji.
     */
    fun validateBackspaceFromNode(sequence: CharSequence, start: Int, end: Int, emoji: Emoji): Boolean {
        // The two low bits of flags cache the glyph check: 1 = missing, 2 = present
        if ((emoji.flags and 0x3) == 0) {
            val checker = delegate as PaintGlyphChecker
            val item = emoji.metadataItem()
            val offset = item.offset(8)
            if (offset != 0) {
                (item.buffer as ByteBuffer).getShort(offset + item.position)
            }

            // One builder per thread is reused, so no new builder is made on each call.
            if (PaintGlyphChecker.threadLocalBuilder.get() == null) {
                PaintGlyphChecker.threadLocalBuilder.set(StringBuilder())
            }

            val stringBuilder = PaintGlyphChecker.threadLocalBuilder.get() as StringBuilder

            // Cleared because the reused builder still holds text from an earlier call.
            stringBuilder.setLength(0)

            var index = start
            while (index < end) {
                stringBuilder.append(sequence[index])
                index++
            }

            val textPaint = checker.paint
            val hasGlyph = GlyphChecker.hasGlyph(
                textPaint,
                stringBuilder.toString()
            )
            // Bit 0x4 is kept, and only the two cache bits are rewritten.
            val preserved = emoji.flags and 0x4
            emoji.flags = if (hasGlyph) preserved or 2 else preserved or 1
        }
        return (emoji.flags and 0x3) == 2
    }

    /**
     * Walks the emoji trie over text[start, end) and calls callback.onMatch for each match. It
     * stops after maxEmojiCount matches or when onMatch returns false.
     */
    fun processEmoji(
        text: CharSequence,
        start: Int,
        end: Int,
        maxEmojiCount: Int,
        replaceAll: Boolean,
        callback: EmojiCallback
    ): Any? {
        val matcher = EmojiMatcher((data as ReminderHelper).third as EmojiNode)
        var index = start
        var codePoint = Character.codePointAt(text, index)
        var keepGoing = true
        var emojiCount = 0
        outer@ while (true) {
            // Every restart begins a new attempt here, so matchStart is the first code point of
            // the candidate sequence.
            val matchStart = index
            while (index < end && emojiCount < maxEmojiCount && keepGoing) {
                val children = matcher.node.children
                val child = if (children == null) null else children.get(codePoint) as EmojiNode?
                // 1: restart after the first code point, 2: consume the code point, 3: emit the matched emoji
                val action: Int
                if (matcher.state != 2) {
                    if (child == null) {
                        matcher.reset()
                        action = 1
                    } else {
                        matcher.state = 2
                        matcher.node = child
                        matcher.count = 1
                        action = 2
                    }
                } else if (child != null) {
                    matcher.node = child
                    matcher.count++
                    action = 2
                } else if (codePoint == 65038) {
                    // This code point after a partial match abandons it.
                    matcher.reset()
                    action = 1
                } else if (codePoint != 65039) {
                    // Any other code point with no child ends the match. The run is emitted only
                    // if the node reached carries an emoji.
                    val node = matcher.node
                    if (node.emoji != null) {
                        // A single-code-point sequence counts only when matcher.isMatched is set.
                        // Longer sequences need no such check.
                        if (matcher.count == 1) {
                            if (!matcher.isMatched) {
                                matcher.reset()
                                action = 1
                            } else {
                                matcher.matchedNode = matcher.node
                                matcher.reset()
                                action = 3
                            }
                        } else {
                            matcher.matchedNode = node
                            matcher.reset()
                            action = 3
                        }
                    } else {
                        matcher.reset()
                        action = 1
                    }
                } else {
                    // Code point 65039 is consumed without moving the matcher to another node.
                    action = 2
                }
                matcher.lastCodePoint = codePoint
                when (action) {
                    1 -> {
                        // Moves one code point past matchStart, not to index. For example, a
                        // failed attempt at 10 over a surrogate pair resumes at 12.
                        index = Character.charCount(Character.codePointAt(text, matchStart)) + matchStart
                        if (index < end) {
                            codePoint = Character.codePointAt(text, index)
                        }
                        continue@outer
                    }
                    2 -> {
                        index += Character.charCount(codePoint)
                        if (index < end) {
                            codePoint = Character.codePointAt(text, index)
                        }
                    }
                    3 -> {
                        // index still points at the code point that ended the match, so that code
                        // point begins the next attempt. When replaceAll is false, emojis the font
                        // already renders are left as plain text.
                        if (!replaceAll && validateBackspaceFromNode(text, matchStart, index, matcher.matchedNode.emoji)) {
                            continue@outer
                        }
                        keepGoing = callback.onMatch(text, matchStart, index, matcher.matchedNode.emoji)
                        emojiCount++
                        continue@outer
                    }
                }
            }
            // Text can end while a match is in progress. That trailing match goes through the same
            // count, keepGoing and glyph checks as one emitted inside the loop.
            if (
                matcher.state == 2 &&
                matcher.node.emoji != null &&
                (matcher.count > 1 || matcher.isMatched) &&
                emojiCount < maxEmojiCount &&
                keepGoing &&
                (replaceAll || !validateBackspaceFromNode(text, matchStart, index, matcher.node.emoji))
            ) {
                callback.onMatch(text, matchStart, index, matcher.node.emoji)
            }
            // Reached only after the inner loop ends. Every other path goes back through
            // continue@outer.
            return callback.result()
        }
    }


    /**
     * Fills the map values in place with Device rows whose guid is a key. Keys with no row keep
     * their current value.
     */
    fun populateDevices(devices: ArrayMap<String, Device?>) {
        val keySet = devices.keys
        if (keySet.isEmpty()) {
            return
        }
        // Over 999 keys the work is split into chunks, keeping each IN list within SQLite's 999
        // bound-parameter limit.
        if (devices.size > 999) {
            NetworkUtils.putAllInChunks(devices, ActionDispatcher(6, this))
            return
        }
        val stringBuilder = StringBuilder()
        stringBuilder
            .append(
                "SELECT `name`,`nickname`,`isCurrent`,`screenScale`,`screenSize`,`guid`," +
                    "`remoteId`,`serverChangeTag`,`created`,`lastSynced`,`lastUpdated`," +
                    "`isRemoved`,`isResend`,`isPhotoOnServerIsNewer`,`photoLastUpdated`," +
                    "`isPhotoStale`,`imageData` FROM `Device` WHERE `guid` IN ("
            )
        val size = keySet.size
        SharedHelpers.appendPlaceholders(size, stringBuilder)
        stringBuilder.append(")")
        val compileStatement = RoomSQLiteQuery.acquire(
            stringBuilder.toString(),
            size
        )
        // Parameters are 1-based and bound in key-set iteration order, one per placeholder.
        var i = 1
        for (key in keySet) {
            if (key == null) {
                compileStatement.bindNull(i)
            } else {
                compileStatement.bindString(i, key)
            }
            i++
        }
        val query = DbQueryUtil.query(
            database as BabyDatabase_Impl,
            compileStatement,
            false
        )
        try {
            val guidIndex = AppUtils.findColumnIndex(query, "guid")
            // If the result has no guid column, no rows can be matched to keys, so the map is left
            // unchanged.
            if (guidIndex == -1) {
                return
            }
            while (query.moveToNext()) {
                val guid = if (query.isNull(guidIndex)) null else query.getString(guidIndex)
                if (guid != null && devices.containsKey(guid)) {
                    // Positions 0 to 16 follow the SELECT column order. For example, 9 is
                    // lastSynced, stored in lastSynced.
                    val name = if (query.isNull(0)) null else query.getString(0)
                    val nickname = if (query.isNull(1)) null else query.getString(1)
                    val isCurrent = query.getInt(2) != 0
                    val screenScale = if (query.isNull(3)) null else query.getString(3)
                    val screenSize = if (query.isNull(4)) null else query.getString(4)
                    val syncedItem = Device(name, nickname, isCurrent, screenScale, screenSize)
                    syncedItem.setGuid(if (query.isNull(5)) null else query.getString(5))
                    syncedItem.remoteId = if (query.isNull(6)) null else query.getInt(6)
                    syncedItem.serverChangeTag = if (query.isNull(7)) null else query.getString(7)
                    syncedItem.created =
                        SharedHelpers.fromEpochMillis(if (query.isNull(8)) null else query.getLong(8))
                    syncedItem.lastSynced =
                        SharedHelpers.fromEpochMillis(if (query.isNull(9)) null else query.getLong(9))
                    syncedItem.lastUpdated =
                        SharedHelpers.fromEpochMillis(if (query.isNull(10)) null else query.getLong(10))
                    syncedItem.isRemoved = query.getInt(11) != 0
                    syncedItem.isResend = query.getInt(12) != 0
                    syncedItem.isPhotoOnServerIsNewer = query.getInt(13) != 0
                    syncedItem.photoLastUpdated =
                        SharedHelpers.fromEpochMillis(if (query.isNull(14)) null else query.getLong(14))
                    syncedItem.isPhotoStale = query.getInt(15) != 0
                    syncedItem.imageData = if (query.isNull(16)) null else query.getBlob(16)
                    devices.put(guid, syncedItem)
                }
            }
        } finally {
            query.close()
        }
    }

    @JvmField
    var database: Any? = null

    @JvmField
    var data: Any? = null

    @JvmField
    var delegate: Any? = null


    /**
     * Runs all inserts in one transaction.
     */
    fun insertRecords(vararg developmentalRecords: DevelopmentalRecord) {
        (database as BabyDatabase_Impl).assertNotSuspendingTransaction()
        (database as BabyDatabase_Impl).beginTransaction()
        // setTransactionSuccessful runs only after insert returns. If insert throws,
        // endTransaction rolls every record back.
        try {
            (delegate as RecordInserter).insert(*developmentalRecords)
            (database as BabyDatabase_Impl).setTransactionSuccessful()
        } finally {
            (database as BabyDatabase_Impl).endTransaction()
        }
    }

    /**
     * Returns null when no row matches. Removed rows (isRemoved = 1) are never returned.
     */
    fun getRecordByMilestone(sequence: Int): DevelopmentalRecord? {
        val statement =
            RoomSQLiteQuery.acquire(
                "SELECT * FROM DevelopmentalRecord WHERE milestoneId = ? AND isRemoved = 0",
                1
            )
        statement.bindLong(1, sequence.toLong())
        (database as BabyDatabase_Impl).assertNotSuspendingTransaction()
        val query =
            DbQueryUtil.query(
                database as BabyDatabase_Impl,
                statement,
                false
            )
        try {
            // Every column must exist, or getColumnIndexOrThrow throws before any row is read.
            val milestoneIdIndex = getColumnIndexOrThrow(query, "milestoneId")
            val childGuidIndex = getColumnIndexOrThrow(query, "childGUID")
            val deviceGuidIndex = getColumnIndexOrThrow(query, "deviceGUID")
            val dateIndex = getColumnIndexOrThrow(query, "date")
            val notesIndex = getColumnIndexOrThrow(query, "notes")
            val isPrimaryRecordIndex = getColumnIndexOrThrow(query, "isPrimaryRecord")
            val recordTypeIndex = getColumnIndexOrThrow(query, "recordType")
            val remoteStatusIndex = getColumnIndexOrThrow(query, "remoteStatus")
            val guidIndex = getColumnIndexOrThrow(query, "guid")
            val remoteIdIndex = getColumnIndexOrThrow(query, "remoteId")
            val serverChangeTagIndex = getColumnIndexOrThrow(query, "serverChangeTag")
            val createdIndex = getColumnIndexOrThrow(query, "created")
            val lastSyncedIndex = getColumnIndexOrThrow(query, "lastSynced")
            val lastUpdatedIndex = getColumnIndexOrThrow(query, "lastUpdated")
            val isRemovedIndex = getColumnIndexOrThrow(query, "isRemoved")
            val isResendIndex = getColumnIndexOrThrow(query, "isResend")
            val isPhotoOnServerIsNewerIndex = getColumnIndexOrThrow(
                query, "isPhotoOnServerIsNewer"
            )
            val photoLastUpdatedIndex = getColumnIndexOrThrow(query, "photoLastUpdated")
            val isPhotoStaleIndex = getColumnIndexOrThrow(query, "isPhotoStale")
            val imageDataIndex = getColumnIndexOrThrow(query, "imageData")
            var developmentalRecord: DevelopmentalRecord? = null
            // Only the first row is read, even if several records share the milestoneId.
            if (query.moveToFirst()) {
                developmentalRecord =
                    DevelopmentalRecord(
                        if (query.isNull(childGuidIndex)) null else query.getString(childGuidIndex),
                        if (query.isNull(deviceGuidIndex)) null else query.getString(deviceGuidIndex)
                    )
                developmentalRecord.sequence = query.getInt(milestoneIdIndex)
                developmentalRecord.date =
                    SharedHelpers.fromEpochMillis(if (query.isNull(dateIndex)) null else query.getLong(dateIndex))
                developmentalRecord.notes = if (query.isNull(notesIndex)) null else query.getString(notesIndex)
                developmentalRecord.isPrimaryRecord = query.getInt(isPrimaryRecordIndex) != 0
                developmentalRecord.recordType = query.getInt(recordTypeIndex)
                developmentalRecord.remoteStatus = query.getInt(remoteStatusIndex)
                developmentalRecord.setGuid(if (query.isNull(guidIndex)) null else query.getString(guidIndex))
                developmentalRecord.remoteId = if (query.isNull(remoteIdIndex)) null else query.getInt(remoteIdIndex)
                developmentalRecord.serverChangeTag =
                    if (query.isNull(serverChangeTagIndex)) null else query.getString(serverChangeTagIndex)
                developmentalRecord.created =
                    SharedHelpers.fromEpochMillis(if (query.isNull(createdIndex)) null else query.getLong(createdIndex))
                developmentalRecord.lastSynced =
                    SharedHelpers.fromEpochMillis(if (query.isNull(lastSyncedIndex)) null else query.getLong(lastSyncedIndex))
                developmentalRecord.lastUpdated =
                    SharedHelpers.fromEpochMillis(if (query.isNull(lastUpdatedIndex)) null else query.getLong(lastUpdatedIndex))
                developmentalRecord.isRemoved = query.getInt(isRemovedIndex) != 0
                developmentalRecord.isResend = query.getInt(isResendIndex) != 0
                developmentalRecord.isPhotoOnServerIsNewer = query.getInt(isPhotoOnServerIsNewerIndex) != 0
                developmentalRecord.photoLastUpdated =
                    SharedHelpers.fromEpochMillis(
                        if (query.isNull(photoLastUpdatedIndex)) null else query.getLong(photoLastUpdatedIndex)
                    )
                developmentalRecord.isPhotoStale = query.getInt(isPhotoStaleIndex) != 0
                developmentalRecord.imageData =
                    if (query.isNull(imageDataIndex)) null else query.getBlob(imageDataIndex)
            }
            return developmentalRecord
        } finally {
            // Closing the cursor and releasing the statement happen on every path, including a
            // failed column lookup.
            query.close()
            statement.release()
        }
    }

    /**
     * Emits the current child's non-removed records for the given milestones, newest date first.
     */
    fun observeRecordsByMilestones(
        list: List<Int?>
    ): Flow<*> {
        val stringBuilder = StringBuilder()
        stringBuilder
            .append(
                "\n        SELECT DevelopmentalRecord.* \n        FROM DevelopmentalRecord \n        INNER JOIN Child ON DevelopmentalRecord.childGUID = Child.guid\n        WHERE Child.isCurrent = 1\n        AND DevelopmentalRecord.isRemoved = 0  \n        AND milestoneId IN ("
            )
        val size = list.size
        SharedHelpers.appendPlaceholders(size, stringBuilder)
        stringBuilder.append(")")
        stringBuilder.append("\n")
        stringBuilder.append("        ORDER BY date DESC")
        stringBuilder.append("\n")
        stringBuilder.append("        ")
        val compileStatement =
            RoomSQLiteQuery.acquire(
                stringBuilder.toString(),
                size
            )
        // A null milestone is bound as SQL NULL, and IN never matches NULL.
        var i = 1
        for (num in list) {
            if (num == null) {
                compileStatement.bindNull(i)
            } else {
                compileStatement.bindLong(i, num.toLong())
            }
            i++
        }
        // The flow queries again whenever DevelopmentalRecord or Child changes, because both
        // tables are in the query.
        val callable = MilestoneQueryCallable(this, compileStatement, 2)
        return NetworkUtils.createFlow(
            database as BabyDatabase_Impl,
            true, arrayOf("DevelopmentalRecord", "Child"),
            callable
        )
    }
}
