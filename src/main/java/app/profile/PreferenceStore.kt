/*
 * Wraps one private SharedPreferences file in typed read, write and remove helpers, and turns
 * stored names and codes into EntityType and StoolConsistency values. The Helpers interface
 * carries this behaviour as default methods. PreferenceStore and its companion both implement it,
 * so a call works on an instance or on the class. PreferenceStore also implements several callback
 * interfaces, mostly with fixed answers or empty bodies, logs profile install results and picks a
 * security engine by its kind. getInstance builds the shared store lazily with kind 28 and caches
 * it in instance.
 */
package app.profile

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.baby.feeding.StoolConsistency
import app.chart.ChartStyle
import app.chart.data.ChartModel
import app.crypto.EngineFactory
import app.diagnostics.InstallDiagnostics
import app.menu.ChannelCallback
import app.menu.ChannelHolder
import app.monitor.ConnectionMonitor
import app.support.SharedHelpers.isNotUsa
import app.state.EnabledState
import app.sync.EntityType
import java.security.KeyPairGenerator
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.security.Signature
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset
import javax.crypto.Cipher
import javax.crypto.NoSuchPaddingException

/**
 * Helpers to make preferences easier to handle. PreferenceStore and its companion carry them, so
 * callers reach them on a store instance or on the class.
 */
interface Helpers {
    /**
     * Get a permanent [SharedPreferences] instance for the app.
     */
    fun getPreferences(context: Context): SharedPreferences {
        // Every preference helper reads and writes through this, so all keys share the single file
        // user_preferences; renaming it would leave earlier values unread.
        return context.getSharedPreferences("user_preferences", Context.MODE_PRIVATE)
    }

    fun getIntPreference(context: Context, preferenceKey: String?): Int {
        // An absent key reads as 0, the same as a stored 0.
        return getPreferences(context).getInt(preferenceKey, 0)
    }

    fun putIntPreference(preferenceValue: Int, context: Context, preferenceKey: String?) {
        val editor = getPreferences(context).edit()
        editor.putInt(preferenceKey, preferenceValue)
        // apply updates the in-memory map at once and writes to disk in the background, so a read
        // right after sees the value; every put and remove below works the same way.
        editor.apply()
    }

    fun getBooleanPreference(context: Context, preferenceKey: String?): Boolean {
        return getBooleanPreferenceOrDefault(context, preferenceKey, false)
    }

    fun getBooleanPreferenceOrDefault(context: Context, preferenceKey: String?, defaultValue: Boolean): Boolean {
        return getPreferences(context).getBoolean(preferenceKey, defaultValue)
    }

    fun hasBooleanPreference(context: Context, preferenceKey: String?): Boolean {
        // A stored boolean wins; only when the key has never been written does the answer come
        // from isNotUsa instead of false.
        return if (getPreferences(context).contains(preferenceKey)) {
            getBooleanPreferenceOrDefault(context, preferenceKey, false)
        } else {
            isNotUsa()
        }
    }

    fun getStringPreference(context: Context, key: String?): String? {
        return getPreferences(context).getString(key, null)
    }

    fun getDateTimePreference(context: Context, preferenceKey: String?): LocalDateTime? {
        val preferenceValue = getPreferences(context).getLong(preferenceKey, 0)
        // 0 marks an unset value, which is what putDateTimePreference stores for null, so a stored
        // instant of exactly epoch 0 also reads back as null.
        return if (preferenceValue == 0L) {
            null
        } else {
            // Millis are read back as UTC wall time, for example 1000 becomes 1970-01-01T00:00:01,
            // mirroring the UTC conversion on write.
            LocalDateTime.ofInstant(Instant.ofEpochMilli(preferenceValue), ZoneOffset.UTC)
        }
    }

    fun putBooleanPreference(context: Context, preferenceKey: String?, preferenceValue: Boolean) {
        val editor = getPreferences(context).edit()
        editor.putBoolean(preferenceKey, preferenceValue)
        editor.apply()
    }

    fun putStringPreference(context: Context, preferenceKey: String?, preferenceValue: String?) {
        val editor = getPreferences(context).edit()
        editor.putString(preferenceKey, preferenceValue)
        editor.apply()
    }

