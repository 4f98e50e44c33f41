/*
 * Stateless helpers exposed to Java through @JvmStatic and @JvmField. They cover list bounds
 * checks, building a coroutine channel from a capacity code, packing key/value pairs into a
 * Bundle, converting between epoch millis and LocalDateTime in the device zone, estimating bitmap
 * byte sizes, packing floats into a Long, and loading plist data into TipsSection's static lists.
 * Most methods are independent pure functions. The shared state is the two mutable fields, plus
 * the TipsSection lists that loadPlist fills only while they are empty.
 */
package app.support

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.NetworkRequest
import android.os.Bundle
import android.os.IBinder
import android.os.Parcelable
import android.util.Log
import android.util.Size
import android.util.SizeF
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.baby.records.IdNameRecord
import app.items.TipsSection
import app.style.DisclaimerWebView
import com.dd.plist.NSDictionary
import com.dd.plist.PropertyListParser
import app.plist.ValueReader
import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.foundation.layout.PaddingValues
import androidx.work.Logger
import com.patrykandpatrick.vico.core.entry.ChartEntry
import com.patrykandpatrick.vico.core.marker.Marker
import com.patrykandpatrick.vico.core.model.Point
import okhttp3.CertificatePinner
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.io.Serializable
import java.security.cert.X509Certificate
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.ArrayList
import java.util.Locale

object SharedHelpers {

    /**
     * A process-wide mutable field with no synchronization; it starts as null and stays null until
     * some caller assigns it.
     */
    @JvmField
    var cachedFlag: Boolean? = null

    /**
     * Held statically for the whole process; it stays null until a caller assigns it.
     */
    @JvmField
    var appContext: Context? = null

    /**
     * Keeps at most 127 characters: a 200-character string returns its first 127, and a string of
     * 127 or fewer characters is returned unchanged.
     */
    @JvmStatic
    fun truncateToLimit(s: String): String {
        return if (s.length <= 127) s else s.substring(0, 127)
    }

    @Composable
    @JvmStatic
    fun DisclaimerContent() {
        DisclaimerWebView()
    }

    /**
     * Delegates to OkHttp, which returns the certificate's public-key pin in its "sha256/<base64>"
     * form for use with CertificatePinner.
     */
    @JvmStatic
    fun computePin(certificate: X509Certificate): String = CertificatePinner.pin(certificate)

    /**
     * An IntArray is widened element by element into a new array, for example intArrayOf(1, 2)
     * becomes [1L, 2L]. A LongArray is returned as the same instance. Null and any other type
     * yield null.
     */
    @JvmStatic
    fun toLongArray(serializable: Serializable?): LongArray? {
        return when (serializable) {
            is IntArray -> LongArray(serializable.size) { index ->
                serializable[index].toLong()
            }

            is LongArray -> serializable

            else -> null
        }
    }

    /**
     * Valid indices are 0 until size, so every index throws on an empty list.
     */
    @JvmStatic
    fun checkIndex(index: Int, list: List<*>) {
        val size = list.size
        if (index < 0 || index >= size) {
            throw IndexOutOfBoundsException("Index $index is out of bounds. The list has $size elements.")
        }
    }

    /**
     * Checks a half-open range [fromIndex, toIndex). Order is tested first, so with size 3 the
     * pair (2, 1) throws IllegalArgumentException, while (0, 4) throws IndexOutOfBoundsException.
     * The pairs (3, 3) and (0, 3) pass, because an empty range and toIndex == size are both
     * allowed.
     */
    @JvmStatic
    fun checkRange(list: List<*>, fromIndex: Int, toIndex: Int) {
        val size = list.size
        if (fromIndex > toIndex) {
            throw IllegalArgumentException("Indices are out of order. fromIndex ($fromIndex) is greater than toIndex ($toIndex).")
        } else if (fromIndex < 0) {
            throw IndexOutOfBoundsException("fromIndex ($fromIndex) is less than 0.")
        } else if (toIndex > size) {
            throw IndexOutOfBoundsException("toIndex ($toIndex) is more than than the list size ($size)")
        }
    }

    /**
     * Only the upper bound is checked: toIndex == size passes, and negative values are not
     * rejected here.
     */
    @JvmStatic
    fun checkToIndex(toIndex: Int, size: Int) {
        if (toIndex > size) {
            throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
        }
    }

