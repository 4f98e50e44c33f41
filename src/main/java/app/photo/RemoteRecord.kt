package app.photo

import app.util.AppUtils
import java.time.LocalDateTime
import app.plist.ValueReader

/**
 * Adds owner, parent, schedule and token fields under their own plist keys on top of the base map.
 */
abstract class RemoteRecord(
    var ownerId: String?,
    var parentId: String?): SyncedItem() {

    var token: String? = null
    var syncAttempts = 0
    var retryCount = 0
    var scheduledAt: LocalDateTime? = LocalDateTime.now()
    var dirty = true

    override fun toPlist(): HashMap<String, Any> {
        val dict = super.toPlist()
        ownerId?.let { dict["r2"] = it }
        parentId?.let { dict["83"] = it }
        scheduledAt?.let { dict["81"] = AppUtils.toDate(it) }
        token?.let { dict["c2"] = it }
        return dict
    }

    override fun updateFromPlist(plist: ValueReader, newObject: Boolean): Boolean {
        val changed = super.updateFromPlist(plist, newObject)
        // These fields are read only when the base reports a change. A missing key then overwrites
        // the field with null.
        if (changed) {
            ownerId = plist.getString("r2")
            parentId = plist.getString("83")
            scheduledAt = plist.getDate("81")
            token = plist.getString("c2")
        }

        return changed
    }

    /**
     * syncAttempts and dirty are left unchanged.
     */
    fun touch(): Unit {
        updatedAt = LocalDateTime.now()
        retryCount = 0
    }
}
