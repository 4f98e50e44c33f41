package app.plist

import com.dd.plist.NSDate
import com.dd.plist.NSDictionary
import com.dd.plist.NSNull
import com.dd.plist.NSNumber
import com.dd.plist.NSObject
import com.dd.plist.NSString
import java.time.LocalDateTime
import java.time.ZoneId

/**
 * Typed reads from one plist dictionary (bundled raw tables and sync payloads). A missing key and
 * an NSNull value both read as null. The get* and read* families are the same reads under the two
 * names the callers use.
 */
class ValueReader(val dict: NSDictionary) {

    fun value(key: String): NSObject? {
        val value = dict.objectForKey(key)
        return if (value == null || value is NSNull) null else value
    }

    fun getString(key: String): String? = value(key)?.let { if (it is NSString) it.content else it.toString() }

    fun getNumber(key: String): Number? = when (val v = value(key)) {
        is NSNumber -> when (v.type()) {
            NSNumber.INTEGER -> v.longValue()
            NSNumber.REAL -> v.doubleValue()
            else -> if (v.boolValue()) 1 else 0
        }
        is NSString -> v.content.toLongOrNull() ?: v.content.toDoubleOrNull()
        else -> null
    }

    fun getInt(key: String): Int? = getNumber(key)?.toInt()

    fun getInteger(key: String): Int? = getInt(key)

    fun getDouble(key: String): Double? = getNumber(key)?.toDouble()

    fun getBoolean(key: String): Boolean? = when (val v = value(key)) {
        is NSNumber -> v.boolValue()
        is NSString -> v.content.toBoolean()
        else -> null
    }

    /** Dates are plist dates, shown in the device's time zone. */
    fun getDate(key: String): LocalDateTime? =
        (value(key) as? NSDate)?.let { LocalDateTime.ofInstant(it.date.toInstant(), ZoneId.systemDefault()) }

    fun getObject(key: String): NSObject? = value(key)

    fun getValue(key: String): NSObject? = value(key)

    fun readString(key: String): String? = getString(key)

    fun string(key: String): String? = getString(key)

    fun read(key: String): String? = getString(key)

    fun readNumber(key: String): Number? = getNumber(key)

    fun readInt(key: String): Int? = getInt(key)

    fun int(key: String): Int? = getInt(key)

    fun readInteger(key: String): Int? = getInt(key)

    fun readDouble(key: String): Double? = getDouble(key)

    fun readBoolean(key: String): Boolean? = getBoolean(key)

    fun readDate(key: String): LocalDateTime? = getDate(key)

    fun readValue(key: String): NSObject? = value(key)

    /** The string under key, as the sync merges read it: reader["20"], getOptionalString("20"). */
    operator fun get(key: String): String? = getString(key)

    fun getOptionalString(key: String): String? = getString(key)
}
