/*
 * Gathers standalone helpers for several layers of an Android app: HTTP header and host parsing,
 * Parcel writing, theme and easing resolution, Compose state, WorkManager and Room access,
 * duration formatting and building record UI states. Some helpers form small call chains.
 * canonicalizeHost hands IPv6 literals to parseIpv6Address and prints the bytes back in compressed
 * form. resolveMotionEasing uses matchesCallSyntax to choose a format and parseControlPoint for
 * bezier values, and encodeProtocols builds on filterProtocolNames. The Parcel writers frame each
 * value between beginObjectHeader and finishObjectHeader, which must be called in that order with
 * the token the first returns. The only cached state is the transaction dispatcher that
 * withTransaction stores in the database's backingFieldMap.
 */
package app.coroutine

import android.animation.TimeInterpolator
import android.content.Context
import android.database.Cursor
import android.graphics.Color
import android.graphics.Path
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.util.TypedValue
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.Interpolator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.work.impl.WorkDatabase
import app.alarm.ui.DismissActionContent
import app.alarm.ui.PaddedActionContent
import app.anchor.AnchorAlignment
import app.anchor.AnchorDefaults
import app.animation.Interpolation
import app.animation2.AnimationHelper
import app.baby.feeding.FeedingRecordWithDevice
import app.baby.feeding.FoodReaction
import app.baby.feeding.PumpingRecordWithDevice
import app.baby.records.GrowthRecordWithDevice
import app.baby.records.ImmunizationRecordWithDevice
import app.baby.viewmodel.SortComparator
import app.age.Age
import app.collection.CollectionUtils
import app.collections.ArrayMap
import app.compat.BundleCompatApi
import app.compose.QueryFlow
import app.core2.CacheControl
import app.core2.Headers
import app.core2.Protocol
import app.counting.CountedValue
import app.database.FlowQueryBlock
import app.database.LocalDatabase
import androidx.room.RoomSQLiteQuery
import app.database.TransactionContext
import app.error.GrowthChartCalculator
import feeding.FeedingRecordUiState
import app.growth.GrowthRecordUIState
import app.http.HttpUtil
import app.immunization.ImmunizationRecordUiState
import app.io.DataBuffer
import app.layout.HeightClass
import app.layout.ScreenSizeClass
import app.layout.WidthClass
import app.pumping.PumpingRecordUIState
import app.records.RecordChecks
import app.resources.ResourceColors
import app.result.ParcelResult
import app.scope.ScaffoldComposable
import app.scroll.RefreshDefaults
import app.scroll.RefreshState
import app.scroll2.ScrollAnimationHandler
import app.sync.SyncHolder
import app.text.ZeroPad
import app.theme.AttributeHelper
import app.time.TimeSpans
import app.timepicker.DateFieldState
import app.ui.ChartInsets
import app.ui.ColorMath
import app.ui.PathNode
import app.ui.datetime.DateFieldContent
import app.ui.datetime.DateFieldTitle
import app.work.QueryUtil
import app.work.WorkContinuation
import app.workconfig.WorkConfiguration
import java.net.IDN
import java.net.InetAddress
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Arrays
import java.util.Locale
import java.util.concurrent.Callable
import java.util.regex.Pattern
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext

