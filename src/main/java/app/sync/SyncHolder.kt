package app.sync

import android.content.Context
import app.profile.PreferenceStore

/**
 * The sync identity of this install, one shared instance (NetworkUtils.getInstance(), SyncTask's
 * settings): the PIN of the account being joined while a join is pending, which the payload sends
 * as m2 and a server error clears, and the device guid that the worker sends as X-Mas-Device-Uid.
 */
class SyncHolder {
    @Volatile
    var syncId: String? = null

    /** The stored guid of this device, or null before the first sync has stored one. */
    fun deviceGuid(context: Context): String? =
        PreferenceStore.getStringPreference(context, "pref_device_guid")

    fun getSyncId(context: Context): String? = deviceGuid(context)

    companion object {
        @JvmField
        val lazyInstance: Lazy<SyncHolder> = lazy { SyncHolder() }
    }
}
