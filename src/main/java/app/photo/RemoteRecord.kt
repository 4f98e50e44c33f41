/*
 * Extends SyncedItem's plist map with child, device, date and notes entries, and reads them back
 * only when the base update returns true. touch restamps lastUpdated and zeroes remoteStatus.
 */
package app.photo

import app.util.AppUtils
import java.time.LocalDateTime
import app.plist.ValueReader

/**
 * Adds owner, parent, schedule and notes fields under their own plist keys on top of the base map.
 */
abstract class RemoteRecord(
    @JvmField var childGUID: String?,
    @JvmField var deviceGUID: String?): SyncedItem() {

    @JvmField var notes: String? = null
    @JvmField var recordType = 0
    @JvmField var remoteStatus = 0
    /**
     * Defaults to construction time, so toPlist writes key 81 unless date is set to null.
     */
    @JvmField var date: LocalDateTime? = LocalDateTime.now()
    @JvmField var isPrimaryRecord = true

    override fun toPlist(): HashMap<String, Any> {
        val dict = super.toPlist()
        childGUID?.let { dict["r2"] = it }
        deviceGUID?.let { dict["83"] = it }
        date?.let { dict["81"] = AppUtils.toDate(it) }
        notes?.let { dict["c2"] = it }
        return dict
    }

    override fun updateFromPlist(plist: ValueReader, newObject: Boolean): Boolean {
        val changed = super.updateFromPlist(plist, newObject)
        // These fields are copied only when base fields changed, so a plist that alters just notes
        // or date leaves them as they were.
        if (changed) {
            childGUID = plist.getString("r2")
            deviceGUID = plist.getString("83")
            date = plist.getDate("81")
            notes = plist.getString("c2")
        }

        return changed
    }

    /**
     * recordType and isPrimaryRecord are left unchanged.
     */
    fun touch(): Unit {
        lastUpdated = LocalDateTime.now()
        remoteStatus = 0
    }
}
