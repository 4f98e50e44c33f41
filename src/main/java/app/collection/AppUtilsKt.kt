/*
 * Gathers standalone helpers for the app: feeding and medication records turned into display
 * values, a textual date parser, character scanners for link syntax, small collection and
 * coroutine-context utilities, and Compose dialogs and chart state. Most functions keep no state
 * of their own and can be called in any order. The date parser relies on dateCharacterOffset to
 * split its input into tokens. The three link scanners share isEscapable to decide when a
 * backslash and the next character form a pair. Both binary searches call rangeCheck before they
 * touch the list. The two dialogs wrap AlertDialog and pass their callbacks through to shown child
 * composables.
 */
package app.collection

import agenda.MedicationRecordUiState
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import app.appointment.AppointmentEditForm
import app.appointment.AppointmentEditViewModel
import app.baby.feeding.FeedingRecord
import app.baby.feeding.FeedingType
import app.baby.records.MedicationRecordWithDevice
import app.baby.records.Milestone
import app.baby.records.MilestoneRecord
import app.baby.records.MilestoneSummary
import app.baby.records.RangeStatus
import app.baby.ui.ChildUiState
import app.alarm.ui.HeightInputField
import app.alarm.ui.PaddedActionContent2
import app.chart.PointStyle
import app.chart.currentChartStyle
import app.database.Child
import app.database.Gender
import app.theme.BothSidesFeedColor
import app.theme.BottleFeedColor
import app.theme.BreastFeedColor
import app.theme.LeftSideFeedColor
import app.theme.RightSideFeedColor
import app.theme.SolidFeedColor
import app.timepicker.ActionHandler
import app.ui.screens3.PaddedContent
import app.util.buildTimeRange
import app.util.dosageUnitOf
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit
import java.util.Calendar
import java.util.Collections
import java.util.GregorianCalendar
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlin.math.max
import kotlin.math.min
import kotlin.random.Random
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Treats a single element as a whole context: a lookup succeeds only when the requested key is the
 * element's own key.
 */
fun findElementByKey(h: CoroutineContext.Element, key: CoroutineContext.Key<*>): CoroutineContext.Element? =
    if (h.key == key) h else null

/**
 * An empty list gives -1.
 */
fun lastIndex(list: List<*>): Int = list.size - 1

/**
 * Builds a drawable range for one feeding record, clipped by buildTimeRange to the
 * minTime..maxTime window.
 */
fun getPatternRange(
    r: FeedingRecord,
    minTime: LocalDateTime,
    maxTime: LocalDateTime,
    color: Color?
): Any? {
    // An explicit color wins. Otherwise the record's fields decide, tested in this order: any
    // solid amount means solid feeding, whatever else is set.
    val rangeColor = color ?: when {
        r.solidAmount != null -> SolidFeedColor
        // With no bottle time and no side durations, the accumulated side values choose the color.
        // For example, leftAccum and rightAccum both set gives BothSidesFeedColor, and neither set
        // gives BreastFeedColor.
        r.bottleTime == null && r.leftDuration == null && r.rightDuration == null -> when {
            r.leftAccum != null && r.rightAccum != null -> BothSidesFeedColor
            r.leftAccum != null -> LeftSideFeedColor
            r.rightAccum != null -> RightSideFeedColor
            else -> BreastFeedColor
        }

        else -> BottleFeedColor
    }
    val start = r.startTime
    // The end is the start plus getTotalDuration in whole seconds. A null start leaves the end
    // null as well, through the safe call.
    return buildTimeRange(
        start,
        start?.plusSeconds(getTotalDuration(r).toLong()),
        minTime,
        maxTime,
        rangeColor
    )
}


/**
 * Maps a joined medication row to UI state. A missing record date falls back to the current time
 * for both the date and the date-time fields, and a missing device name shows as "N/A".
 */
fun toChildItem(item: MedicationRecordWithDevice) =
    MedicationRecordUiState(
        item.record.guid,
        (item.record.date ?: LocalDateTime.now()).toLocalDate(),
        (item.record.date ?: LocalDateTime.now()),
        (item.device.name ?: "N/A"),
        item.record.notes,
        item.record.description,
        item.record.dosageAmount,
        dosageUnitOf(item.record.dosageUnit)
    )

