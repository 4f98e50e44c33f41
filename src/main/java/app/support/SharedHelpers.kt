package app.support

import agenda.DiagnosisRecordUIState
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
import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.baby.activity.ActivityRecordUIState
import app.baby.feeding.ActivityRecordWithDevice
import app.baby.feeding.DiaperRecord
import app.baby.feeding.StoolConsistency
import app.baby.feeding.StoolTexture
import app.baby.records.DiagnosisRecordWithDevice
import app.baby.records.IdNameRecord
import app.baby.records.IdNameRow
import app.baby.ui.AlertDialogViewModel
import app.items.TipsSection
import app.style.DisclaimerWebView
import app.tips.TipData
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.dd.plist.NSDictionary
import com.dd.plist.PropertyListParser
import app.plist.ValueReader
import com.google.android.gms.internal.play_billing.p0
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.io.Serializable
import java.security.cert.X509Certificate
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.ArrayList
import java.util.Locale

object SharedHelpers {

    @JvmField
    var cachedFlag: Boolean? = null

    @JvmField
    var appContext: Context? = null

    @JvmStatic
    fun truncateToLimit(s: String): String {
        // Strings of up to 127 chars are returned unchanged. A 200-char string becomes its first
        // 127 chars.
        return if (s.length <= 127) s else s.substring(0, 127)
    }

    @Composable
    @JvmStatic
    fun showSwitchScaffold(viewModel: AlertDialogViewModel, onSave: (AlertDialogViewModel) -> Unit) {
        AlertDialog(
            onDismissRequest = { dismissSaveDialog(viewModel) },
            confirmButton = { SaveDialogConfirmButton(viewModel, onSave) },
            dismissButton = { SaveDialogDismissButton(viewModel) },
            title = { SaveDialogTitle() },
            text = { SaveDialogText(viewModel) },
        )
    }

    @Composable
    @JvmStatic
    fun DisclaimerContent() {
        AndroidView(
            factory = { context -> DisclaimerWebView(context) },
            update = { },
        )
    }

    @JvmStatic
    fun computePin(certificate: X509Certificate): String {
        val encoded = certificate.publicKey.encoded
        val length = encoded.size
        U1.a_2.M(encoded.size.toLong(), 0L, length.toLong())
        val digest = r6.j_2(encoded.copyOfRange(0, length)).b("SHA-256")
        val map = r6.a_2.a
        val data = digest.i
        // Base64 encoding of the digest, padded with '='
        val out = ByteArray((data.size + 2) / 3 * 4)
        // end is the last index that starts a full 3-byte group. For 32 bytes, end = 30, which
        // leaves 2 bytes for the tail.
        val end = data.size - data.size % 3
        var index = 0
        var outIndex = 0
        while (index < end) {
            val b0 = data[index].toInt()
            val b1 = data[index + 1].toInt()
            val b2 = data[index + 2].toInt()
            index += 3
            // Bytes are signed, so each byte is masked with 0xff before shifting. Without the
            // mask, byte 0xFF becomes -1 and shr 2 gives a negative index.
            out[outIndex] = map[(b0 and 0xff) shr 2]
            out[outIndex + 1] = map[((b0 and 3) shl 4) or ((b1 and 0xff) shr 4)]
            out[outIndex + 2] = map[((b1 and 0xf) shl 2) or ((b2 and 0xff) shr 6)]
            out[outIndex + 3] = map[b2 and 0x3f]
            outIndex += 4
        }
        // A 1-byte tail gives two chars plus "==". A 2-byte tail gives three chars plus "=". A
        // 32-byte digest takes the 2 branch.
        when (data.size - end) {
            1 -> {
                val b0 = data[index].toInt()
                out[outIndex] = map[(b0 and 0xff) shr 2]
                out[outIndex + 1] = map[(b0 and 3) shl 4]
                out[outIndex + 2] = '='.code.toByte()
                out[outIndex + 3] = '='.code.toByte()
            }

            2 -> {
                val b0 = data[index].toInt()
                val b1 = data[index + 1].toInt()
                out[outIndex] = map[(b0 and 0xff) shr 2]
                out[outIndex + 1] = map[((b0 and 3) shl 4) or ((b1 and 0xff) shr 4)]
                out[outIndex + 2] = map[(b1 and 0xf) shl 2]
                out[outIndex + 3] = '='.code.toByte()
            }
        }
        // For a 32-byte digest the result is "sha256/" followed by 44 chars ending in one '='.
        return "sha256/" + String(out, Charsets.UTF_8)
    }

    @JvmStatic
    fun toLongArray(serializable: Serializable?): LongArray? {
        // An IntArray is widened element by element, a LongArray is returned as given, and any
        // other input, including null, gives null.
        return when (serializable) {
            is IntArray -> LongArray(serializable.size) { index ->
                serializable[index].toLong()
            }

            is LongArray -> serializable

            else -> null
        }
    }

