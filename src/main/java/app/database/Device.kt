/*
 * Describes a device as a SyncedItem and serializes it to a plist map under numeric string keys.
 * Only the current device adds its own entries (names, build and OS details, time zone, screen
 * values); any other device contributes just the base entries. Reading back restores only name and
 * nickname. equals and hashCode cover the five declared fields, not the inherited ones.
 */
package app.database

import android.os.Build
import app.plist.ValueReader
import app.photo.SyncedItem
import java.util.Calendar
import java.util.HashMap
import java.util.TimeZone

data class Device(
    @JvmField var name: String? = null, // 25
    @JvmField var nickname: String? = null, // 26
    @JvmField var isCurrent: Boolean = false,
    @JvmField var screenScale: String? = null, // 24
    @JvmField var screenSize: String? = null // 27
) : SyncedItem() {
    constructor() : this(null, null, false, null, null)

    override fun toPlist(): HashMap<String, Any> {
        val plist = super.toPlist()

        if (isCurrent) {
            plist["23"] = "1.7 (155)"
            name?.let { plist["25"] = it }
            nickname?.let { plist["26"] = it }

            Build.VERSION.BASE_OS?.let { plist["22"] = it }
            plist["21"] = Build.MANUFACTURER
            plist["29"] = Build.MODEL
            // This is written after the BASE_OS entry, so key 22 ends up holding the release and
            // SDK level, such as "14 (34)".
            plist["22"] = "${Build.VERSION.RELEASE} (${Build.VERSION.SDK_INT})"
            // Because daylight is passed as false, this is the short name of the zone's standard
            // time.
            val timeZone = Calendar.getInstance().timeZone.getDisplayName(false, TimeZone.SHORT)
            timeZone?.let {
                plist["9"] = it
            }
            screenScale?.let { plist["24"] = it }
            screenSize?.let { plist["27"] = it }
        }

        return plist
    }

    override fun updateFromPlist(reader: ValueReader, forInitUpdate: Boolean): Boolean {
        // Decode super class
        val updated = super.updateFromPlist(reader, false)
        if (updated) {
            // Both are replaced outright and become null when their key is missing; the screen
            // values and isCurrent keep what they had.
            name = reader.readString("25")
            nickname = reader.readString("26")

        }
        return updated
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Device) return false

        if (name != other.name) return false
        if (nickname != other.nickname) return false
        if (isCurrent != other.isCurrent) return false
        if (screenScale != other.screenScale) return false
        if (screenSize != other.screenSize) return false

        return true
    }

    override fun hashCode(): Int {
        // Kotlin's hashCode on a null value yields 0, so null fields are fine here.
        var result = name.hashCode()
        result = 31 * result + nickname.hashCode()
        result = 31 * result + isCurrent.hashCode()
        result = 31 * result + screenScale.hashCode()
        result = 31 * result + screenSize.hashCode()
        return result
    }
}