    /**
     * The capacity uses the kotlinx codes: 0 is rendezvous, -1 is conflated, -2 is the default
     * buffer and Int.MAX_VALUE is unlimited. Any other value passes through unchanged.
     */
    @JvmStatic
    fun createChannel(capacity: Int = 0, onBufferOverflow: kotlinx.coroutines.channels.BufferOverflow = kotlinx.coroutines.channels.BufferOverflow.SUSPEND): kotlinx.coroutines.channels.Channel<Any?> {
        // A rendezvous channel has no buffer to drop from, so a non-SUSPEND policy turns capacity
        // 0 into a one-slot buffer. For example, (0, DROP_OLDEST) yields Channel(1, DROP_OLDEST).
        return when (capacity) {
            // rendezvous
            0 -> if (onBufferOverflow == kotlinx.coroutines.channels.BufferOverflow.SUSPEND) kotlinx.coroutines.channels.Channel<Any?>(0) else kotlinx.coroutines.channels.Channel<Any?>(1, onBufferOverflow)
            // conflated
            -1 -> {
                // Conflation is built as a one-slot DROP_OLDEST channel, so any other overflow
                // policy is rejected with IllegalArgumentException.
                require(onBufferOverflow == kotlinx.coroutines.channels.BufferOverflow.SUSPEND) { "CONFLATED capacity cannot be used with non-default onBufferOverflow" }
                kotlinx.coroutines.channels.Channel<Any?>(1, kotlinx.coroutines.channels.BufferOverflow.DROP_OLDEST)
            }

            Int.MAX_VALUE -> kotlinx.coroutines.channels.Channel<Any?>(Int.MAX_VALUE) // ignores onBufferOverflow: it has buffer, but never overflows
            // buffered with the default capacity
            -2 -> if (onBufferOverflow == kotlinx.coroutines.channels.BufferOverflow.SUSPEND) kotlinx.coroutines.channels.Channel<Any?>(
                kotlinx.coroutines.channels.Channel.BUFFERED
            ) else kotlinx.coroutines.channels.Channel<Any?>(1, onBufferOverflow)
            else -> {
                // The one-argument factory is used only with SUSPEND. Any other policy is passed
                // through together with the capacity.
                if (onBufferOverflow == kotlinx.coroutines.channels.BufferOverflow.SUSPEND) kotlinx.coroutines.channels.Channel<Any?>(
                    capacity
                ) else kotlinx.coroutines.channels.Channel<Any?>(capacity, onBufferOverflow)
            }
        }
    }

    @JvmStatic
    fun getDrawableResource(context: Context, resourceId: Int): Drawable? {
        // AppCompat resolves the resource, including vector drawables, for the given context's
        // theme.
        return AppCompatResources.getDrawable(context, resourceId)
    }

    /**
     * A recycled bitmap throws before any of its data is read. Otherwise the method returns the
     * allocation size that Bitmap reports.
     */
    @JvmStatic
    fun getBitmapSize(bitmap: Bitmap): Int =
        if (bitmap.isRecycled) {
            throw IllegalStateException("Cannot obtain size for recycled bitmap: $bitmap " +
                    "[${bitmap.width} x ${bitmap.height}] + ${bitmap.config}")
        } else {
            try {
                bitmap.allocationByteCount
            } catch (e: Exception) {
                // The fallback estimates bytes per pixel times width times height. For example, a
                // 100x50 RGB_565 bitmap gives 2*100*50 = 10000. A null or unlisted config counts 4
                // bytes per pixel.
                val config = bitmap.config
                when (config) {
                    Bitmap.Config.ALPHA_8 -> 1
                    Bitmap.Config.RGB_565, Bitmap.Config.ARGB_4444 -> 2
                    Bitmap.Config.RGBA_F16 -> 8
                    else -> 4
                } * bitmap.width * bitmap.height
            }
        }

    /**
     * Writes comma-separated "?" markers with no trailing comma: size 3 appends "?,?,?". A size of
     * 0 or less appends nothing.
     */
    @JvmStatic
    fun appendPlaceholders(size: Int, sb: StringBuilder) {
        for (i2 in 0 until size) {
            sb.append("?")
            if (i2 < size - 1) {
                sb.append(",")
            }
        }
    }

    @JvmStatic
    fun createNetworkRequest(
        capabilities: IntArray,
        transports: IntArray
    ): NetworkRequest {
        // Capabilities that the builder rejects with IllegalArgumentException are logged and
        // skipped, so the request is still built without them. Transports are not guarded, so an
        // exception thrown there propagates.
        val builder = NetworkRequest.Builder()
        capabilities.forEach { capability ->
            try {
                builder.addCapability(capability)
            } catch (e: IllegalArgumentException) {
                // Uses WorkManager's Logger so the warning goes through its configured logging
                // level.
                val logger = Logger.get()
                val tag = "NetworkRequestCompat"
                val message = "Ignoring adding capability '$capability'"
                logger.warning(tag, message, e)
            }
        }
        transports.forEach { transport ->
            builder.addTransportType(transport)
        }
        return builder.build()
    }