    @JvmStatic
    fun checkIndex(index: Int, list: List<*>) {
        val size = list.size
        if (index < 0 || index >= size) {
            throw IndexOutOfBoundsException("Index $index is out of bounds. The list has $size elements.")
        }
    }

    @JvmStatic
    fun checkRange(list: List<*>, fromIndex: Int, toIndex: Int) {
        val size = list.size
        // fromIndex == toIndex is allowed as an empty range, and toIndex == size is allowed
        // because toIndex is exclusive.
        if (fromIndex > toIndex) {
            throw IllegalArgumentException("Indices are out of order. fromIndex ($fromIndex) is greater than toIndex ($toIndex).")
        } else if (fromIndex < 0) {
            throw IndexOutOfBoundsException("fromIndex ($fromIndex) is less than 0.")
        } else if (toIndex > size) {
            throw IndexOutOfBoundsException("toIndex ($toIndex) is more than than the list size ($size)")
        }
    }

    @JvmStatic
    fun checkToIndex(toIndex: Int, size: Int) {
        if (toIndex > size) {
            throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
        }
    }

    @JvmStatic
    fun createChannel(capacity: Int = 0, onBufferOverflow: P5.a_2 = P5.a_2.SUSPEND): P5.e_2 {
        return when (capacity) {
            // rendezvous
            0 -> if (onBufferOverflow == P5.a_2.SUSPEND) P5.e_2(0) else P5.o_2(1, onBufferOverflow)
            // conflated
            -1 -> {
                // CONFLATED (-1) always drops the oldest element, so any other overflow policy is
                // rejected rather than silently ignored.
                require(onBufferOverflow == P5.a_2.SUSPEND) { "CONFLATED capacity cannot be used with non-default onBufferOverflow" }
                P5.o_2(1, P5.a_2.DROP_OLDEST)
            }

            Int.MAX_VALUE -> P5.e_2(Int.MAX_VALUE) // ignores onBufferOverflow: it has buffer, but never overflows
            // buffered with the default capacity
            -2 -> if (onBufferOverflow == P5.a_2.SUSPEND) P5.e_2(
                P5.h.b
            ) else P5.o_2(1, onBufferOverflow)
            else -> {
                if (onBufferOverflow == P5.a_2.SUSPEND) P5.e_2(
                    capacity
                ) else P5.o_2(capacity, onBufferOverflow)
            }
        }
    }

    @JvmStatic
    fun getDrawableResource(context: Context, resourceId: Int): Drawable? {
        return k.k0_2.b().c(context, resourceId)
    }

    @JvmStatic
    fun getBitmapSize(bitmap: Bitmap): Int =
        if (bitmap.isRecycled) {
            throw IllegalStateException("Cannot obtain size for recycled bitmap: $bitmap " +
                    "[${bitmap.width} x ${bitmap.height}] + ${bitmap.config}")
        } else {
            try {
                bitmap.allocationByteCount
            } catch (e: Exception) {
                // This estimates bytes per pixel from the config. For example, a 100 x 50 RGB_565
                // bitmap gives 2 * 100 * 50 = 10000.
                val config = bitmap.config
                when (config) {
                    Bitmap.Config.ALPHA_8 -> 1
                    Bitmap.Config.RGB_565, Bitmap.Config.ARGB_4444 -> 2
                    Bitmap.Config.RGBA_F16 -> 8
                    else -> 4
                } * bitmap.width * bitmap.height
            }
        }

    @JvmStatic
    fun appendPlaceholders(size: Int, sb: StringBuilder) {
        // size 3 appends "?,?,?". size 0 appends nothing.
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
    ): A1.f_2 {
        val builder = NetworkRequest.Builder()
        capabilities.forEach { capability ->
            try {
                builder.addCapability(capability)
            } catch (e: IllegalArgumentException) {
                val logger = q1.t_2.d()
                val tag = A1.f_2.b
                val message = "Ignoring adding capability '$capability'"
                if (logger.a <= 5) {
                    Log.w(tag, message, e)
                }
            }
        }
        transports.forEach { transport ->
            builder.addTransportType(transport)
        }
        return A1.f_2(builder.build())
    }

    @JvmStatic
    fun findByValue(colorName: Int?): IdNameRecord? {
        // A null colorName always returns null.
        return IdNameRecord.appointmentTypes.firstOrNull {
            colorName != null && it.id == colorName
        }
    }

    @JvmStatic
    fun LocalDateTime?.toEpochMillis(): Long? =
        this?.atZone(ZoneId.systemDefault())?.toInstant()?.toEpochMilli()

