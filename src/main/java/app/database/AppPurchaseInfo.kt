/*
 * Holds purchase and upgrade state that is written to a plist map and merged back from a
 * ValueReader. toPlist adds only the non-null fields on top of the parent's map. updateFromPlist
 * merges incoming values with a rule per field: the upgrade flag can only turn on, expiration
 * dates can only move later, and strings overwrite.
 */
package app.database

import app.photo.SyncedItem
import app.plist.ValueReader
import app.util.AppUtils
import java.time.LocalDateTime

class AppPurchaseInfo(
    @JvmField var didBuyUpgrade: Boolean? = null,
    @JvmField var pin: String? = null,
    @JvmField var subscriptionExpirationDate: LocalDateTime? = null,
    @JvmField var subscriptionGracePeriodExpirationDate: LocalDateTime? = null,
    @JvmField var purchaseToken: String? = null
) : SyncedItem() {

    /**
     * Null fields are left out rather than stored as null, and dates are converted through
     * AppUtils.toDate before they are stored.
     */
    override fun toPlist(): HashMap<String, Any> {
        return super.toPlist().apply {
            pin?.let { set("a1", it) }
            didBuyUpgrade?.let { set("a2", it) }
            subscriptionExpirationDate?.let { set("a4",AppUtils.toDate(it)) }
            subscriptionGracePeriodExpirationDate?.let { set("a5",AppUtils.toDate(it)) }
            purchaseToken?.let { set("a6", it) }
        }
    }

    override fun updateFromPlist(reader: ValueReader, force: Boolean): Boolean {
        // The returned value comes only from the parent's update, so changes merged below do not
        // affect it.
        val ret = super.updateFromPlist(reader, false)
        // An incoming false never clears a stored true, so once the upgrade flag is set it stays
        // set.
        reader.getBoolean("a2")?.let {
            if (it == true) didBuyUpgrade = it
        }
        reader.getDate("a4")?.let { newTime ->
            val oldTime = subscriptionExpirationDate
            // Dates only advance: if March 10 is stored, an incoming March 5 is ignored and an
            // incoming March 20 replaces it. An equal date also leaves the stored value unchanged.
            if (oldTime == null || newTime > oldTime) {
                subscriptionExpirationDate = newTime
            }
        }
        reader.getDate("a5")?.let { newTime ->
            val oldTime = subscriptionGracePeriodExpirationDate
            if (oldTime == null || newTime > oldTime) {
                subscriptionGracePeriodExpirationDate = newTime
            }
        }
        // Unlike the flag and dates, strings replace the stored value whenever their key is
        // present.
        reader.getString("a6")?.let {
            purchaseToken = it
        }
        reader.getString("a1")?.let {
            pin = it
        }
        reader.getNumber("1")?.let {  // Server Id
            remoteId = it.toInt()
        }
        reader.getString("20")?.let {  // Guid
            guid = it
        }
        return ret
    }


    /**
     * Equality covers only these five fields and ignores inherited state such as remoteId and
     * guid. Keep hashCode in step with it.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppPurchaseInfo) return false

        if (didBuyUpgrade != other.didBuyUpgrade) return false
        if (pin != other.pin) return false
        if (subscriptionExpirationDate != other.subscriptionExpirationDate) return false
        if (subscriptionGracePeriodExpirationDate != other.subscriptionGracePeriodExpirationDate) return false
        if (purchaseToken != other.purchaseToken) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the same five fields that equals compares, using the multiplier 31 and counting
        // null as 0.
        var result = didBuyUpgrade?.hashCode() ?: 0
        result = 31 * result + (pin?.hashCode() ?: 0)
        result = 31 * result + (subscriptionExpirationDate?.hashCode() ?: 0)
        result = 31 * result + (subscriptionGracePeriodExpirationDate?.hashCode() ?: 0)
        result = 31 * result + (purchaseToken?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "App(didBuyUpgrade=$didBuyUpgrade, pin=$pin, subscriptionExpirationDate=$subscriptionExpirationDate, subscriptionGracePeriodExpirationDate=$subscriptionGracePeriodExpirationDate, purchaseToken=$purchaseToken)"
    }

}