/**
 * Character.isWhitespace leaves out no-break spaces, while isSpaceChar includes them, so the two
 * checks together accept both kinds.
 */
fun isWhitespaceChar(c: Char): Boolean = Character.isWhitespace(c) || Character.isSpaceChar(c)

/**
 * The returned list is fixed at one element, so calling set or add on it throws.
 */
fun <T> singletonListOf(
    element: T
): List<T> = Collections.singletonList(element)


/**
 * Removing the element's own key leaves an empty context. Any other key leaves the element
 * unchanged.
 */
fun minusKeyElement(h: CoroutineContext.Element, key: CoroutineContext.Key<*>): CoroutineContext =
    if (h.key == key) EmptyCoroutineContext else h

/**
 * An empty vararg skips the copy. Otherwise asList wraps the array and ArrayList copies it, so
 * later writes to the array do not reach the list.
 */
fun <T> newMutableList(
    vararg elements: T
): ArrayList<T> = if (elements.isEmpty()) ArrayList() else ArrayList(elements.asList())

/**
 * Returns a uniformly random value from an inclusive range, avoiding overflow at the Long bounds.
 */
fun randomInRange(range: LongRange): Long {
    if (range.isEmpty()) {
        throw IllegalArgumentException("Cannot get random in empty range: $range")
    }
    val last = range.last
    val first = range.first
    // nextLong takes an exclusive upper bound, so last + 1 is used. That is only valid while last
    // is below MAX_VALUE.
    return if (last < Long.MAX_VALUE) {
        Random.nextLong(first, last + 1)
    } else if (first > Long.MIN_VALUE) {
        Random.nextLong(first - 1, last) + 1
    } else {
        // Only the full Long range reaches this branch, so any long value is acceptable.
        Random.nextLong()
    }
}

/**
 * Lists of two or more elements are returned as the same instance, not copied. Smaller ones are
 * swapped for compact read-only forms.
 */
fun <T> optimizeReadOnlyList(list: List<T>): List<T> = when (list.size) {
    0 -> emptyList()
    1 -> singletonListOf(list[0])
    else -> list
}

/**
 * Parses a date in s up to limit into epoch milliseconds. The input is read as tokens split on
 * non-date characters. Each token is tried against the patterns in the order time, day, month,
 * year, and each field is filled only by its first match.
 */
fun parseExpires(limit: Int, s: String): Long {
    var pos = dateCharacterOffset(s, 0, limit, false)
    val matcher = e6.l_2.m.matcher(s)
    var year = -1
    var hour = -1
    var dayOfMonth = -1
    var month = -1
    var minute = -1
    var second = -1
    // Each step finds the token's end with an inverted scan, matches only that region, then skips
    // the delimiters after it.
    while (pos < limit) {
        val end = dateCharacterOffset(s, pos + 1, limit, true)
        matcher.region(pos, end)
        if (hour == -1 && matcher.usePattern(e6.l_2.m).matches()) {
            hour = matcher.group(1).toInt()
            minute = matcher.group(2).toInt()
            second = matcher.group(3).toInt()
        } else if (dayOfMonth == -1 && matcher.usePattern(e6.l_2.l).matches()) {
            dayOfMonth = matcher.group(1).toInt()
        } else if (month == -1 && matcher.usePattern(e6.l_2.k).matches()) {
            val monthString = matcher.group(1).lowercase(Locale.US)
            // month names are listed four characters apart in the pattern
            month = e6.l_2.k.pattern().indexOf(monthString) / 4
        } else if (year == -1 && matcher.usePattern(e6.l_2.j).matches()) {
            year = matcher.group(1).toInt()
        }
        pos = dateCharacterOffset(s, end + 1, limit, false)
    }
    // Two-digit years are widened: 95 becomes 1995 and 12 becomes 2012. Four-digit years pass
    // through unchanged.
    if (year in 70..99) year += 1900
    if (year in 0..69) year += 2000
    // Each require throws IllegalArgumentException when a field is missing or out of range. A -1
    // left from no match therefore fails here.
    require(year >= 1601)
    require(month != -1)
    require(dayOfMonth in 1..31)
    require(hour in 0..23)
    require(minute in 0..59)
    require(second in 0..59)
    val calendar = GregorianCalendar(f6.b_2.d)
    // The calendar is non-lenient, so an impossible date such as day 31 in a 30-day month throws
    // when timeInMillis is read, instead of rolling over.
    calendar.isLenient = false
    calendar.set(Calendar.YEAR, year)
    calendar.set(Calendar.MONTH, month - 1)
    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
    calendar.set(Calendar.HOUR_OF_DAY, hour)
    calendar.set(Calendar.MINUTE, minute)
    calendar.set(Calendar.SECOND, second)
    calendar.set(Calendar.MILLISECOND, 0)
    return calendar.timeInMillis
}