    @JvmStatic
    fun Long?.toLocalDateTimeZ(): LocalDateTime? =
        this?.let { Instant.ofEpochMilli(it).atZone(ZoneId.systemDefault()).toLocalDateTime() }

    /**
     * The database's date converter: the stored epoch millis as wall time in the device's current
     * zone (the inverse of [toEpochMillis]); a NULL column stays null.
     */
    @JvmStatic
    fun fromEpochMillis(millis: Long?): LocalDateTime? = millis.toLocalDateTimeZ()

    @JvmStatic
    fun fromTimestamp(millis: Long?): LocalDateTime? = fromEpochMillis(millis)

    @JvmStatic
    fun toEpochMillisOrNull(millis: Long?): LocalDateTime? = fromEpochMillis(millis)

    @JvmStatic
    fun isNotUsa(): Boolean {
        // A locale with no country gives "", which counts as not USA.
        return Locale.getDefault().isO3Country != "USA"
    }

    @JvmStatic
    fun DiagnosisRecordWithDevice.toEntity(): DiagnosisRecordUIState {
        val record = this.record
        val timestamp =  record.date ?: LocalDateTime.now()
        return DiagnosisRecordUIState(
            guid = record.guid,
            localDate = timestamp.toLocalDate(),
            localDateTime = record.date ?: LocalDateTime.now(),
            deviceName = this.device.name ?: "N/A",
            token = record.notes,
            iconVector = IdNameRow.fromValue(record.dg1Value) ?: return DiagnosisRecordUIState(),
        )
    }