    @JvmStatic
    fun findByValue(colorName: Int?): IdNameRecord? {
        // A null id matches nothing and returns null. If several records share an id, the first
        // one in appointmentTypes wins.
        return IdNameRecord.appointmentTypes.firstOrNull {
            colorName != null && it.id == colorName
        }
    }

    /**
     * Reads the wall time in the current default zone. In a DST gap java.time shifts the time
     * forward, and in an overlap it takes the earlier offset.
     */
    @JvmStatic
    fun toEpochMillis(date: LocalDateTime?): Long? =
        date?.atZone(ZoneId.systemDefault())?.toInstant()?.toEpochMilli()

    /**
     * Inverse of toEpochMillis in the same default zone; a null receiver stays null.
     */
    @JvmStatic
    fun Long?.toLocalDateTimeZ(): LocalDateTime? =
        this?.let { Instant.ofEpochMilli(it).atZone(ZoneId.systemDefault()).toLocalDateTime() }

    /**
     * The database's date converter: the stored epoch millis as wall time in the device's current
     * zone (the inverse of [toEpochMillis]); a NULL column stays null.
     */
    @JvmStatic
    fun fromEpochMillis(millis: Long?): LocalDateTime? = millis.toLocalDateTimeZ()

    /**
     * Gives the same result as fromEpochMillis for every input, null included.
     */
    @JvmStatic
    fun fromTimestamp(millis: Long?): LocalDateTime? = fromEpochMillis(millis)

    /**
     * Also delegates to fromEpochMillis, so it returns a LocalDateTime and not millis.
     */
    @JvmStatic
    fun toEpochMillisOrNull(millis: Long?): LocalDateTime? = fromEpochMillis(millis)

    @JvmStatic
    fun isNotUsa(): Boolean {
        // Compares the default locale's three-letter ISO country code. A locale with no country
        // gives "" and therefore true. Java throws MissingResourceException when no three-letter
        // code exists.
        return Locale.getDefault().isO3Country != "USA"
    }

    @JvmStatic
    fun topOnlyInsets(top: Dp): PaddingValues {
        // Only the top inset is non-zero; start, end and bottom are fixed at 0.dp.
        val start = 0.dp
        val end = 0.dp
        val bottom = 0.dp
        return PaddingValues(start, top, end, bottom)
    }

    @JvmStatic
    fun bundleOf(vararg pairs: Pair<String, Any?>): Bundle =
        Bundle(pairs.size).apply {
            for ((key, value) in pairs) {
                when (value) {
                    null -> putString(key, null) // Any nullable type will suffice.

                    // Scalars
                    is Boolean -> putBoolean(key, value)
                    is Byte -> putByte(key, value)
                    is Char -> putChar(key, value)
                    is Double -> putDouble(key, value)
                    is Float -> putFloat(key, value)
                    is Int -> putInt(key, value)
                    is Long -> putLong(key, value)
                    is Short -> putShort(key, value)

                    // References
                    is Bundle -> putBundle(key, value)
                    is CharSequence -> putCharSequence(key, value)
                    is Parcelable -> putParcelable(key, value)

                    // Scalar arrays
                    is BooleanArray -> putBooleanArray(key, value)
                    is ByteArray -> putByteArray(key, value)
                    is CharArray -> putCharArray(key, value)
                    is DoubleArray -> putDoubleArray(key, value)
                    is FloatArray -> putFloatArray(key, value)
                    is IntArray -> putIntArray(key, value)
                    is LongArray -> putLongArray(key, value)
                    is ShortArray -> putShortArray(key, value)

                    // Reference arrays
                    is Array<*> -> {
                        // The check uses the array's runtime component type, not the types of its
                        // elements. For example, arrayOf<Any>("a") has component Object, matches
                        // no branch and throws, even though it holds only a String.
                        val componentType = value::class.java.componentType!!
                        @Suppress("UNCHECKED_CAST") // Checked by reflection.
                        when {
                            Parcelable::class.java.isAssignableFrom(componentType) -> {
                                putParcelableArray(key, value as Array<Parcelable>)
                            }
                            // String is tested before CharSequence so that a String[] goes to
                            // putStringArray and not to the CharSequence form.
                            String::class.java.isAssignableFrom(componentType) -> {
                                putStringArray(key, value as Array<String>)
                            }
                            CharSequence::class.java.isAssignableFrom(componentType) -> {
                                putCharSequenceArray(key, value as Array<CharSequence>)
                            }
                            Serializable::class.java.isAssignableFrom(componentType) -> {
                                putSerializable(key, value)
                            }
                            else -> {
                                val valueType = componentType.canonicalName
                                throw IllegalArgumentException(
                                    "Illegal value array type $valueType for key \"$key\""
                                )
                            }
                        }
                    }

                    // Last resort. Also we must check this after Array because arrays are Serializable.
                    is Serializable -> putSerializable(key, value)

                    is IBinder -> putBinder(key, value)

                    is Size -> putSize(key, value)

                    is SizeF -> putSizeF(key, value)

                    else -> {
                        // Reached only by values matching none of the above, including
                        // non-Serializable objects that are not Parcelable, IBinder, Size or
                        // SizeF.
                        val valueType = value.javaClass.canonicalName
                        throw IllegalArgumentException(
                            "Illegal value type $valueType for key \"$key\""
                        )
                    }
                }
            }
        }