/**
 * The comparison is case-sensitive, so only the exact uppercase GET and HEAD are refused.
 */
fun permitsRequestBody(method: String): Boolean = !(method == "GET" || method == "HEAD")

/**
 * Adding to an empty context gives back the element itself. Otherwise the context is folded onto
 * the element with the t5.b_2.k operation.
 */
fun plusContext(
    h: CoroutineContext.Element,
    context: CoroutineContext
): CoroutineContext = if (context === EmptyCoroutineContext) h else context.fold(h, t5.b_2.k)


/**
 * Checks a range that always starts at index 0. A negative toIndex is an argument error. toIndex
 * equal to size is allowed, which means the whole list.
 */
fun rangeCheck(size: Int, toIndex: Int) {
    if (toIndex < 0) {
        throw IllegalArgumentException("fromIndex (0) is greater than toIndex ($toIndex).")
    }
    if (toIndex > size) {
        throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
    }
}

/**
 * Covers exactly the ASCII punctuation characters, in four contiguous code ranges.
 */
private fun isEscapable(c: Char): Boolean =
    c in '!'..'/' || c in ':'..'@' || c in '['..'`' || c in '{'..'~'

/**
 * Reports whether the characters from scanner.k() form a link destination. The angle-bracket form
 * succeeds only on '>'. It fails on a newline, another '<', or running out of input.
 */
fun scanLinkDestination(scanner: M6.i_2): Boolean {
    if (!scanner.e()) return false
    if (scanner.i('<')) {
        while (scanner.e()) {
            when (scanner.k()) {
                '\n', '<' -> return false
                '>' -> {
                    scanner.h()
                    return true
                }

                '\\' -> {
                    scanner.h()
                    if (isEscapable(scanner.k())) scanner.h()
                }

                else -> scanner.h()
            }
        }
        return false
    }
    // In the bare form, parentheses must nest. A ')' at depth zero ends the destination
    // successfully, even before any character has been taken.
    var parens = 0
    var empty = true
    while (scanner.e()) {
        val c = scanner.k()
        when (c) {
            ' ' -> return !empty
            '\\' -> {
                scanner.h()
                if (isEscapable(scanner.k())) scanner.h()
            }

            '(' -> {
                parens++
                // limit nesting depth of parentheses
                if (parens > 32) return false
                scanner.h()
            }

            ')' -> {
                if (parens == 0) return true
                parens--
                scanner.h()
            }

            else -> {
                if (Character.isISOControl(c)) return !empty
                scanner.h()
            }
        }
        empty = false
    }
    return true
}

/**
 * Label content succeeds on an unescaped ']' or at end of input. An unescaped '[' fails, so labels
 * cannot nest.
 */
fun scanLinkLabelContent(scanner: M6.i_2): Boolean {
    while (scanner.e()) {
        when (scanner.k()) {
            '\\' -> {
                scanner.h()
                if (isEscapable(scanner.k())) scanner.h()
            }

            ']' -> return true
            '[' -> return false
            else -> scanner.h()
        }
    }
    return true
}

/**
 * Title content ends at the given delimiter. When the delimiter is ')', an unescaped '(' fails the
 * title. A backslash followed by punctuation is taken as a pair, so an escaped delimiter does not
 * end it.
 */
fun scanLinkTitleContent(scanner: M6.i_2, endDelimiter: Char): Boolean {
    while (scanner.e()) {
        val c = scanner.k()
        if (c == '\\') {
            scanner.h()
            if (isEscapable(scanner.k())) scanner.h()
        } else if (c == endDelimiter) {
            return true
        } else if (endDelimiter == ')' && c == '(') {
            return false
        } else {
            scanner.h()
        }
    }
    return true
}