    @JvmStatic
    fun ActivityRecordWithDevice.toDisplayEntity(): ActivityRecordUIState {
        val record = this.record
        val timestamp =  record.date ?: LocalDateTime.now()
        return ActivityRecordUIState(
            guid = record.guid,
            localDate = timestamp.toLocalDate(),
            localDateTime = record.date ?: LocalDateTime.now(),
            deviceName = this.device.name ?: "N/A",
            timeFormatted = timestamp.format(DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)),
            token = record.notes,
            string = record.name3 ?: "",
            value = record.duration ?: 0.0,
        )
    }

    @JvmStatic
    fun topOnlyInsets(top: Dp): O4.b_2 {
        val start = 0.dp
        val end = 0.dp
        val bottom = 0.dp
        return O4.b_2(start, top, end, bottom)
    }

    @JvmStatic
    fun DiaperRecord.parseStyleTags(): List<StoolTexture> {
        val noteTags = this.tags?.split(" ") ?: emptyList()

        val amountTextures = (this.texture)?.let { amount ->
            when (StoolConsistency.fromValue(amount)) {
                StoolConsistency.SEEDY -> StoolTexture.SEEDY
                StoolConsistency.STICKY -> StoolTexture.STICKY
                StoolConsistency.CHUNKY -> StoolTexture.CHUNKY
                else -> null
            }
        }?.let { listOf(it) } ?: emptyList()

        val noteTextures = this.tags?.let {
            // The note is split on single spaces. A tag matches only when it equals a label
            // exactly, including case, and unknown words are dropped.
            noteTags.mapNotNull { tag ->
                StoolTexture.values().firstOrNull { it.label == tag }
            }
        } ?: emptyList()

        // Combine and deduplicate
        return (amountTextures + noteTextures).toSet().toList()
    }

    @JvmStatic
    fun parseOwnedItems(type: String, bundle: Bundle?): T1.P_2 {
        val errorResult = T1.Y_2.i
        if (bundle == null) {
            p0.g("BillingClient", "$type got null owned items list")
            return T1.P_2(errorResult, 54, 6)
        }
        val responseCode = p0.a("BillingClient", bundle)
        val debugMessage = p0.e("BillingClient", bundle)
        val billingResult = BillingResult.newBuilder()
            .setResponseCode(responseCode)
            .setDebugMessage(debugMessage)
            .build()
        if (responseCode != BillingClient.BillingResponseCode.OK) {
            p0.g("BillingClient", type + " failed. Response code: " + responseCode)
            return T1.P_2(billingResult, 23, 6)
        }
        // All three keys must be present before any list is read. Each list is still null-checked
        // below, because a key can map to null or to a value that is not a string list. Each
        // failure returns its own number, so the cause can be told apart.
        if (!bundle.containsKey("INAPP_PURCHASE_ITEM_LIST")
            || !bundle.containsKey("INAPP_PURCHASE_DATA_LIST")
            || !bundle.containsKey("INAPP_DATA_SIGNATURE_LIST")
        ) {
            p0.g("BillingClient", "Bundle returned from $type doesn't contain required fields.")
            return T1.P_2(errorResult, 55, 6)
        }
        val ownedSkus: ArrayList<String>? =
            bundle.getStringArrayList("INAPP_PURCHASE_ITEM_LIST")
        val purchaseDataList: ArrayList<String>? =
            bundle.getStringArrayList("INAPP_PURCHASE_DATA_LIST")
        val signatureList: ArrayList<String>? =
            bundle.getStringArrayList("INAPP_DATA_SIGNATURE_LIST")
        if (ownedSkus == null) {
            p0.g(
                "BillingClient",
                "Bundle returned from $type contains null SKUs list.",
            )
            return T1.P_2(errorResult, 56, 6)
        }
        if (purchaseDataList == null) {
            p0.g(
                "BillingClient",
                "Bundle returned from $type contains null purchases list.",
            )
            return T1.P_2(errorResult, 57, 6)
        }
        if (signatureList == null) {
            p0.g(
                "BillingClient", "Bundle returned from $type contains null signatures list."
            )
            return T1.P_2(errorResult, 58, 6)
        }
        // This is reached only when the response code is OK and all three lists are non-null.
        return T1.P_2(T1.Y_2.j, 1, 6)
    }

    @JvmStatic
    fun bundleOf(vararg pairs: Pair<String, Any?>): Bundle =
        Bundle(pairs.size).apply {
            for ((key, value) in pairs) {
                when (value) {
                    // A null value still creates the key, so containsKey(key) is true and the
                    // stored value is null.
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
                        // The component type is never null here because value is known to be an
                        // array.
                        val componentType = value::class.java.componentType!!
                        @Suppress("UNCHECKED_CAST") // Checked by reflection.
                        when {
                            Parcelable::class.java.isAssignableFrom(componentType) -> {
                                putParcelableArray(key, value as Array<Parcelable>)
                            }
                            // String is checked before CharSequence because a String array also
                            // passes the CharSequence test and would otherwise be stored with
                            // putCharSequenceArray.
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

                    is Size -> q0.c_2.a(this, key, value)

                    is SizeF -> q0.c_2.b(this, key, value)

                    else -> {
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
        // The name is wrapped in backticks for use in SQL. For example, ("users", "INSERT") gives
        // `room_table_modification_trigger_users_INSERT`.
        return "`room_table_modification_trigger_${tableName}_${triggerType}`"
    }

    @JvmStatic
    fun loadPlist(localeStream: InputStream, typeTips: Boolean) {
        val type = if (typeTips) TipsSection.pendingTips else TipsSection.shownTips
        // This loads only into an empty list, so repeated calls do not add the same tips twice.
        if (type.isEmpty()) {
            try {
                val readBytes: ByteArray = localeStream.readBytes()
                val plist = PropertyListParser.parse(ByteArrayInputStream(readBytes)) as NSDictionary
                // Keys are sorted numerically, so "10" comes after "2". A non-numeric key, or a
                // value that is not a dictionary, throws and is rewrapped below.
                for (key in plist.allKeys().sortedBy { it.toInt() }) {
                    val value = plist[key] as NSDictionary
                    key.toInt() // Just test it's valid number
                    type.add(TipsSection(ValueReader(value)))
                }
            } catch (e: Exception) {
                throw RuntimeException("Failed to parse plistData", e)
            }
        }
    }

    @JvmStatic
    fun packFloats(s: Float, t: Float): Long {
        val first = s.toBits().toLong()
        val second = t.toBits().toLong()
        // toLong sign-extends, so the low word is masked to keep it out of the high 32 bits. For
        // example, -1f has bits 0xBF800000, which would otherwise set all upper bits. s lands in
        // the high half and t in the low half.
        return (second and 0xFFFFFFFFL) or (first shl 32)
    }

    @JvmStatic
    fun addEntry(
        pointsMap: HashMap<Float, MutableList<i5.a_2>>,
        i: Float,
        j: Float,
        value: d5.c_2,
        k: Int,
        l: Int
    ) {
        // One list is kept per distinct i value. Each entry's packed key holds i in the high bits
        // and j in the low bits.
        val list = pointsMap.getOrPut(i) { ArrayList<i5.a_2>(0) }
        list.add(i5.a_2(packFloats(s = i, t = j), value, k, l))
    }

    @JvmStatic
    fun interleave(s1: String, s2: String): String {
        val diff = s1.length - s2.length
        // s1 must be equal in length to s2 or one char longer. For example, "ace" and "bd" give
        // "abcde".
        require(diff in 0..1) { "Invalid input received" }
        val mixed = CharArray(s1.length + s2.length)
        var indexMixed = 0
        for (i in s1.indices) {
            mixed[indexMixed++] = s1[i]
            // This guard skips the missing s2 char on the last step when s1 is longer.
            if (s2.length > i) {
                mixed[indexMixed++] = s2[i]
            }
        }
        return mixed.concatToString()
    }
}