    fun putDateTimePreference(context: Context, preferenceKey: String?, preferenceValue: LocalDateTime?) {
        val preferences = getPreferences(context)
        val milliseconds =
            if (preferenceValue == null) {
                0L
            } else {
                // The value is taken as UTC, and toEpochMilli drops anything finer than a
                // millisecond, so 12:00:00.123456 reads back as 12:00:00.123.
                preferenceValue.atZone(ZoneOffset.UTC).toInstant().toEpochMilli()
            }
        val editor = preferences.edit()
        editor.putLong(preferenceKey, milliseconds)
        editor.apply()
    }

    fun removePreference(context: Context, preferenceKey: String?) {
        val editor = getPreferences(context).edit()
        // After removal each getter returns its default: 0 for ints, false for booleans, null for
        // strings and date-times, and isNotUsa for hasBooleanPreference.
        editor.remove(preferenceKey)
        editor.apply()
    }

    /**
     * Maps a stored entity name to its [EntityType].
     */
    fun entityTypeFor(entity: String): EntityType =
        when (entity) {
            "DiaryEntry" -> EntityType.DIARY_ENTRY
            "ChangingRecord" -> EntityType.DIAPER
            "SymptomRecord" -> EntityType.SYMPTOM
            "Child" -> EntityType.CHILD
            else -> EntityType.DIARY_ENTRY
        }

    fun fromCode(code: Int?): StoolConsistency {
        // A null or unmatched code yields NONE; if codes repeat, the first constant in declaration
        // order wins.
        return StoolConsistency.values().firstOrNull { it.code == code } ?: StoolConsistency.NONE
    }
}

/**
 * Within this class only createEngine reads kind: 16 gives a Cipher, 17 a KeyPairGenerator and any
 * other value a Signature.
 */
class PreferenceStore(@JvmField val kind: Int) : Helpers,
    ConnectionMonitor, EnabledState, InstallDiagnostics, EngineFactory, ChannelCallback, ChartStyle {

    /**
     * Implementing Helpers here lets callers write PreferenceStore.getPreferences(context) without
     * an instance.
     */
    companion object : Helpers {
        @JvmField
        var instance: PreferenceStore? = null

        @JvmField
        var sBackupInstance: PreferenceStore? = null

        /** The shared store, created on first use as the callers that check [instance] do. */
        @JvmStatic
        fun getInstance(): PreferenceStore = instance ?: PreferenceStore(28).also { instance = it }
    }

    constructor() : this(28)

    /**
     * The view and manager arguments are not kept; these constructors differ only in the kind they
     * pass, 11 or 12.
     */
    constructor(view: RecyclerView) : this(11)

    constructor(manager: StaggeredGridLayoutManager) : this(12)

    override fun onOperationDone(holder: ChannelHolder?, done: Boolean) {}

    override fun onInstallResult(resultCode: Int, ex: Exception?) {
        // Codes without a name, such as 9, map to an empty string and are still logged.
        val resultName = when (resultCode) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"

            else -> ""
        }

        when (resultCode) {
            // Missing-profile, IO and parse results go to the error log with the exception; all
            // other codes are debug-logged and ex is dropped.
            6, 7, 8 ->
                Log.e("ProfileInstaller", resultName, ex)
            else ->
                Log.d("ProfileInstaller", resultName)
        }
    }


    override fun onCompressedProfileDiagnostic() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    /**
     * Creates the engine selected by [kind], using [provider] when one is given.
     */
    @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    override fun createEngine(provider: Provider?): Any =
        when (kind) {
            16 -> if (provider == null) Cipher.getInstance("SHA-512") else Cipher.getInstance("SHA-512", provider)
            17 -> if (provider == null) KeyPairGenerator.getInstance("SHA-512")
                else KeyPairGenerator.getInstance("SHA-512", provider)
            else -> if (provider == null) Signature.getInstance("SHA-512") else Signature.getInstance("SHA-512", provider)
        }

    override val isEnabled: Boolean
        get() = true

    /**
     * Both priority values are constants, 21 high and 12 low, whatever model is passed, including
     * null.
     */
    override fun getHighPriorityValue(model: ChartModel?) = 21f

    override fun getLowPriorityValue(model: ChartModel?) = 12f

    override fun onModelAttached(model: ChartModel?) {}

    override fun onModelDetached(model: ChartModel?) {}

    /**
     * Returning false means no holder is ever skipped.
     */
    override fun shouldSkip(holder: ChannelHolder?): Boolean {
        return false
    }

    override fun shutdown() {
        // Nothing to do.
    }
}