/**
 * Shows a dialog whose title comes from the string resource id in mode. The content callback
 * serves as both the dismiss action and the cancel button. onSelect is passed as onHeightChange
 * and onChange as onGetHeight.
 */
@Composable
fun KeyboardAwareContent(
    mode: Int,
    handler: ActionHandler,
    enabled: Boolean,
    onChange: (String) -> Unit,
    onSelect: (String) -> Unit,
    content: () -> Unit,
    onSave: (String) -> Unit
) {
    // The controller may be null when no software keyboard is available. It is handed on as is.
    val keyboard = LocalSoftwareKeyboardController.current
    AlertDialog(
        onDismissRequest = content,
        confirmButton = {
            PaddedActionContent2(
                onAction = onSave,
                handler = handler,
            )
        },
        dismissButton = {
            TextButton(onClick = content) {
                Text(text = stringResource(android.R.string.cancel))
            }
        },
        title = {
            Text(text = stringResource(mode))
        },
        text = {
            HeightInputField(
                showKeyboard = enabled,
                focusManager = handler,
                keyboardController = keyboard,
                onHeightChange = onSelect,
                onGetHeight = onChange
            )
        }
    )
}


/**
 * Collects the view model's uiState, so every new state recomposes the form. onChange handles both
 * dismissal and cancel, and onGet is passed to the confirm content as onNext.
 */
@Composable
fun ShowChartContent(
    viewModel: AppointmentEditViewModel,
    onChange: () -> Unit,
    onGet: () -> Unit,
) {
    val state by viewModel.uiState.collectAsState()
    AlertDialog(
        onDismissRequest = onChange,
        confirmButton = {
            PaddedContent(
                viewModel = viewModel,
                onNext = onGet
            )
        },
        dismissButton = {
            TextButton(onClick = onChange) {
                Text(text = stringResource(android.R.string.cancel))
            }
        },
        title = {
            Text(text = stringResource(android.R.string.dialog_alert_title))
        },
        text = {
            AppointmentEditForm(
                uiState = state,
                viewModel = viewModel
            )
        },
    )
}

/**
 * Returns Nothing, so callers can use it where an index computation would overflow.
 */
fun throwIndexOverflow(): Nothing = throw ArithmeticException("Index overflow has happened.")

/**
 * The pool size is processors minus one, clamped to 2..4. For example, 8 cores give min(7, 4) = 4
 * threads, and 2 cores give max(2, 1) = 2 threads.
 */
fun createDefaultExecutor(isTaskExecutor: Boolean): ExecutorService {
    val factory = q1.b_2(isTaskExecutor)
    return Executors.newFixedThreadPool(
        max(2, min(Runtime.getRuntime().availableProcessors() - 1, 4)),
        factory
    )
}

/**
 * Converts one character to title case under a locale.
 */
fun titlecaseChar(c: Char, locale: Locale): String {
    val uppercase = c.toString().uppercase(locale)
    // When the uppercase form expands, such as 'ß' to "SS", the first letter is kept and the rest
    // lowercased, giving "Ss". The single excepted character keeps its full uppercase form.
    if (uppercase.length > 1) {
        if (c != '\u0149') {
            return uppercase[0] + uppercase.substring(1).lowercase(Locale.ROOT)
        }
    } else {
        // If the locale maps the character the same way as the root locale, Character.toTitleCase
        // is used, which handles digraph letters. Otherwise the locale-specific uppercase is kept,
        // such as the Turkish dotted capital I.
        if (uppercase == c.toString().uppercase(Locale.ROOT)) {
            return Character.toTitleCase(c).toString()
        }
    }
    return uppercase
}

fun logTaskEvent(task: h6.a_2, queue: h6.c_2, message: String) {
    // The message is left-aligned and padded to 22 characters so that the task column lines up in
    // the fine-level log.
    h6.d_2.j.fine("${queue.b} ${String.format("%-22s", message)}: ${task.a}")
}

/**
 * Lists of two or more elements are copied before being wrapped, so later changes to items are not
 * visible through the result.
 */