/** The app's shared helpers of this file, called as NetworkUtils.x (imported members elsewhere). */
object NetworkUtils {

/**
 * True when the string has the call form name(...): it must start with the name and an opening
 * parenthesis and end with a closing one. So "path(M0 0)" matches "path", while "path" alone or
 * "path(x" does not; resolveMotionEasing relies on this to pick the easing format.
 */
fun String.matchesCallSyntax(name: String): Boolean {
    return startsWith("$name(") && endsWith(")")
}

/**
 * Scales the existing color's own alpha by alphaValue before compositing over the background, e.g.
 * alpha 200 with alphaValue 0.5 rounds to 100; the RGB channels of existingColor reach the
 * composite unchanged.
 */
fun blendColorWithAlpha(backgroundColor: Int, existingColor: Int, alphaValue: Float): Int {
    // Apply the desired alpha level to the color
    val newColor: Int = ColorMath.setAlpha(existingColor, Math.round(Color.alpha(existingColor) * alphaValue))
    // Blend with background and return
    return ColorMath.compositeColors(newColor, backgroundColor)
}

fun parseCacheControl(headers: Headers): CacheControl {
    var noCache = false
    var noStore = false
    // -1 marks a numeric directive as absent; the boolean flags stay false unless their directive
    // appears.
    var maxAgeSeconds = -1
    var sMaxAgeSeconds = -1
    var isPrivate = false
    var isPublic = false
    var mustRevalidate = false
    var maxStaleSeconds = -1
    var minFreshSeconds = -1
    var onlyIfCached = false
    var noTransform = false
    var immutable = false

    var canUseHeaderValue = true
    var headerValue: String? = null

    var i = 0
    val size: Int = headers.size
    while (i < size) {
        val fieldName: String = headers.name(i)
        val value: String = headers.value(i)

        if (fieldName.equals("Cache-Control", ignoreCase = true)) {
            if (headerValue != null) {
                // Multiple cache-control headers means we can't use the raw value.
                canUseHeaderValue = false
            } else {
                headerValue = value
            }
        } else if (fieldName.equals("Pragma", ignoreCase = true)) {
            canUseHeaderValue = false
        } else {
            i++
            continue
        }

        var pos = 0
        val len: Int = value.length
        // Walks the header value one directive at a time. For "max-age=60, no-cache" the first
        // pass reads directive "max-age" with parameter "60" and stops on the comma. The next pass
        // sees an empty directive at that comma, which matches nothing, and the third reads
        // "no-cache" with a null parameter.
        while (pos < len) {
            val tokenStart: Int = pos
            // Find the end of the directive name.
            while (pos < len && value[pos] !in "=,;") {
                pos++
            }
            val directive: String = value.substring(tokenStart, pos).trim()
            var parameter: String?

            if (pos == len || value[pos] == ',' || value[pos] == ';') {
                // At the end of the value this moves pos one past len, which still ends the loop.
                pos++ // consume ',' or ';' (if necessary)
                parameter = null
            } else {
                pos++ // consume '='
                // Skip spaces and tabs.
                while (pos < len && (value[pos] == ' ' || value[pos] == '\t')) {
                    pos++
                }

                // quoted string
                if (pos < len && value[pos] == '\"') {
                    pos++ // consume '"' open quote
                    val parameterStart: Int = pos
                    // Quoted parameters may contain commas or semicolons, so the value runs to the
                    // next double quote rather than to the next separator.
                    pos = value.indexOf('"', pos)
                    parameter = value.substring(parameterStart, pos)
                    pos++ // consume '"' close quote

                    // unquoted string
                } else {
                    val parameterStart: Int = pos
                    // An unquoted parameter ends at the next comma or semicolon and is trimmed,
                    // leaving pos on that separator for the next pass.
                    while (pos < len && value[pos] !in ",;") {
                        pos++
                    }
                    parameter = value.substring(parameterStart, pos).trim()
                }
            }

            // Directive names compare case-insensitively, so "No-Cache" also sets noCache.
            if ("no-cache".equals(directive, ignoreCase = true)) {
                noCache = true
            } else if ("no-store".equals(directive, ignoreCase = true)) {
                noStore = true
            } else if ("max-age".equals(directive, ignoreCase = true)) {
                maxAgeSeconds = HttpUtil.parseSeconds(-1, parameter)
            } else if ("s-maxage".equals(directive, ignoreCase = true)) {
                sMaxAgeSeconds = HttpUtil.parseSeconds(-1, parameter)
            } else if ("private".equals(directive, ignoreCase = true)) {
                isPrivate = true
            } else if ("public".equals(directive, ignoreCase = true)) {
                isPublic = true
            } else if ("must-revalidate".equals(directive, ignoreCase = true)) {
                mustRevalidate = true
            } else if ("max-stale".equals(directive, ignoreCase = true)) {
                // max-stale passes Integer.MAX_VALUE as the first argument where the other numeric
                // directives pass -1.
                maxStaleSeconds = HttpUtil.parseSeconds(Integer.MAX_VALUE, parameter)
            } else if ("min-fresh".equals(directive, ignoreCase = true)) {
                minFreshSeconds = HttpUtil.parseSeconds(-1, parameter)
            } else if ("only-if-cached".equals(directive, ignoreCase = true)) {
                onlyIfCached = true
            } else if ("no-transform".equals(directive, ignoreCase = true)) {
                noTransform = true
            } else if ("immutable".equals(directive, ignoreCase = true)) {
                immutable = true
            }
        }

        i++
    }

    if (!canUseHeaderValue) {
        headerValue = null
    }
    return CacheControl(
        noCache = noCache, noStore = noStore, maxAgeSeconds = maxAgeSeconds, sMaxAgeSeconds = sMaxAgeSeconds,
        isPrivate = isPrivate, isPublic = isPublic, mustRevalidate = mustRevalidate, maxStaleSeconds = maxStaleSeconds,
        minFreshSeconds = minFreshSeconds, onlyIfCached = onlyIfCached, noTransform = noTransform, immutable = immutable,
        headerValue = headerValue,
    )
}

/**
 * Splits the keys of the given map into groups of 999 or fewer, calls the
 * consumer with each group and then puts the group back into the map.
 */
fun putAllInChunks(map: ArrayMap<String, Any?>, consumer: (ArrayMap<String, Any?>) -> Unit) {
    // One group with capacity 999 is reused for every chunk and cleared right after each consumer
    // call, so the consumer must not keep a reference to it.
    val parentToChild: ArrayMap<String, Any?> = ArrayMap(999)
    var idx = 0
    val size = map.size

    for (i in 0 until size) {
        val key: String = map.keyAt(i)
        // Keys enter the group with null values. Whatever values the group holds when the consumer
        // returns are copied back over the map's entries, so a key the consumer leaves untouched
        // ends up mapped to null.
        parentToChild.put(key, null)
        // Example: 2,000 keys produce groups of 999 and 999 here, and a final group of 2 after the
        // loop.
        if (++idx == 999) {
            consumer(parentToChild)
            // Every key in the group already exists in the map, so putAll only replaces values and
            // adds no entries.
            map.putAll(parentToChild)
            parentToChild.clear()
            idx = 0
        }
    }

    // Flushes the final partial group; when the map is empty or its size is a multiple of 999, the
    // consumer is not called again.
    if (idx > 0) {
        consumer(parentToChild)
        map.putAll(parentToChild)
    }
}

/**
 * Keeps one ScrollAnimationHandler across recompositions and builds a new one whenever any
 * remember key differs from the previous composition; AnchorAlignment.Start and
 * AnchorDefaults.value are keys as well.
 */
@Composable
fun rememberStateHolder(
    reverseDirection: Boolean = true,
): ScrollAnimationHandler {
    // The spring spec is fetched on every composition and used as a key, so a spec not equal to
    // the previous one recreates the handler.
    val spec = AnimationHelper.defaultSpring()
    return remember(reverseDirection, AnchorAlignment.Start, AnchorDefaults.value, spec) {
        ScrollAnimationHandler(reverseDirection, spec)
    }
}

/**
 * Creates the pull-to-refresh state once per coroutine scope and keeps its refreshing flag and
 * pixel distances current on later compositions.
 */
@Composable
fun rememberPullRefreshState(
    refreshing: Boolean,
    onRefresh: () -> Unit,
): RefreshState {
    // Checked on every composition; a zero or negative threshold throws IllegalArgumentException
    // with this message.
    require(RefreshDefaults.threshold > 0.dp) { "The refresh trigger must be greater than zero!" }

    val scope = rememberCoroutineScope()
    // Holding onRefresh in updated state lets the remembered RefreshState call the latest lambda
    // without being rebuilt when the caller passes a new one.
    val onRefreshState = rememberUpdatedState(onRefresh)

    var thresholdPx = 0f
    var refreshingOffsetPx = 0f
    // The dp defaults are converted with the current density on each composition, so a density
    // change yields new pixel values even though the state object is reused.
    with(LocalDensity.current) {
        thresholdPx = RefreshDefaults.threshold.toPx()
        refreshingOffsetPx = RefreshDefaults.refreshingOffset.toPx()
    }

    // Only the scope is a key; the pixel values passed here are just the initial ones, and later
    // values arrive through the SideEffect.
    val state = remember(scope) {
        RefreshState(scope, onRefreshState, refreshingOffsetPx, thresholdPx)
    }

    // SideEffect runs after each successful composition and pushes the current refreshing flag and
    // pixel distances into the existing state.
    SideEffect {
        state.syncPullRefreshState(
            isRefreshing = refreshing,
            threshold = thresholdPx,
            refreshingOffset = refreshingOffsetPx,
        )
    }

    return state
}

/**
 * Returns the attribute's data only when it resolves to a decimal integer; an unresolved attribute
 * or any other type, hexadecimal integers included, gives defaultValue.
 */
fun Context.getThemeIntOrDefault(attributeResId: Int, defaultValue: Int): Int {
    val value = AttributeHelper.resolve(this, attributeResId)
    return if (value != null && value.type == TypedValue.TYPE_INT_DEC) {
        value.data
    } else defaultValue
}

/**
 * Turns a motion easing theme attribute into an interpolator. The attribute must resolve to a
 * string: either cubic-bezier(x1,y1,x2,y2), path(...) holding SVG-style path data, or text in
 * neither form, which is loaded as an interpolator resource by its resolved resource id.
 */
fun resolveMotionEasing(
    context: Context,
    easingAttr: Int,
    defaultEasing: Interpolator?,
): TimeInterpolator? {
    val easingValue = TypedValue()
    // Resolution follows references; an attribute missing from the theme yields defaultEasing,
    // which may be null.
    if (!context.theme.resolveAttribute(easingAttr, easingValue, true)) {
        return defaultEasing
    }

    if (easingValue.type != TypedValue.TYPE_STRING) {
        throw IllegalArgumentException(
            "Motion easing theme attribute must be an "
                    + "@interpolator resource for ?attr/motionEasing*Interpolator attributes or a "
                    + "string for ?attr/motionEasing* attributes."
        )
    }

    val easingString: String = (easingValue.string as CharSequence?).toString()
    return if (easingString.matchesCallSyntax("cubic-bezier") || easingString.matchesCallSyntax(
            "path"
        )
    ) {
        if (easingString.matchesCallSyntax("cubic-bezier")) {
            // Parse cubic bezier
            val points: String =
                easingString.substring("cubic-bezier".length + 1, easingString.length - 1)
            // For "cubic-bezier(0.4,0,0.2,1)" the inner text "0.4,0,0.2,1" splits into four
            // strings; any other count throws.
            val bezierPoints: Array<String> =
                Pattern.compile(",").split(points)
            if (bezierPoints.size != 4) {
                throw IllegalArgumentException(
                    "Motion easing theme attribute must have 4 control "
                            + "points if using bezier curve format; instead got: "
                            + bezierPoints.size
                )
            }
            // Each value must parse as a float within [0, 1]: a value such as 1.5 throws from
            // parseControlPoint, and a non-numeric one throws NumberFormatException from toFloat.
            Interpolation.cubic(
                parseControlPoint(bezierPoints, 0),
                parseControlPoint(bezierPoints, 1),
                parseControlPoint(bezierPoints, 2),
                parseControlPoint(bezierPoints, 3),
            )
        } else if (easingString.matchesCallSyntax("path")) {
            // data is the text between "path(" and the final ")".
            val data: String = easingString.substring("path".length + 1, easingString.length - 1)
            val path = Path()
            // Split the path data into nodes, each starting at a command letter.
            val nodes = ArrayList<PathNode>()
            // start marks the first character of the current command and end scans ahead; both
            // assume data begins with a command letter at index 0.
            var start = 0
            var end = 1
            while (end < data.length) {
                // Advance to the next command letter; 'e' and 'E' are exponents, not commands.
                while (end < data.length) {
                    val c = data[end]
                    // The products are at most zero exactly when c lies between 'A' and 'Z' or
                    // between 'a' and 'z' inclusive, so this stops at the next ASCII letter that
                    // is not an exponent marker.
                    if (((c - 'Z') * (c - 'A') <= 0 || (c - 'z') * (c - 'a') <= 0) && c != 'e' && c != 'E') {
                        break
                    }
                    end++
                }
                // The span from one command letter up to the next, e.g. "C0.2,0 0,1 1,1", trimmed
                // of surrounding whitespace.
                val command: String = data.substring(start, end).trim()
                if (command.isNotEmpty()) {
                    // z and Z close the path and carry no numbers, so they get an empty array.
                    val values: FloatArray = if (command[0] != 'z' && command[0] != 'Z') {
                        try {
                            // command.length bounds how many numbers the segment can hold; the
                            // array is cut to count at the end.
                            val floats = FloatArray(command.length)
                            var count = 0
                            // Number parsing starts after the command letter at index 0.
                            var startPosition = 1
                            while (startPosition < command.length) {
                                var isPrevExp = false
                                var secondDot = false
                                var foundSeparator = false
                                var endWithNegOrDot = false
                                var currentIndex = startPosition
                                // Scans one number. It ends at a space or comma, at a minus sign
                                // that is neither its first character nor after an exponent, or at
                                // a second dot. Example: "L-1-2.5.5" gives -1, -2.5 and .5.
                                while (currentIndex < command.length) {
                                    when (command[currentIndex]) {
                                        ' ', ',' -> {
                                            isPrevExp = false
                                            foundSeparator = true
                                        }
                                        'E', 'e' -> isPrevExp = true
                                        '-' -> {
                                            // A minus sign starts a new number unless it follows an exponent.
                                            if (currentIndex != startPosition && !isPrevExp) {
                                                foundSeparator = true
                                                endWithNegOrDot = true
                                            }
                                            isPrevExp = false
                                        }
                                        '.' -> {
                                            // A second dot starts a new number.
                                            if (!secondDot) {
                                                secondDot = true
                                            } else {
                                                foundSeparator = true
                                                endWithNegOrDot = true
                                            }
                                            isPrevExp = false
                                        }
                                        else -> isPrevExp = false
                                    }
                                    if (foundSeparator) {
                                        break
                                    }
                                    currentIndex++
                                }
                                // Consecutive separators such as ", " leave an empty span, which
                                // is skipped instead of parsed.
                                if (startPosition < currentIndex) {
                                    floats[count] = command.substring(startPosition, currentIndex).toFloat()
                                    count++
                                }
                                // When the number ended at a minus sign or dot, that character
                                // starts the next number, so it is not skipped the way a space or
                                // comma is.
                                startPosition = if (endWithNegOrDot) currentIndex else currentIndex + 1
                            }
                            floats.copyOf(count)
                        } catch (e: NumberFormatException) {
                            // Wraps a bad number so the message names the whole command segment.
                            throw RuntimeException("error in parsing \"$command\"", e)
                        }
                    } else {
                        FloatArray(0)
                    }
                    // The node keeps the command letter with its original case, together with its
                    // numbers.
                    nodes.add(PathNode(command[0], values))
                }
                start = end
                end++
            }
            // A command letter that is the last character, such as a trailing "Z", is still
            // pending when the loop ends and is added here with no numbers. A trailing number
            // leaves start at data.length, so nothing is added.
            if (end - start == 1 && start < data.length) {
                nodes.add(PathNode(data[start], FloatArray(0)))
            }
            try {
                // PathNode.toPath fills path from the nodes; any runtime failure is rethrown with
                // the whole path data in the message.
                PathNode.toPath(nodes.toTypedArray(), path)
            } catch (e: RuntimeException) {
                throw RuntimeException("Error in parsing $data", e)
            }
            Interpolation.fromPath(path)
        } else {
            throw IllegalArgumentException("Invalid motion easing type: $easingString")
        }
    } else {
        AnimationUtils.loadInterpolator(context, easingValue.resourceId)
    }
}

/**
 * Returns the host in normalized form: IPv6 literals compressed, IPv4-mapped literals as dotted
 * IPv4, other hosts as lowercase ASCII. Returns null when the host is not acceptable.
 */
fun canonicalizeHost(host: String): String? {
    // Any colon sends the host to IPv6 parsing, with or without surrounding brackets; a failed
    // parse makes the whole result null.
    return when (host.contains(":")) {
        true -> when {
            host.startsWith("[") && host.endsWith("]") -> {
                parseIpv6Address(pos = 1, limit = host.length - 1, input = host)
            }
            else -> {
                parseIpv6Address(pos = 0, limit = host.length, input = host)
            }
        }?.run {
            val address = address
            if (address.size == 16) {
                // Go through the address looking for the longest run of 0s. Each group is 2-bytes.
                var longestRunOffset = -1
                var longestRunLength = 0
                var i = 0
                // Finds the longest run of all-zero 16-bit groups, stepping two bytes at a time. A
                // run must span at least two groups (4 bytes) to be collapsed, and ties keep the
                // earliest run because the comparison is strict.
                while (i < address.size) {
                    var currentRunOffset = i
                    while (currentRunOffset < 16 &&
                        (address[currentRunOffset].toInt() == 0 &&
                                address[currentRunOffset + 1].toInt() == 0)
                    ) {
                        currentRunOffset += 2
                    }

                    // Compute the run length in bytes.
                    val currentRunLength = currentRunOffset - i
                    if (currentRunLength > longestRunLength && currentRunLength >= 4) {
                        longestRunOffset = i
                        longestRunLength = currentRunLength
                    }

                    // Skip to the next run of 0s.
                    i = currentRunOffset + 2
                }

                val result = DataBuffer()
                i = 0
                // Writes each group in hex with colon separators, replacing the chosen run with
                // "::". Example: the bytes of ::1 have a 14-byte run at 0, so one ':' is written,
                // i jumps to 14, and the last group adds ":1", giving "::1".
                while (i < address.size) {
                    if (i == longestRunOffset) {
                        result.writeByte(':'.code)
                        i += longestRunLength
                        // A run that reaches the end needs a second colon because no later group
                        // will write one, e.g. "1::".
                        if (i == 16) {
                            result.writeByte(':'.code)
                        }
                    } else {
                        if (i > 0) result.writeByte(':'.code)

                        // Two bytes combine into one 16-bit group, each masked to avoid sign
                        // extension, e.g. 0x20 and 0x01 give 0x2001.
                        val group = (address[i].toInt() and 0xff) shl 8 or (address[i + 1].toInt() and 0xff)
                        result.writeHexadecimalUnsignedLong(group.toLong())
                        i += 2
                    }
                }
                return@run result.readUtf8()
            } else if (address.size == 4) {
                // Dotted-quad text of the IPv4 address.
                this.hostAddress
            } else {
                throw AssertionError("Invalid IPv6 address: '$host'")
            }
        }

        else -> try {
            // Other hosts are converted to ASCII with IDN (punycode for non-ASCII labels) and
            // lowercased with a fixed locale, so the result does not depend on the device
            // language.
            IDN.toASCII(host).lowercase(Locale.US).run {
                when {
                    isEmpty() -> null
                    // Rejects control characters, DEL, non-ASCII characters and the listed
                    // characters, such as space, '/', '@' or brackets.
                    any { it <= '\u001f' || it >= '\u007f' || it in " #%/:?@[\\]" } -> {
                        null
                    }
                    else -> {
                        this
                    }
                }
            }
        } catch (_: IllegalArgumentException) {
            null
        }
    }
}

/**
 * A null parcelable writes nothing at all, not even a header, so the field is simply absent from
 * the parcel.
 */
fun writeParcelable(
    dest: Parcel, header: Int,
    parcelable: Parcelable?, parcelableFlags: Int,
) {
    if (parcelable == null) return
    // The parcelable's bytes are framed by a header whose length word is filled in afterwards.
    val start: Int = beginObjectHeader(dest, header)
    parcelable.writeToParcel(dest, parcelableFlags)
    finishObjectHeader(dest, start)
}

/**
 * A null string is skipped the same way as a null parcelable.
 */
fun writeString(dest: Parcel, header: Int, value: String?) {
    if (value == null) {
        return
    }

    val start: Int = beginObjectHeader(dest, header)
    dest.writeString(value)
    finishObjectHeader(dest, start)
}

/**
 * Writes a framed section: the element count, then for each element either 0 for null, or its byte
 * size followed by its bytes.
 */
fun writeParcelableArray(
    dest: Parcel,
    header: Int,
    array: Array<Parcelable?>?,
    parcelableFlags: Int
) {
    if (array == null) return

    val start: Int = beginObjectHeader(dest, header)
    val size: Int = array.size
    dest.writeInt(size)
    for (i in 0 until size) {
        val item: Parcelable? = array[i]
        if (item == null) {
            dest.writeInt(0)
        } else {
            // before is where the size word goes; the 1 written next only holds its place.
            val before: Int = dest.dataPosition()

            dest.writeInt(1) // Boolean, true

            val itemNonNullBefore: Int = dest.dataPosition()
            item.writeToParcel(dest, parcelableFlags)
            val itemNonNullAfter: Int = dest.dataPosition()

            // Jumps back to overwrite the placeholder with the item's byte length, then returns to
            // the end of the item. Example: an item whose writeToParcel adds 12 bytes leaves 12
            // where the 1 was.
            dest.setDataPosition(before)
            dest.writeInt(itemNonNullAfter - itemNonNullBefore)
            dest.setDataPosition(itemNonNullAfter)
        }
    }
    finishObjectHeader(dest, start)
}

/**
 * Write the start of a variable-size section of the parcel.  The completion
 * of this section is marked by calling [finishObjectHeader] with
 * the value returned here.
 *
 * @param out The Parcel in which to begin writing the section.
 * @param type The type of the following section
 *
 * @return Returns a token that you can later supply to
 * [finishObjectHeader].
 */
fun beginObjectHeader(out: Parcel, type: Int): Int {
    // The type fills the low 16 bits and the high 16 bits are all set, which tells this long form
    // apart from writeCompactHeader; the 0 that follows holds the place of the section length.
    out.writeInt(type or 0xffff0000.toInt())
    out.writeInt(0)
    // The returned token is the position right after the length placeholder, where the section's
    // data begins.
    return out.dataPosition()
}

/**
 * Write the final (length) tag of a variable-size section of the parcel.
 * The data you were previously writing is bounded by the given `start`
 * tag and this method writes the length of that data there.
 *
 * @param out The Parcel containing the section.
 * @param start The position token returned by `beginObjectHeader()`
 */
fun finishObjectHeader(out: Parcel, start: Int) {
    val end: Int = out.dataPosition()
    // The length word sits four bytes before start. Example: if start is 8 and the data ends at
    // 28, 20 is written at position 4, and the position returns to 28 so writing can go on.
    out.setDataPosition(start - 4)
    out.writeInt(end - start)
    out.setDataPosition(end)
}

/**
 * Writes a single int with sType in the low bits and version shifted into the high 16 bits, with
 * no length word; e.g. sType 5 with version 2 gives 0x00020005.
 */
fun writeCompactHeader(out: Parcel, sType: Int, version: Int) {
    val type: Int = sType or (version shl 16)
    out.writeInt(type)
}

/**
 * Lays out a date-picking dialog. Confirm receives the current state, both the dismiss button and
 * a dismiss request call onDismiss, and the body edits the date through onDateChange.
 */
@Composable
fun AppBarScaffold(
    state: DateFieldState,
    onDateChange: (DateFieldState) -> Unit,
    onDismiss: () -> Unit,
    onConfirm: (DateFieldState) -> Unit,
) {
    ScaffoldComposable(
        onDismissRequest = onDismiss,
        confirmButton = {
            PaddedActionContent(
                onClose = onConfirm,
                state = state,
            )
        },
        dismissButton = {
            DismissActionContent(
                onClick = onDismiss,
            )
        },
        title = { DateFieldTitle() },
        text = {
            DateFieldContent(
                state = state,
                onDateChanged = onDateChange,
            )
        },
    )
}

/**
 * HTTP/1.0 is left out; the other protocols keep their list order.
 */
fun List<Protocol>.filterProtocolNames() = filterNot { it == Protocol.HTTP_1_0 }.map { it.protocol }

/**
 * The message comes first in this signature; a false expression throws IllegalArgumentException
 * carrying it.
 */
fun checkArgument(errorMessage: String, expression: Boolean) {
    require(expression) { errorMessage }
}

/**
 * Any negative value throws IllegalArgumentException without a message; zero passes.
 */
fun checkNonNegative(value: Int) {
    if (value < 0) {
        throw IllegalArgumentException()
    }
}

/**
 * Counts the workers with content URI triggers in the continuation and all its parents, adds those
 * already enqueued in the database, and throws if the sum exceeds the configured limit.
 */
fun checkContentUriWorkerLimit(
    workDatabase: WorkDatabase,
    configuration: WorkConfiguration,
    continuation: WorkContinuation,
) {
    // Depth-first walk with an explicit stack; each continuation's parents are pushed after its
    // own work is counted.
    val worksToCheck: ArrayList<WorkContinuation> = arrayListOf(continuation)

    var contentUriTriggerWorkersCountEnqueueInProgress = 0

    while (worksToCheck.isNotEmpty()) {
        val workContinuation = worksToCheck.removeLast()

        contentUriTriggerWorkersCountEnqueueInProgress += workContinuation.work.count {
            it.workSpec.constraints.hasContentUriTriggers()
        }

        worksToCheck += workContinuation.parents.orEmpty()
    }

    // Nothing in this enqueue has content URI triggers, so the database query is skipped.
    if (contentUriTriggerWorkersCountEnqueueInProgress == 0) {
        return
    }

    val workSpecDao = workDatabase.workSpecDao()
    var alreadyEnqueuedContentUriTriggerWorkersCount = 0
    // Counts stored work specs that have content URI triggers and whose state is not one of the
    // listed values; the query takes no bind arguments.
    val query = RoomSQLiteQuery.acquire("Select COUNT(*) FROM workspec WHERE LENGTH(content_uri_triggers)<>0 AND state NOT IN (2, 3, 5)", 0)
    val db: LocalDatabase = workSpecDao.db
    db.assertNotSuspendingTransaction()
    val cursor: Cursor = QueryUtil.query(db, query, false)
    // The cursor is closed and the pooled query released even if reading fails; an empty result
    // leaves the count at 0.
    try {
        if (cursor.moveToFirst()) {
            alreadyEnqueuedContentUriTriggerWorkersCount = cursor.getInt(0)
        }
    } finally {
        cursor.close()
        query.release()
    }
    val contentUriTriggerWorkersLimit: Int =
        configuration.contentUriTriggerWorkersLimit

    // A sum equal to the limit is allowed; only a sum above it throws IllegalArgumentException
    // with the detailed message.
    require(
        contentUriTriggerWorkersCountEnqueueInProgress + alreadyEnqueuedContentUriTriggerWorkersCount <= contentUriTriggerWorkersLimit
    ) {
        "Too many workers with contentUriTriggers are enqueued:\n" +
                "contentUriTrigger workers limit: $contentUriTriggerWorkersLimit;\n" +
                "already enqueued count: $alreadyEnqueuedContentUriTriggerWorkersCount;\n" +
                "current enqueue operation count: $contentUriTriggerWorkersCountEnqueueInProgress.\n" +
                "To address this issue you can: \n" +
                "1. enqueue less workers or batch some of workers with content uri triggers together;\n" +
                "2. increase limit via Configuration.Builder.setContentUriTriggerWorkersLimit;\n" +
                "Please beware that workers with content uri triggers immediately occupy slots in " +
                "JobScheduler so no updates to content uris are missed."
    }
}

/**
 * Throws NullPointerException carrying errorMessage when value is null; unlike checkArgument, the
 * value comes first.
 */
fun checkNotNull(value: Any?, errorMessage: String) {
    if (value == null) {
        throw NullPointerException(errorMessage)
    }
}

/**
 * Checks a half-open range [offset, limit) against size. Out-of-range ends are checked first and
 * throw IndexOutOfBoundsException, e.g. (-1, 3, 10). A reversed range within bounds, such as (5,
 * 3, 10), throws IllegalArgumentException, and offset == limit passes as an empty range.
 */
fun checkBounds(offset: Int, limit: Int, size: Int) {
    if (offset < 0 || limit > size) {
        throw IndexOutOfBoundsException("fromIndex: $offset, toIndex: $limit, size: $size")
    }
    if (offset > limit) {
        throw IllegalArgumentException("fromIndex: $offset > toIndex: $limit")
    }
}

/**
 * Classifies a window size given in dp. Upper bounds are exclusive, so a width of 600 is Medium
 * and 840 is Expanded; 700 by 400 gives Medium width and Compact height.
 */
fun computeWindowSizeClass(widthDp: Float, heightDp: Float): ScreenSizeClass {
    // Zero passes; a negative width throws IllegalArgumentException.
    require(widthDp >= 0) { "Width must be positive, received $widthDp" }
    val widthClass = when {
        widthDp < 600f -> WidthClass.Compact
        widthDp < 840f -> WidthClass.Medium
        else -> WidthClass.Expanded
    }

    require(heightDp >= 0) { "Height must be positive, received $heightDp" }
    val heightClass = when {
        heightDp < 480f -> HeightClass.Compact
        heightDp < 900f -> HeightClass.Medium
        else -> HeightClass.Expanded
    }
    return ScreenSizeClass(widthClass, heightClass)
}

/**
 * Encodes the protocol names, except HTTP/1.0, each prefixed with its length byte.
 */
fun List<Protocol>.encodeProtocols(): ByteArray {
    // Each name becomes one length byte followed by its UTF-8 bytes, e.g. a two-letter name yields
    // the byte 2 and then its two characters; the whole buffer is returned as one array.
    val result = DataBuffer()
    for (protocol in filterProtocolNames()) {
        result.writeByte(protocol.length)
        result.writeUtf8(protocol)
    }
    return result.readByteArray(result.size)
}

fun createFlow(
    database: LocalDatabase,
    inTransaction: Boolean,
    tableNames: Array<String>,
    callable: Callable<Any?>,
): QueryFlow<Any?> {
    // Wraps the callable in a FlowQueryBlock over the given tables and returns it as a QueryFlow;
    // nothing is queried here.
    return QueryFlow(FlowQueryBlock(inTransaction, database, tableNames, callable, null))
}

/**
 * Parses `input[pos, limit)` as an IPv6 address, or returns null if it is not one.
 */
fun parseIpv6Address(pos: Int, limit: Int, input: String): InetAddress? {
    var pos = pos

    // The address we're building.
    val address = ByteArray(16)

    // Index into address of the next byte to write.
    var currentAddressByteIndex = 0

    // The index at which the "::" collapse was found, or -1.
    var collapseOffset = -1

    // Start of the group being read.
    var groupOffset = -1

    // Each pass reads one group and writes two bytes. Example "1::2": "1" fills bytes 0-1, "::"
    // skips bytes 2-3 and sets collapseOffset to 4, and "2" fills bytes 4-5, which move to the end
    // after the loop.
    while (pos < limit) {
        if (currentAddressByteIndex == 16) return null // Too many groups.

        // Each group is separated by a colon (or maybe 2 colons).
        if (pos + 2 <= limit && input.startsWith("::", pos)) {
            if (collapseOffset != -1) {
                return null // Only one "::" is allowed.
            }
            // The "::" itself reserves one zero group, so collapseOffset is the byte index just
            // after that group.
            currentAddressByteIndex += 2
            collapseOffset = currentAddressByteIndex
            if (pos + 2 == limit) break // "::" at the end of the address.
            // groupOffset points past the two colons, where the next group starts.
            groupOffset = pos + 2
        } else {
            if (currentAddressByteIndex != 0) {
                // Groups after the first must be preceded by a colon.
                if (!input.startsWith(":", pos)) {
                    if (input.startsWith(".", pos)) {
                        // The last group is a dotted IPv4 address (a.b.c.d).
                        val ipv4Start = currentAddressByteIndex - 2
                        var ipv4DecodeEnd = ipv4Start
                        var octetStart = groupOffset
                        // Reads dot-separated decimal octets; each must be 0-255 with no leading
                        // zero, so "01" or "256" fail.
                        while (octetStart < limit) {
                            if (ipv4DecodeEnd == 16) return null // Too many octets.
                            if (ipv4DecodeEnd != ipv4Start) {
                                if (input[octetStart] != '.') return null
                                octetStart++
                            }

                            var component = 0
                            var d = octetStart
                            while (d < limit) {
                                val c = input[d]
                                if (c < '0' || c > '9') break
                                // Reject octets with a leading zero.
                                if (component == 0 && octetStart != d) return null
                                component = component * 10 + (c - '0')
                                if (component > 255) return null
                                d++
                            }
                            // An empty octet, as in "1..2", is rejected.
                            if (d - octetStart == 0) return null
                            address[ipv4DecodeEnd] = component.toByte()
                            ipv4DecodeEnd++
                            octetStart = d
                        }

                        // Exactly four octets must be written, filling the two group slots that
                        // the dotted form replaces; otherwise the address is rejected.
                        if (ipv4DecodeEnd == currentAddressByteIndex + 2) {
                            currentAddressByteIndex += 2
                            break
                        }
                    }
                    return null
                }
                // Consumes the single colon before the group.
                pos++
            }
            groupOffset = pos
        }

        // Read a group of hex digits.
        var b = 0
        pos = groupOffset
        while (pos < limit) {
            // Hex digits are read until the first non-hex character; no digits, or more than four,
            // reject the address.
            val hexDigit = HttpUtil.hexDigitValue(input[pos])
            if (hexDigit == -1) break
            b = (b shl 4) + hexDigit
            pos++
        }
        val groupLength = pos - groupOffset
        if (groupLength == 0 || groupLength > 4) return null

        // The group's value is stored big-endian across two bytes.
        address[currentAddressByteIndex++] = (b ushr 8 and 0xff).toByte()
        address[currentAddressByteIndex++] = (b and 0xff).toByte()
    }

    // Without "::" all sixteen bytes must have been supplied.
    if (currentAddressByteIndex != 16) {
        if (collapseOffset == -1) return null

        // We've encountered a '::', move the trailing groups to the end and zero-fill the gap.
        val trailingLength = currentAddressByteIndex - collapseOffset
        // Moves the groups after "::" to the end of the array and zeroes the gap. For "1::2" the
        // trailing bytes 4-5 move to 14-15 and bytes 4-13 are zeroed, giving 1:0:0:0:0:0:0:2.
        System.arraycopy(address, collapseOffset, address, 16 - trailingLength, trailingLength)
        Arrays.fill(address, collapseOffset, 16 - currentAddressByteIndex + collapseOffset, 0.toByte())
    }

    // getByAddress does no lookup here; an IPv4-mapped form comes back as an IPv4 address, which
    // canonicalizeHost relies on.
    return InetAddress.getByAddress(address)
}

/**
 * Returns chart insets of zero on every side.
 */
@JvmStatic
fun zeroInsets(): ChartInsets = ChartInsets(0.dp, 0.dp, 0.dp, 0.dp)

/**
 * Runs [block] directly when the database is open and already in a transaction,
 * otherwise on the transaction dispatcher.
 */
suspend fun <R> LocalDatabase.withTransaction(block: Callable<R?>): R? {
    // When this database is open and its writable connection is already in a transaction, the
    // block runs inline on the current thread without switching dispatchers.
    val openDatabase = sqliteDatabase
    if (openDatabase != null && openDatabase.delegate.isOpen && openHelper.writableDatabase.inTransaction()) {
        return block.call()
    }
    // A TransactionContext in the coroutine context supplies its dispatcher. Otherwise one
    // dispatcher wrapping the transaction executor is created on first use and cached in
    // backingFieldMap, so later calls share it.
    val transactionContext = coroutineContext[TransactionContext.Key]
    val dispatcher = transactionContext?.dispatcher
        ?: backingFieldMap.getOrPut("TransactionDispatcher") {
            internalTransactionExecutor.asCoroutineDispatcher()
        } as CoroutineDispatcher
    // withContext suspends until the block returns, then passes its result back; the result may be
    // null.
    return withContext(dispatcher) {
        block.call()
    }
}

/**
 * Formats a duration in milliseconds with the given pattern.
 */
fun formatDuration(format: String, durationMillis: Long): String {
    // l holds the remaining milliseconds as each larger unit is split off below.
    var l = durationMillis
    val chars: CharArray = format.toCharArray()
    val list: MutableList<CountedValue> = ArrayList(chars.size)
    var dateformatAlreadyIndicatedSecond = false
    var stringBuffer: StringBuffer? = null
    var previous: CountedValue? = null
    var inLiteral = false
    // The first pass tokenizes the pattern. Runs of the same letter among H, M, S, d, m, s and y
    // become one counted token, other characters become literal buffers, and quotes toggle literal
    // mode. Example: "HH:mm" gives H×2, literal ":", m×2.
    for (c in chars) {
        if (inLiteral && c != '\'') {
            stringBuffer!!.append(c)
            continue
        }
        var token: String? = null
        if (c != '\'') {
            if (c == 'H') {
                token = "H"
            } else if (c == 'M') {
                token = "M"
            } else if (c == 'S') {
                token = "S"
            } else if (c == 'd') {
                token = "d"
            } else if (c == 'm') {
                token = "m"
            } else if (c == 's') {
                token = "s"
            } else if (c == 'y') {
                token = "y"
            } else {
                // Consecutive literal characters share one buffer until a token or quote ends it.
                if (stringBuffer == null) {
                    stringBuffer = StringBuffer()
                    list.add(CountedValue(stringBuffer))
                }
                stringBuffer!!.append(c)
            }
        } else {
            // A closing quote ends literal mode so the next literal starts a new buffer; an
            // opening quote always starts a fresh buffer, keeping quoted text apart from plain
            // literals before it.
            if (inLiteral) {
                stringBuffer = null
                inLiteral = false
            } else {
                stringBuffer = StringBuffer()
                list.add(CountedValue(stringBuffer))
                inLiteral = true
            }
        }
        if (token != null) {
            // Tokens are compared by reference, which holds because each token is one of the
            // string literals above. A letter repeated after another token starts a new entry, so
            // "H:H" gives two H tokens.
            if (previous != null && previous.value === token) {
                previous.count++
            } else {
                previous = CountedValue(token)
                list.add(previous)
            }
            stringBuffer = null
        }
    }

    // Split the duration into the units used by the pattern.
    val array = list.toTypedArray()
    var day = 0
    var hour = 0
    var minute = 0
    var second = 0
    var milisecond = 0
    // A unit is split off only when the pattern uses it; unused larger units stay folded into
    // smaller ones. Example: 3,723,045 ms with "mm:ss" gives 62 minutes and 3 seconds, and with
    // "HH:mm:ss" gives 1 hour, 2 minutes and 3 seconds.
    if (CountedValue.containsValue(array, "d")) {
        day = (l / 86400000L).toInt()
        l -= day * 86400000L
    }
    if (CountedValue.containsValue(array, "H")) {
        hour = (l / 3600000L).toInt()
        l -= hour * 3600000L
    }
    if (CountedValue.containsValue(array, "m")) {
        minute = (l / 60000L).toInt()
        l -= minute * 60000L
    }
    if (CountedValue.containsValue(array, "s")) {
        second = (l / 1000L).toInt()
        l -= second * 1000L
    }
    if (CountedValue.containsValue(array, "S")) {
        milisecond = l.toInt()
    }
    val result = StringBuffer()
    for (cv in array) {
        val value = cv.value
        val count = cv.count
        if (value is StringBuffer) {
            result.append(value.toString())
        } else {
            // Years and months always print as zeros padded to the letter count, since a duration
            // carries no calendar fields.
            if (value === "y") result.append(ZeroPad.pad("0", count, '0'))
            else if (value === "M") result.append(ZeroPad.pad("0", count, '0'))
            else if (value === "d") result.append(ZeroPad.pad(day.toString(), count, '0'))
            else if (value === "H") result.append(ZeroPad.pad(hour.toString(), count, '0'))
            else if (value === "m") result.append(ZeroPad.pad(minute.toString(), count, '0'))
            else if (value === "s") {
                result.append(ZeroPad.pad(second.toString(), count, '0'))
                dateformatAlreadyIndicatedSecond = true
                // Continuing skips the reset below. Literal buffers do not reset the flag either,
                // so S tokens after s print as a fraction even with text such as "." between them.
                continue
            } else if (value === "S") {
                if (dateformatAlreadyIndicatedSecond) {
                    // Pad to a fixed width, then drop the leading digit.
                    milisecond += 1000
                    // Adding 1000 gives at least four digits, so dropping the first character
                    // keeps leading zeros: 45 ms becomes 1045 and prints as "045" with SSS.
                    result.append(ZeroPad.pad(milisecond.toString(), count, '0').substring(1))
                } else {
                    result.append(ZeroPad.pad(milisecond.toString(), count, '0'))
                }
            } else {
                continue
            }
            // Any other unit token clears the flag, so S after, say, m prints the plain
            // millisecond count.
            dateformatAlreadyIndicatedSecond = false
        }
    }
    return result.toString()
}

/**
 * Resolves a color attribute for the given view: the color of the referenced
 * resource if there is one, else the raw attribute data.
 */
fun resolveViewAttribute(index: Int, view: View): Int {
    // Unlike getThemeColorOrDefault there is no default: resolution goes through resolveOrThrow,
    // which also receives the view's canonical class name.
    val context: Context = view.context
    val id: TypedValue =
        AttributeHelper.resolveOrThrow(index, view.context, view.javaClass.canonicalName)
    return if (id.resourceId != 0) {
        ResourceColors.get(context, id.resourceId)
    } else {
        id.data
    }
}

/**
 * Follows the same rule as resolveViewAttribute but needs no view: an unresolved attribute gives
 * defaultColor, and unlike getThemeIntOrDefault the value's type is not checked.
 */
fun Context.getThemeColorOrDefault(attributeResId: Int, defaultColor: Int): Int {
    val value = AttributeHelper.resolve(this, attributeResId)
    return value?.let {
        if (it.resourceId != 0) {
            ResourceColors.get(this, it.resourceId)
        } else {
            it.data
        }
    } ?: defaultColor
}

/**
 * Returns the shared holder from its lazy property; the first call creates it.
 */
fun getInstance(): SyncHolder =
    SyncHolder.lazyInstance.value

/**
 * Parses one cubic-bezier control point. Values outside [0, 1] throw IllegalArgumentException, so
 * this format cannot express curves whose points leave that range.
 */
fun parseControlPoint(values: Array<String>, index: Int): Float {
    val value = values[index].toFloat()
    if (value < 0 || value > 1) {
        throw IllegalArgumentException(
            ("Motion easing control point value must be between 0 and 1; instead got: "
                    + value)
        )
    }
    return value
}

/**
 * Reads a [ParcelResult] from the bundle on all Android versions.
 *
 * @param[key]       identifier for the variable
 * @param[bundle]    bundle to retrieve the value from
 */
fun getParcelableCompat(key: String, bundle: Bundle): Any? {
    // From API 34 the type-checked getter is used. Older versions use the untyped deprecated
    // getter and return null for a value that is not a ParcelResult.
    return if (Build.VERSION.SDK_INT >= 34) {
        BundleCompatApi.getParcelable(bundle, key, ParcelResult::class.java)
    } else {
        val parcelable: Parcelable? = @Suppress("DEPRECATION") bundle.getParcelable(key)
        when {
            ParcelResult::class.java.isInstance(parcelable) -> {
                parcelable
            }
            else -> null
        }
    }
}

/**
 * Maps a single-bit type flag to its bit position, e.g. 32 gives 5. Combined flags such as 3,
 * zero, or values above 256 throw IllegalArgumentException.
 */
fun indexOfType(type: Int): Int {
    return when (type) {
        1 -> 0
        2 -> 1
        4 -> 2
        8 -> 3
        16 -> 4
        32 -> 5
        64 -> 6
        128 -> 7
        256 -> 8
        else -> throw IllegalArgumentException("type needs to be >= FIRST and <= LAST, type=$type")
    }
}

/**
 * Reads the 5-bit field starting at the given bit: 352 (binary 101100000) with bit 5 gives binary
 * 1011, which is 11.
 */
fun extractBits(packed: Int, bit: Int): Int {
    return (packed shr bit) and 0x1F
}

fun buildCombinedSummary(list: List<ImmunizationRecordWithDevice>): ImmunizationRecordUiState {
    // The list must be non-empty, or first() throws NoSuchElementException. The first primary
    // record represents the group; without one, the first record's fields are used but the device
    // name falls back to "N/A".
    val representative = list.firstOrNull { it.record.isPrimary }

    val record = representative?.record ?: list.first().record
    // A missing timestamp is replaced by the current time, so such a record shows today's date.
    val recordedAt = record.recordedAt ?: LocalDateTime.now()

    // names holds the immunization type of each record whose type key is known, ordered by
    // SortComparator(6); unknown keys are dropped rather than failing.
    return ImmunizationRecordUiState(
        id = record.id,
        date = recordedAt.toLocalDate(),
        dateTime = recordedAt,
        deviceName = representative?.device?.name ?: "N/A", // Use the representative's device name
        notes = record.notes,
        // Look up the immunization type of every record and sort them
        names = list
            .map { it.record }
            .mapNotNull { immunizationRecord ->
                AttributeHelper.immunizationTypeOf(immunizationRecord.typeKey)
            }
            .sortedWith(SortComparator(6)),
    )
}

/**
 * Builds a display row for this feeding record; previous, when given and timestamped, supplies the
 * gap shown as timeBetween.
 */
fun FeedingRecordWithDevice.buildDisplayItem(
    previous: FeedingRecordWithDevice?,
): FeedingRecordUiState {
    val record = this.record
    // Missing start or end times fall back to now, so an open-ended feeding shows the current time
    // as its end.
    val recordedAt = record.recordedAt ?: LocalDateTime.now()
    val logTime = record.endTime ?: LocalDateTime.now()

    // "MMM d" formats with the default locale, e.g. "Mar 5"; start and end times use the locale's
    // short time style.
    val dateOnly = recordedAt.format(DateTimeFormatter.ofPattern("MMM d"))
    val startTime = recordedAt.format(DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT))
    val endTime = logTime.format(DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT))

    // foodReactionIndex must be a valid ordinal of FoodReaction, with null treated as 0; null
    // feeding counts and flags default to 0.0 and false.
    return FeedingRecordUiState(
        id = record.id,
        type = CollectionUtils.feedingTypeOf(record),
        date = recordedAt.toLocalDate(),
        deviceName = device.name ?: "N/A",
        sortedDate = dateOnly,
        startTime = startTime,
        endTime = endTime,
        durationInMinutes = record.durationMinutes,
        quantityInOz = record.quantityOz,
        breastMinutes = CollectionUtils.totalBreastMinutes(record),
        feedingEvents = record.feedings ?: 0.0,
        isFormula = record.isFormula ?: false,
        fortified = record.fortified ?: false,
        foodName = record.foodName,
        foodTypeNotes = record.foodTypeNotes,
        foodReaction = FoodReaction.values()[record.foodReactionIndex ?: 0],
        notes = record.notes,
        timeBetween = previous?.record?.recordedAt?.let { previousStartTime ->
            TimeSpans.between(previousStartTime, recordedAt, 2)
        },
    )
}

/**
 * Compares the VM name reported by the runtime; Android runtimes report "Dalvik", so this is true
 * on devices and false on a standard JVM.
 */
fun isRunningOnDalvik(): Boolean =
    "Dalvik" == System.getProperty("java.vm.name")
}