    @JvmStatic
    fun buildTriggerName(tableName: String, triggerType: String): String {
        // The backticks quote the identifier. For example, ("user", "INSERT") gives
        // `room_table_modification_trigger_user_INSERT`.
        return "`room_table_modification_trigger_${tableName}_${triggerType}`"
    }

    @JvmStatic
    fun loadPlist(localeStream: InputStream, typeTips: Boolean) {
        // Selects the target list and parses only while it is empty, so repeated calls add no
        // duplicates. The stream is read to its end but is not closed here.
        val type = if (typeTips) TipsSection.pendingTips else TipsSection.shownTips
        if (type.isEmpty()) {
            try {
                val readBytes: ByteArray = localeStream.readBytes()
                val plist = PropertyListParser.parse(ByteArrayInputStream(readBytes)) as NSDictionary
                // Keys are sorted numerically, so "10" comes after "2". A non-numeric key makes
                // toInt throw while sorting, and that exception is wrapped below.
                for (key in plist.allKeys().sortedBy { it.toInt() }) {
                    // A value that is not a dictionary throws ClassCastException, which is also
                    // wrapped into the RuntimeException.
                    val value = plist[key] as NSDictionary
                    key.toInt() // Just test it's valid number
                    type.add(TipsSection(ValueReader(value)))
                }
            } catch (e: Exception) {
                // Entries added before a failure remain in the list. The list is then no longer
                // empty, so later calls skip parsing.
                throw RuntimeException("Failed to parse plistData", e)
            }
        }
    }

    /**
     * Puts s's bits in the high 32 bits and t's bits in the low 32. The mask stops sign extension:
     * t = -1f (0xBF800000) would otherwise become 0xFFFFFFFFBF800000. With s = 1f the result is
     * 0x3F800000BF800000.
     */
    @JvmStatic
    fun packFloats(s: Float, t: Float): Long {
        val first = s.toBits().toLong()
        val second = t.toBits().toLong()
        return (second and 0xFFFFFFFFL) or (first shl 32)
    }

    @JvmStatic
    fun addEntry(
        pointsMap: HashMap<Float, MutableList<Marker.EntryModel>>,
        i: Float,
        j: Float,
        value: ChartEntry,
        k: Int,
        l: Int
    ) {
        // Groups entries by x value. The list is created on the first entry for that x, and
        // insertion order is kept.
        val list = pointsMap.getOrPut(i) { ArrayList<Marker.EntryModel>(0) }
        list.add(Marker.EntryModel(Point(i, j), value, k, l))
    }

    @JvmStatic
    fun interleave(s1: String, s2: String): String {
        val diff = s1.length - s2.length
        // s1 must be the same length as s2 or exactly one character longer. For example, ("ace",
        // "bd") gives "abcde" and ("ab", "ab") gives "aabb".
        require(diff in 0..1) { "Invalid input received" }
        val mixed = CharArray(s1.length + s2.length)
        var indexMixed = 0
        for (i in s1.indices) {
            mixed[indexMixed++] = s1[i]
            // When s1 is one character longer, its last character has no partner from s2, so only
            // that character is written.
            if (s2.length > i) {
                mixed[indexMixed++] = s2[i]
            }
        }
        return mixed.concatToString()
    }
}