fun <T> toUnmodifiableList(
    items: List<T>
): List<T> = when (items.size) {
    0 -> emptyList()
    1 -> Collections.singletonList(items.first())
    else -> Collections.unmodifiableList(ArrayList(items))
}

fun addBackPressedCallback(dispatcher: b.y_2, owner: b.o_2, onBackPressed: (Any) -> Unit) {
    dispatcher.a(owner, I0.k_2(onBackPressed))
}

/**
 * The copy is a LinkedHashMap, so the result keeps the input's iteration order.
 */
fun <K, V> toUnmodifiableMap(
    items: Map<K, V>
): Map<K, V> = when (items.size) {
    0 -> emptyMap()
    1 -> items.entries.first().let { Collections.singletonMap(it.key, it.value) }
    else -> Collections.unmodifiableMap(LinkedHashMap(items))
}

fun <T> newArrayList(vararg elements: T): ArrayList<T> =
    if (elements.isEmpty()) ArrayList() else ArrayList(elements.asList())

/**
 * Suspends the producer until its channel closes, then runs block. Block also runs if the wait is
 * cancelled, because it sits in finally.
 */
suspend fun awaitProducerClose(scope: ProducerScope<*>, block: () -> Unit) {
    // Only the producer coroutine itself may wait. Its Job must be the scope object.
    check(coroutineContext[Job] === scope) { "awaitClose() can only be invoked from the producer context" }
    try {
        // A channel accepts only one invokeOnClose handler, so a second registration on the same
        // scope throws.
        suspendCancellableCoroutine<Unit> { continuation ->
            scope.invokeOnClose { continuation.resume(Unit) }
        }
    } finally {
        block()
    }
}

/**
 * Searches indices 0 until toIndex. The comparison must return negative for elements before the
 * target, and the list must be ordered consistently with it.
 */
fun <T> binarySearchBy(list: List<T>, toIndex: Int, comparison: (T) -> Int): Int {
    rangeCheck(list.size, toIndex)
    var low = 0
    var high = toIndex - 1
    while (low <= high) {
        // The unsigned shift halves the sum without the overflow a signed division could give for
        // very large indices.
        val mid = (low + high).ushr(1)
        val cmp = comparison(list[mid])
        if (cmp < 0) {
            low = mid + 1
        } else if (cmp > 0) {
            high = mid - 1
        } else {
            return mid
        }
    }
    // A miss encodes the insertion point. For example, searching [1, 3, 5] for 4 ends with low = 2
    // and returns -3.
    return -(low + 1)
}

/**
 * Searches the whole list. compareValues orders null before every non-null value, so nulls must
 * sit at the front.
 */
fun <T : Comparable<T>> binarySearchOf(list: List<T?>, element: T?): Int {
    val size = list.size
    rangeCheck(list.size, size)
    var low = 0
    var high = size - 1
    while (low <= high) {
        val mid = (low + high).ushr(1)
        val cmp = compareValues(list[mid], element)
        if (cmp < 0) {
            low = mid + 1
        } else if (cmp > 0) {
            high = mid - 1
        } else {
            return mid
        }
    }
    return -(low + 1)
}

/**
 * Returns the same builder only when its field j is positive. Otherwise the shared r5.b_2.l
 * instance is returned in its place.
 */
fun buildListFrom(builder: r5.b_2): r5.b_2 {
    builder.k()
    builder.k = true
    return if (builder.j > 0) builder else r5.b_2.l
}


/**
 * Accepts radices 2 through 36 inclusive.
 */
fun checkRadix(radix: Int) {
    if (2 > radix || radix >= 37) {
        throw IllegalArgumentException("radix $radix was not in valid range ${IntRange(2, 36)}")
    }
}

/**
 * Closes a resource after a block, whether the block finished normally or threw.
 */
fun closeFinally(closeable: Closeable?, cause: Throwable?) {
    if (closeable != null) {
        // With no earlier failure, an exception from close propagates unchanged.
        if (cause == null) {
            closeable.close()
            return
        }
        // With an earlier failure, a close exception is attached as suppressed, so the original
        // cause is not hidden.
        try {
            closeable.close()
        } catch (closeException: Throwable) {
            cause.addSuppressed(closeException)
        }
    }
}

/**
 * Keeps one ChartState per call site across recompositions.
 */
