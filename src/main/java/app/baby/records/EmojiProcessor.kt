/*
 * Finds emoji sequences in text by walking an EmojiNode trie one code point at a time, and hands
 * each match to an EmojiCallback. A match is skipped when the paint can already draw it, unless
 * replaceAll is set. The glyph check is cached in the emoji's flags. A separate static helper
 * deletes a whole emoji span in one keypress. The data and delegate fields must hold a
 * ReminderHelper and a PaintGlyphChecker before processEmoji runs.
 */
package app.baby.records

import android.text.Editable
import android.text.Selection
import android.view.KeyEvent
import app.database.ReminderHelper
import app.emoji.Emoji
import app.emoji.EmojiCallback
import app.emoji.EmojiMatcher
import app.emoji.EmojiNode
import app.emoji.PaintGlyphChecker
import app.emoji.SpanRange
import app.graphics.GlyphChecker
import java.nio.ByteBuffer

/** The emoji span processing that had been merged into DevelopmentalRecordDao. */
class EmojiProcessor {
    @JvmField
    var database: Any? = null

    @JvmField
    var data: Any? = null

    @JvmField
    var delegate: Any? = null

    companion object {
        /**
         * Works only with a collapsed cursor and no modifier keys. With a span over 3..5 and the
         * cursor at 5, backspace matches spanEnd and deletes 3..5. Forward delete at 3, or either
         * key at 4, does the same. It returns false when nothing was deleted.
         */
        @JvmStatic
        fun handleBackspaceSpan(editable: Editable, keyEvent: KeyEvent, forwardDelete: Boolean): Boolean {
            if (keyEvent.hasNoModifiers()) {
                val selectionStart = Selection.getSelectionStart(editable)
                val selectionEnd = Selection.getSelectionEnd(editable)
                if (selectionStart != -1 && selectionEnd != -1 && selectionStart == selectionEnd) {
                    val spans = editable.getSpans(selectionStart, selectionEnd, SpanRange::class.java)
                    if (!spans.isNullOrEmpty()) {
                        for (span in spans) {
                            val spanStart = editable.getSpanStart(span)
                            val spanEnd = editable.getSpanEnd(span)
                            if ((forwardDelete && spanStart == selectionStart) ||
                                (!forwardDelete && spanEnd == selectionStart) ||
                                (selectionStart > spanStart && selectionStart < spanEnd)
                            ) {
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
     * Returns true only when the paint has a glyph for text from start to end. After the first
     * check, later calls read the cached low bits and build no string; bit 0x4 survives the
     * rewrite.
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

            if (PaintGlyphChecker.threadLocalBuilder.get() == null) {
                PaintGlyphChecker.threadLocalBuilder.set(StringBuilder())
            }

            // The per-thread builder is reused, so it is cleared before the code units are copied
            // in.
            val stringBuilder = PaintGlyphChecker.threadLocalBuilder.get() as StringBuilder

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
            val preserved = emoji.flags and 0x4
            emoji.flags = if (hasGlyph) preserved or 2 else preserved or 1
        }
        return (emoji.flags and 0x3) == 2
    }

    /**
     * Emits at most maxEmojiCount matches and stops early once onMatch returns false. start must
     * be a valid index, since the first code point is read before any bounds check.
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
        // codePoint always holds the code point at index while index is below end.
        var codePoint = Character.codePointAt(text, index)
        var keepGoing = true
        var emojiCount = 0
        outer@ while (true) {
            val matchStart = index
            while (index < end && emojiCount < maxEmojiCount && keepGoing) {
                val children = matcher.node.children
                val child = if (children == null) null else children.get(codePoint) as EmojiNode?
                // 1: restart after the first code point, 2: consume the code point, 3: emit the matched emoji
                val action: Int
                // Outside a match, a code point with no child in the trie gives up at once. A code
                // point with a child opens a match of length 1.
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
                    matcher.reset()
                    action = 1
                } else if (codePoint != 65039) {
                    val node = matcher.node
                    if (node.emoji != null) {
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
                    action = 2
                }
                matcher.lastCodePoint = codePoint
                when (action) {
                    1 -> {
                        // Resumes one code point after where the failed match began, so every
                        // start position is tried once.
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
                    // index still points at the code point that ended the match, so the next outer
                    // pass starts its match there.
                    3 -> {
                        if (!replaceAll && validateBackspaceFromNode(text, matchStart, index, matcher.matchedNode.emoji)) {
                            continue@outer
                        }
                        keepGoing = callback.onMatch(text, matchStart, index, matcher.matchedNode.emoji)
                        emojiCount++
                        continue@outer
                    }
                }
            }
            // A match still open when the loop stopped is emitted under the same rules as action
            // 3.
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
            return callback.result()
        }
    }
}