@Composable
fun rememberChartState(
    items: List<ChartPointModel>,
    pointStyle: PointStyle = currentChartStyle().line.pointStyle,
): ChartState {
    val line = currentChartStyle().line
    val state = remember { ChartState() }
    // Every recomposition overwrites the inputs and clears the cache, so cached drawing data never
    // outlives the values it was built from.
    state.items = items
    state.color = line.color
    state.thickness = line.thickness
    state.pointStyle = pointStyle
    state.cache = null
    return state
}

fun createListBuilder(): r5.b_2 = r5.b_2(10)

/**
 * A blank name, whether empty or only whitespace, is refused.
 */
fun <T> roomDatabaseBuilder(context: Context, klass: Class<T>, name: String) =
    if (name.isBlank()) {
        throw IllegalArgumentException("Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder")
    } else {
        V0.p_2(context, klass, name)
    }

/**
 * Scans [pos, limit) and returns the first index whose character is a date character, or with
 * invert the first that is not. Date characters are digits, letters, ':', control characters other
 * than tab, and anything from DEL upward. Returns limit when none is found.
 */
fun dateCharacterOffset(input: String, pos: Int, limit: Int, invert: Boolean): Int {
    for (i in pos until limit) {
        val c = input[i]
        val dateCharacter = (c < ' ' && c != '\t' || c >= '\u007f' ||
                c in '0'..'9' || c in 'a'..'z' || c in 'A'..'Z' || c == ':')
        if (dateCharacter == !invert) return i
    }
    return limit
}

// Compares default values, ignoring one pair of parentheses wrapping the whole value
fun defaultValueEquals(current: String, other: String?): Boolean {
    // Example: current "(0)" and other "0" pass the loop because the first parenthesis closes at
    // the last index. The trimmed inner text "0" then matches.
    if (current == other) return true
    if (current.isNotEmpty()) {
        var openParens = 0
        for ((index, c) in current.withIndex()) {
            if (index == 0 && c != '(') return false
            if (c == '(') {
                openParens++
            } else if (c == ')') {
                openParens--
                if (openParens == 0 && index != current.length - 1) return false
            }
        }
        if (openParens == 0) {
            // Only one layer is removed, so "((0))" against "0" compares "(0)" and fails.
            return current.substring(1, current.length - 1).trim() == other
        }
        return false
    }
    return false
}

/**
 * The second test catches pairs whose uppercase forms differ but whose lowercase forms agree.
 */
fun charsEqual(c: Char, other: Char, ignoreCase: Boolean): Boolean {
    if (c == other) return true
    if (!ignoreCase) return false
    val thisUpper = Character.toUpperCase(c)
    val otherUpper = Character.toUpperCase(other)
    return thisUpper == otherUpper || Character.toLowerCase(thisUpper) == Character.toLowerCase(otherUpper)
}

fun <R> foldElement(
    h: CoroutineContext.Element,
    initial: R,
    operation: (R, CoroutineContext.Element) -> R
): R = operation(initial, h)

/**
 * Rounds to the nearest µs, ms or s, with halves rounded away from zero. The thresholds move to
 * the next unit once rounding would reach 1000. For example, 999_499 ns gives "999 µs", and
 * 1_499_999 ns gives (1_499_999 + 500_000) / 1_000_000 = 1 ms.
 */
fun formatDuration(ns: Long): String {
    val s = when {
        // Negative values subtract the half-unit, because integer division truncates toward zero.
        // For example, -1_500 ns gives (-1_500 - 500) / 1000 = -2 µs.
        ns <= -999_500_000 -> "${(ns - 500_000_000) / 1_000_000_000} s "
        ns <= -999_500 -> "${(ns - 500_000) / 1_000_000} ms"
        ns <= 0 -> "${(ns - 500) / 1000} \u00b5s"
        ns < 999_500 -> "${(ns + 500) / 1000} \u00b5s"
        ns < 999_500_000 -> "${(ns + 500_000) / 1_000_000} ms"
        else -> "${(ns + 500_000_000) / 1_000_000_000} s "
    }
    // The "s " unit carries a trailing space to match the two-character units. All results are
    // right-aligned to width 6.
    return String.format("%6s", s)
}
