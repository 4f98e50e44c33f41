/*
 * Collects the local sync state into one HashMap, returned as Serializable. buildSyncPayload first
 * takes the flag map from buildBatchSyncPayload. It then adds the app meta record, per-table row
 * counts, device dictionaries, children, diaries, diary entries and the unsynced records of each
 * type, and puts the flag map in last. Both builders cast payload to SyncSettings, so they need an
 * instance whose payload holds those settings, as the one-argument constructor gives for kinds
 * other than 5 and 13. PreferenceStore.instance is shared static state that both builders create
 * lazily before the static preference helpers run.
 */
package app.sync3

import androidx.room.util.getColumnIndexOrThrow

import androidx.room.RoomSQLiteQuery
import android.content.Context
import android.os.Handler
import android.util.Log
import androidx.compose.ui.unit.Dp
import androidx.work.impl.WorkDatabase_Impl
import com.obreno.apps.baby.model.BabyDatabase
import app.support.SharedHelpers
import app.device.DeviceFactory
import app.db.DbQueryUtil
import app.backup.BackupUiState as RecordCounts
import app.database.AlertRecorder as ChannelLogger
import app.database.Device
import app.database.RequestKind as LogChannel
import app.database.AppPurchaseInfo as MetaRecord
import app.sync.SyncKey as MetaKey
import app.sync.SyncHolder as SyncSettings
import java.io.Serializable
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.UUID
import androidx.room.RoomDatabase
import app.logs.LogRepository
import app.photo.SyncedItem
import app.profile.PreferenceStore
import app.sync.BatchSyncManager

/** RoomDatabase.assertNotSuspendingTransaction under the name R8 gave it. */
private fun RoomDatabase.b() = assertNotSuspendingTransaction()

/** An item's plist dictionary (SyncedItem.toPlist) and a key's code, as this file calls them. */
private fun SyncedItem.toMap() = toPlist()
private fun MetaKey.key(): String = code

/**
 * Carries a kind code and two untyped slots; what payload and extra hold depends on the
 * constructor used, and both builders rely on that content.
 */
class SyncTask {
    /**
     * Kind code, acted on only by the one-argument constructor; neither builder reads it.
     */
    @JvmField
    var kind: Int = 0
    /**
     * Must be a SyncSettings whenever either builder runs, since both cast it without a check.
     */
    @JvmField
    var payload: Any? = null
    /**
     * Read by buildBatchSyncPayload as an optional alert recorder; when null, the alert is skipped
     * and nothing else changes.
     */
    @JvmField
    var extra: Any? = null

    /**
     * Stores the three values as given, with no check that payload has the type the builders cast
     * it to.
     */
    constructor(kind: Int, payload: Any?, extra: Any?) {
        this.kind = kind
        this.payload = payload
        this.extra = extra
    }

    /**
     * Kind 5 leaves payload and extra null. Kind 13 gives two empty maps. Any other kind takes the
     * sync settings and the BATCH_SYNC recorder.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            5 -> {
            }
            13 -> {
                this.payload = LinkedHashMap<Any?, Any?>()
                this.extra = LinkedHashMap<Any?, Any?>()
            }
            else -> {
                // The builders later read syncId and deviceGuid from this settings object.
                this.payload = SyncSettings.lazyInstance.value
                // The lookup result is kept as it is; buildBatchSyncPayload casts it to the alert
                // recorder type and accepts null.
                this.extra = LogRepository.instance.value.findByType(LogChannel.BATCH_SYNC)
            }
        }
    }

    /**
     * Suspends only to call buildBatchSyncPayload; every database read after that is a blocking
     * Room query. Returns a HashMap keyed by strings whose values are nested maps and lists built
     * from each entity's toPlist.
     */
    suspend fun buildSyncPayload(
        context: Context
    ): Serializable {

        // Keys go in in a fixed order, but a HashMap does not keep that order when iterated or
        // logged.
        val result = hashMapOf<String, Any?>()

        // Both DAOs come from the same BabyDatabase, so the counts, the devices and the record
        // lists all read one database.
        val db = BabyDatabase.getInstance(context)
        val childDao = db.babyDao()
        val recordDao = db.syncRecordDao()

        // Meta flags
        val meta = buildBatchSyncPayload(context) as MutableMap<String, Any?>

        // Load or create local meta record
        var metaRecord = childDao.app
        // With no stored app record, this flags m43 in the shared meta map and builds a fresh
        // record; the fresh record only goes into the result, and nothing here saves it.
        if (metaRecord == null) {
            // meta is the same map later stored under MetaKey.META, so this flag reaches the
            // result.
            meta["m43"] = true

            Log.d("SYNC", "meta: $meta")

            metaRecord = MetaRecord()
            // PreferenceStore.instance was already created by the buildBatchSyncPayload call
            // above, so this static read runs after that set-up.
            val appId = PreferenceStore.getStringPreference(
                context,
                "pref_application_identifier"
            ) ?: UUID.randomUUID().toString()
            // Falls back to a new random UUID when the preference is unset; that UUID is not
            // written back here, so repeated calls without the preference can send different
            // guids.
            metaRecord.guid = appId
        }
        // Stored whether the record came from the DAO or was just created.
        result["m30"] = metaRecord.toMap()

        // The RoomDatabase behind recordDao; every raw COUNT and Device query below runs on it.
        val database = recordDao.database

        // Activity stats
        val activityCount = run {
            // Counts every row of the table; the last expression of the run block becomes
            // activityCount.
            val sql = "SELECT COUNT(guid) FROM ActivityRecord"
            // Zero bind arguments, since the SQL has no placeholders; release in the finally block
            // hands the statement back to Room's shared pool.
            val st = RoomSQLiteQuery.acquire(sql, 0)
            // Runs the assertNotSuspendingTransaction check before the blocking query.
            database.b()
            val cur = DbQueryUtil.query(database, st, false)
            try {
                // COUNT always yields one row, so the 0 branch is only a fallback for a cursor
                // with no row.
                if (cur.moveToFirst()) cur.getInt(0) else 0
            } finally {
                // Cursor and statement are freed in this order even when reading the count throws.
                cur.close()
                st.release()
            }
        }
        val activityDirtyCount = run {
            // Counts only rows whose remoteStatus is 4; this is the second number of each pair
            // passed to RecordCounts.
            val sql = "SELECT COUNT(guid) FROM ActivityRecord WHERE remoteStatus = 4"
            val st = RoomSQLiteQuery.acquire(sql, 0)
            database.b()
            val cur = DbQueryUtil.query(database, st, false)
            try {
                if (cur.moveToFirst()) cur.getInt(0) else 0
            } finally {
                cur.close()
                st.release()
            }
        }

        // Appointment stats
        val appointmentCount = run {
            // The same two-query pattern repeats for every table below; adding a table means
            // adding both counts and passing them to RecordCounts at the matching position.
            val sql = "SELECT COUNT(guid) FROM AppointmentRecord"
            val st = RoomSQLiteQuery.acquire(sql, 0)
            database.b()
            val cur = DbQueryUtil.query(database, st, false)
            try {
                if (cur.moveToFirst()) cur.getInt(0) else 0
            } finally {
                cur.close()
                st.release()
            }
        }
        val appointmentDirtyCount = run {
            // Like every second count in a pair, it differs from the first only by the
            // remoteStatus = 4 filter.
            val sql = "SELECT COUNT(guid) FROM AppointmentRecord WHERE remoteStatus = 4"
            val st = RoomSQLiteQuery.acquire(sql, 0)
            database.b()
            val cur = DbQueryUtil.query(database, st, false)
            try {
                if (cur.moveToFirst()) cur.getInt(0) else 0
            } finally {
                cur.close()
                st.release()
            }
        }

        // AppointmentQuestion stats
        val appointmentQuestionCount = run {
            val sql = "SELECT COUNT(guid) FROM AppointmentQuestionRecord"
            val st = RoomSQLiteQuery.acquire(sql, 0)
            database.b()
            val cur = DbQueryUtil.query(database, st, false)
            try {
                if (cur.moveToFirst()) cur.getInt(0) else 0
            } finally {
                cur.close()
                st.release()
            }
        }
        val appointmentQuestionDirtyCount = run {
            val sql = "SELECT COUNT(guid) FROM AppointmentQuestionRecord WHERE remoteStatus = 4"
            val st = RoomSQLiteQuery.acquire(sql, 0)
            database.b()
            val cur = DbQueryUtil.query(database, st, false)
            try {
                if (cur.moveToFirst()) cur.getInt(0) else 0
            } finally {
                cur.close()
                st.release()
            }
        }

        // DevelopmentalRecord stats
        val developmentalCount = run {
            val sql = "SELECT COUNT(guid) FROM DevelopmentalRecord"
            val st = RoomSQLiteQuery.acquire(sql, 0)
            database.b()
            val cur = DbQueryUtil.query(database, st, false)
            try {
                if (cur.moveToFirst()) cur.getInt(0) else 0
            } finally {
                cur.close()
                st.release()
            }
        }
        val developmentalDirtyCount = run {
            val sql = "SELECT COUNT(guid) FROM DevelopmentalRecord WHERE remoteStatus = 4"
            val st = RoomSQLiteQuery.acquire(sql, 0)
            database.b()
            val cur = DbQueryUtil.query(database, st, false)
            try {
                if (cur.moveToFirst()) cur.getInt(0) else 0
            } finally {
                cur.close()
                st.release()
            }
        }

        // DiagnosisRecord stats
        val diagnosisCount = run {
            val sql = "SELECT COUNT(guid) FROM DiagnosisRecord"
            val st = RoomSQLiteQuery.acquire(sql, 0)
            database.b()
            val cur = DbQueryUtil.query(database, st, false)
            try {
                if (cur.moveToFirst()) cur.getInt(0) else 0
            } finally {
                cur.close()
                st.release()
            }
        }
        val diagnosisDirtyCount = run {
            val sql = "SELECT COUNT(guid) FROM DiagnosisRecord WHERE remoteStatus = 4"
            val st = RoomSQLiteQuery.acquire(sql, 0)
            database.b()
            val cur = DbQueryUtil.query(database, st, false)
            try {
                if (cur.moveToFirst()) cur.getInt(0) else 0
            } finally {
                cur.close()
                st.release()
            }
        }

        // DiaperRecord stats
        val diaperCount = run {
            val sql = "SELECT COUNT(guid) FROM DiaperRecord"
            val st = RoomSQLiteQuery.acquire(sql, 0)
            database.b()
            val cur = DbQueryUtil.query(database, st, false)
            try {
                if (cur.moveToFirst()) cur.getInt(0) else 0
            } finally {
                cur.close()
                st.release()
            }
        }
        val diaperDirtyCount = run {
            val sql = "SELECT COUNT(guid) FROM DiaperRecord WHERE remoteStatus = 4"
            val st = RoomSQLiteQuery.acquire(sql, 0)
            database.b()
            val cur = DbQueryUtil.query(database, st, false)
            try {
                if (cur.moveToFirst()) cur.getInt(0) else 0
            } finally {
                cur.close()
                st.release()
            }
        }

        // DiaryEntry stats
        val diaryCount = run {
            // DiaryEntry is queried late here but supplies the first pair of RecordCounts
            // arguments.
            val sql = "SELECT COUNT(guid) FROM DiaryEntry"
            val st = RoomSQLiteQuery.acquire(sql, 0)
            database.b()
            val cur = DbQueryUtil.query(database, st, false)
            try {
                if (cur.moveToFirst()) cur.getInt(0) else 0
            } finally {
                cur.close()
                st.release()
            }
        }
        val diaryDirtyCount = run {
            val sql = "SELECT COUNT(guid) FROM DiaryEntry WHERE remoteStatus = 4"
            val st = RoomSQLiteQuery.acquire(sql, 0)
            database.b()
            val cur = DbQueryUtil.query(database, st, false)
            try {
                if (cur.moveToFirst()) cur.getInt(0) else 0
            } finally {
                cur.close()
                st.release()
            }
        }

        // FeedingRecord stats
        val feedingCount = run {
            val sql = "SELECT COUNT(guid) FROM FeedingRecord"
            val st = RoomSQLiteQuery.acquire(sql, 0)
            database.b()
            val cur = DbQueryUtil.query(database, st, false)
            try {
                if (cur.moveToFirst()) cur.getInt(0) else 0
            } finally {
                cur.close()
                st.release()
            }
        }
        val feedingDirtyCount = run {
            val sql = "SELECT COUNT(guid) FROM FeedingRecord WHERE remoteStatus = 4"
            val st = RoomSQLiteQuery.acquire(sql, 0)
            database.b()
            val cur = DbQueryUtil.query(database, st, false)
            try {
                if (cur.moveToFirst()) cur.getInt(0) else 0
            } finally {
                cur.close()
                st.release()
            }
        }

        // GrowthRecord stats
        val growthCount = run {
            val sql = "SELECT COUNT(guid) FROM GrowthRecord"
            val st = RoomSQLiteQuery.acquire(sql, 0)
            database.b()
            val cur = DbQueryUtil.query(database, st, false)
            try {
                if (cur.moveToFirst()) cur.getInt(0) else 0
            } finally {
                cur.close()
                st.release()
            }
        }
        val growthDirtyCount = run {
            val sql = "SELECT COUNT(guid) FROM GrowthRecord WHERE remoteStatus = 4"
            val st = RoomSQLiteQuery.acquire(sql, 0)
            database.b()
            val cur = DbQueryUtil.query(database, st, false)
            try {
                if (cur.moveToFirst()) cur.getInt(0) else 0
            } finally {
                cur.close()
                st.release()
            }
        }

        // ImmunizationRecord stats
        val immunizationCount = run {
            val sql = "SELECT COUNT(guid) FROM ImmunizationRecord"
            val st = RoomSQLiteQuery.acquire(sql, 0)
            database.b()
            val cur = DbQueryUtil.query(database, st, false)
            try {
                if (cur.moveToFirst()) cur.getInt(0) else 0
            } finally {
                cur.close()
                st.release()
            }
        }
        val immunizationDirtyCount = run {
            val sql = "SELECT COUNT(guid) FROM ImmunizationRecord WHERE remoteStatus = 4"
            val st = RoomSQLiteQuery.acquire(sql, 0)
            database.b()
            val cur = DbQueryUtil.query(database, st, false)
            try {
                if (cur.moveToFirst()) cur.getInt(0) else 0
            } finally {
                cur.close()
                st.release()
            }
        }

        // MedicationRecord stats
        val medicationCount = run {
            val sql = "SELECT COUNT(guid) FROM MedicationRecord"
            val st = RoomSQLiteQuery.acquire(sql, 0)
            database.b()
            val cur = DbQueryUtil.query(database, st, false)
            try {
                if (cur.moveToFirst()) cur.getInt(0) else 0
            } finally {
                cur.close()
                st.release()
            }
        }
        val medicationDirtyCount = run {
            val sql = "SELECT COUNT(guid) FROM MedicationRecord WHERE remoteStatus = 4"
            val st = RoomSQLiteQuery.acquire(sql, 0)
            database.b()
            val cur = DbQueryUtil.query(database, st, false)
            try {
                if (cur.moveToFirst()) cur.getInt(0) else 0
            } finally {
                cur.close()
                st.release()
            }
        }

        // MoodRecord stats
        val moodCount = run {
            val sql = "SELECT COUNT(guid) FROM MoodRecord"
            val st = RoomSQLiteQuery.acquire(sql, 0)
            database.b()
            val cur = DbQueryUtil.query(database, st, false)
            try {
                if (cur.moveToFirst()) cur.getInt(0) else 0
            } finally {
                cur.close()
                st.release()
            }
        }
        val moodDirtyCount = run {
            val sql = "SELECT COUNT(guid) FROM MoodRecord WHERE remoteStatus = 4"
            val st = RoomSQLiteQuery.acquire(sql, 0)
            database.b()
            val cur = DbQueryUtil.query(database, st, false)
            try {
                if (cur.moveToFirst()) cur.getInt(0) else 0
            } finally {
                cur.close()
                st.release()
            }
        }

        // PumpingRecord stats
        val pumpingCount = run {
            val sql = "SELECT COUNT(guid) FROM PumpingRecord"
            val st = RoomSQLiteQuery.acquire(sql, 0)
            database.b()
            val cur = DbQueryUtil.query(database, st, false)
            try {
                if (cur.moveToFirst()) cur.getInt(0) else 0
            } finally {
                cur.close()
                st.release()
            }
        }
        val pumpingDirtyCount = run {
            val sql = "SELECT COUNT(guid) FROM PumpingRecord WHERE remoteStatus = 4"
            val st = RoomSQLiteQuery.acquire(sql, 0)
            database.b()
            val cur = DbQueryUtil.query(database, st, false)
            try {
                if (cur.moveToFirst()) cur.getInt(0) else 0
            } finally {
                cur.close()
                st.release()
            }
        }

        // SleepRecord stats
        val sleepCount = run {
            val sql = "SELECT COUNT(guid) FROM SleepRecord"
            val st = RoomSQLiteQuery.acquire(sql, 0)
            database.b()
            val cur = DbQueryUtil.query(database, st, false)
            try {
                if (cur.moveToFirst()) cur.getInt(0) else 0
            } finally {
                cur.close()
                st.release()
            }
        }
        val sleepDirtyCount = run {
            val sql = "SELECT COUNT(guid) FROM SleepRecord WHERE remoteStatus = 4"
            val st = RoomSQLiteQuery.acquire(sql, 0)
            database.b()
            val cur = DbQueryUtil.query(database, st, false)
            try {
                if (cur.moveToFirst()) cur.getInt(0) else 0
            } finally {
                cur.close()
                st.release()
            }
        }

        // SymptomRecord stats
        val symptomCount = run {
            val sql = "SELECT COUNT(guid) FROM SymptomRecord"
            val st = RoomSQLiteQuery.acquire(sql, 0)
            database.b()
            val cur = DbQueryUtil.query(database, st, false)
            try {
                if (cur.moveToFirst()) cur.getInt(0) else 0
            } finally {
                cur.close()
                st.release()
            }
        }
        val symptomDirtyCount = run {
            val sql = "SELECT COUNT(guid) FROM SymptomRecord WHERE remoteStatus = 4"
            val st = RoomSQLiteQuery.acquire(sql, 0)
            database.b()
            val cur = DbQueryUtil.query(database, st, false)
            try {
                if (cur.moveToFirst()) cur.getInt(0) else 0
            } finally {
                cur.close()
                st.release()
            }
        }

        // TemperatureRecord stats
        val temperatureCount = run {
            // RecordCounts takes its pairs in its own order, not the query order. Diary comes
            // first, then activity, and appointment question comes before appointment; a swapped
            // pair changes which count feeds the totals.
            val sql = "SELECT COUNT(guid) FROM TemperatureRecord"
            val st = RoomSQLiteQuery.acquire(sql, 0)
            database.b()
            val cur = DbQueryUtil.query(database, st, false)
            try {
                if (cur.moveToFirst()) cur.getInt(0) else 0
            } finally {
                cur.close()
                st.release()
            }
        }
        val temperatureDirtyCount = run {
            val sql = "SELECT COUNT(guid) FROM TemperatureRecord WHERE remoteStatus = 4"
            val st = RoomSQLiteQuery.acquire(sql, 0)
            database.b()
            val cur = DbQueryUtil.query(database, st, false)
            try {
                if (cur.moveToFirst()) cur.getInt(0) else 0
            } finally {
                cur.close()
                st.release()
            }
        }

        // Record counts
        val counts = RecordCounts(
            diaryCount, diaryDirtyCount,
            activityCount, activityDirtyCount,
            appointmentQuestionCount, appointmentQuestionDirtyCount,
            appointmentCount, appointmentDirtyCount,
            developmentalCount, developmentalDirtyCount,
            diagnosisCount, diagnosisDirtyCount,
            diaperCount, diaperDirtyCount,
            feedingCount, feedingDirtyCount,
            growthCount, growthDirtyCount,
            immunizationCount, immunizationDirtyCount,
            medicationCount, medicationDirtyCount,
            moodCount, moodDirtyCount,
            pumpingCount, pumpingDirtyCount,
            sleepCount, sleepDirtyCount,
            symptomCount, symptomDirtyCount,
            temperatureCount, temperatureDirtyCount
        )

        // Device summaries
        val deviceQuery = RoomSQLiteQuery.acquire("SELECT * FROM Device", 0)
        // The Device query uses the same acquire, check, query and release steps, but maps every
        // row into a Device instead of reading one number.
        database.b()
        val deviceCursor = DbQueryUtil.query(database, deviceQuery, false)
        // The list built inside try becomes devices; finally closes the cursor and releases the
        // statement whether or not mapping succeeds.
        val devices = try {
            val nameIndex = m6.k_2.C(deviceCursor, "name")
            val nicknameIndex = m6.k_2.C(deviceCursor, "nickname")
            val isCurrentIndex = m6.k_2.C(deviceCursor, "isCurrent")
            val screenScaleIndex = m6.k_2.C(deviceCursor, "screenScale")
            val screenSizeIndex = m6.k_2.C(deviceCursor, "screenSize")
            val guidIndex = m6.k_2.C(deviceCursor, "guid")
            val remoteIdIndex = m6.k_2.C(deviceCursor, "remoteId")
            val serverChangeTagIndex = m6.k_2.C(deviceCursor, "serverChangeTag")
            val createdIndex = m6.k_2.C(deviceCursor, "created")
            val lastSyncedIndex = m6.k_2.C(deviceCursor, "lastSynced")
            val lastUpdatedIndex = m6.k_2.C(deviceCursor, "lastUpdated")
            val isRemovedIndex = m6.k_2.C(deviceCursor, "isRemoved")
            val isResendIndex = m6.k_2.C(deviceCursor, "isResend")
            val isPhotoOnServerIsNewerIndex = m6.k_2.C(deviceCursor, "isPhotoOnServerIsNewer")
            val photoLastUpdatedIndex = m6.k_2.C(deviceCursor, "photoLastUpdated")
            val isPhotoStaleIndex = m6.k_2.C(deviceCursor, "isPhotoStale")
            val imageDataIndex = m6.k_2.C(deviceCursor, "imageData")
            // Sized from the row count, so the list does not grow while rows are added.
            val list = ArrayList<Device>(deviceCursor.count)
            // moveToNext starts before the first row, so an empty table leaves the list empty and
            // sends control to the fallback device below.
            while (deviceCursor.moveToNext()) {
                // The constructor takes name, nickname, the current flag and the two screen
                // columns; each nullable text column is checked with isNull before it is read.
                val device = Device(
                    if (deviceCursor.isNull(nameIndex)) null else deviceCursor.getString(nameIndex),
                    if (deviceCursor.isNull(nicknameIndex)) null else deviceCursor.getString(nicknameIndex),
                    deviceCursor.getInt(isCurrentIndex) != 0,
                    if (deviceCursor.isNull(screenScaleIndex)) null else deviceCursor.getString(screenScaleIndex),
                    if (deviceCursor.isNull(screenSizeIndex)) null else deviceCursor.getString(screenSizeIndex)
                )
                // The remaining columns are set after construction, each nullable one again
                // guarded by isNull.
                device.setGuid(if (deviceCursor.isNull(guidIndex)) null else deviceCursor.getString(guidIndex))
                // The isNull check keeps remoteId null for a null column; getInt alone cannot tell
                // a null from 0.
                device.remoteId = if (deviceCursor.isNull(remoteIdIndex)) null else deviceCursor.getInt(remoteIdIndex)
                device.serverChangeTag =
                    if (deviceCursor.isNull(serverChangeTagIndex)) null else deviceCursor.getString(serverChangeTagIndex)
                // Dates are read as epoch milliseconds and converted by
                // SharedHelpers.fromEpochMillis, which receives null when the column is null.
                device.created = SharedHelpers.fromEpochMillis(
                    if (deviceCursor.isNull(createdIndex)) null else deviceCursor.getLong(createdIndex)
                )
                device.lastSynced = SharedHelpers.fromEpochMillis(
                    if (deviceCursor.isNull(lastSyncedIndex)) null else deviceCursor.getLong(lastSyncedIndex)
                )
                device.lastUpdated = SharedHelpers.fromEpochMillis(
                    if (deviceCursor.isNull(lastUpdatedIndex)) null else deviceCursor.getLong(lastUpdatedIndex)
                )
                // Boolean columns are stored as integers; any non-zero value, for example 1 or 2,
                // reads as true.
                device.isRemoved = deviceCursor.getInt(isRemovedIndex) != 0
                device.isResend = deviceCursor.getInt(isResendIndex) != 0
                device.isPhotoOnServerIsNewer = deviceCursor.getInt(isPhotoOnServerIsNewerIndex) != 0
                device.photoLastUpdated = SharedHelpers.fromEpochMillis(
                    if (deviceCursor.isNull(photoLastUpdatedIndex)) null else deviceCursor.getLong(photoLastUpdatedIndex)
                )
                device.isPhotoStale = deviceCursor.getInt(isPhotoStaleIndex) != 0
                // imageData is read as raw bytes, or null when the column is empty.
                device.imageData = if (deviceCursor.isNull(imageDataIndex)) null else deviceCursor.getBlob(imageDataIndex)
                list.add(device)
            }
            list
        } finally {
            deviceCursor.close()
            deviceQuery.release()
        }

        // With no stored devices, one dictionary is built for this device instead, so m6 always
        // holds at least one device entry.
        val deviceParam = if (devices.isEmpty()) {
            val device = DeviceFactory.createCurrent(context)
            // The settings' device guid replaces the factory's guid unless it is null.
            device.guid = (this.payload as SyncSettings).deviceGuid(context) ?: device.guid
            // The same lazy set-up runs in buildBatchSyncPayload, so PreferenceStore.instance is set before its
            // static preference helpers run.
            if (PreferenceStore.instance == null) {
                PreferenceStore.instance = PreferenceStore(28)
            }
            // Saves the chosen guid so later reads of pref_device_guid see it; the branch for
            // stored devices does not write this preference.
            PreferenceStore.putStringPreference(context, "pref_device_guid", device.guid)
            val deviceDict = device.toMap()
            // True when at most five records are still to sync (the second counts are the synced
            // rows, remoteStatus 4). For example, totalCount 12 and syncedCount 8 give 4: true.
            deviceDict["31"] = (counts.totalCount() - counts.syncedCount() <= 5)
            listOf(deviceDict)
        } else {
            // Every stored device is sent, but only rows with isCurrent set get the "31" flag;
            // when no row is current, no dictionary carries it.
            ArrayList<Any>().also { list ->
                devices.forEach { dev ->
                    val dict = dev.toMap()
                    if (dev.isCurrent) {
                        // Same test as in the empty case, computed again for each current device.
                        dict["31"] = (counts.totalCount() - counts.syncedCount() <= 5)
                    }
                    list.add(dict)
                }
            }
        }
        // m6 always holds a list, never null.
        result["m6"] = deviceParam

        // Children, diaries and unsynced diary entries are always put in, even as empty lists,
        // unlike the record lists below.
        result[MetaKey.META_CHILDREN.key()] = recordDao.getChildren().map { it.toMap() }
        result[MetaKey.META_DIARIES.key()] = recordDao.getDiaries().map { it.toMap() }
        result[MetaKey.META_ENTRIES.key()] = recordDao.getUnsyncedDiaryEntries().map { it.toMap() }

        // Lists to be included if non-empty
        fun <T> putIfNotEmpty(list: List<T>, key: String, toMap: (T) -> Any?) {
            // An empty list leaves its key out of the result entirely instead of mapping it to an
            // empty list.
            if (list.isNotEmpty()) {
                result[key] = list.map(toMap)
            }
        }

        // Each DAO call returns the unsynced rows of one record type, and each row is mapped
        // through its toPlist.
        putIfNotEmpty(recordDao.getUnsyncedActivityRecords(), MetaKey.META_ACTIVITY_RECORDS.key()) { it.toMap() }
        putIfNotEmpty(recordDao.getUnsyncedAppointmentQuestionRecords(), MetaKey.META_APPOINTMENT_QUESTIONS.key()) { it.toMap() }
        putIfNotEmpty(recordDao.getUnsyncedAppointmentRecords(), MetaKey.META_APPOINTMENTS.key()) { it.toMap() }
        putIfNotEmpty(recordDao.getUnsyncedDevelopmentalRecords(), MetaKey.META_DEVELOPMENT_RECORDS.key()) { it.toMap() }
        putIfNotEmpty(recordDao.getUnsyncedDiagnosisRecords(), MetaKey.META_DIAGNOSIS_RECORDS.key()) { it.toMap() }
        // Diaper records go under META_CHANGING_RECORDS.
        putIfNotEmpty(recordDao.getUnsyncedDiaperRecords(), MetaKey.META_CHANGING_RECORDS.key()) { it.toMap() }
        putIfNotEmpty(recordDao.getUnsyncedFeedingRecords(), MetaKey.META_FEEDING_RECORDS.key()) { it.toMap() }
        putIfNotEmpty(recordDao.getUnsyncedGrowthRecords(), MetaKey.META_GROWTH_RECORDS.key()) { it.toMap() }
        putIfNotEmpty(recordDao.getUnsyncedImmunizationRecords(), MetaKey.META_IMMUNIZATION_RECORDS.key()) { it.toMap() }
        putIfNotEmpty(recordDao.getUnsyncedMedicationRecords(), MetaKey.META_MEDICATION_RECORDS.key()) { it.toMap() }
        putIfNotEmpty(recordDao.getUnsyncedMoodRecords(), MetaKey.META_MOOD_RECORDS.key()) { it.toMap() }
        putIfNotEmpty(recordDao.getUnsyncedPumpingRecords(), MetaKey.META_PUMPING_RECORDS.key()) { it.toMap() }
        putIfNotEmpty(recordDao.getUnsyncedSleepRecords(), MetaKey.META_SLEEP_RECORDS.key()) { it.toMap() }
        putIfNotEmpty(recordDao.getUnsyncedSymptomRecords(), MetaKey.META_SYMPTOM_RECORDS.key()) { it.toMap() }
        putIfNotEmpty(recordDao.getUnsyncedTemperatureRecords(), MetaKey.META_TEMPERATURE_RECORDS.key()) { it.toMap() }

        // meta goes in last, after the m43 flag may have been added to it above.
        result[MetaKey.META.key()] = meta

        // Logs the whole map, including every record dictionary.
        Log.d("GROWTH", "Returning plist: $result")
        return result
    }

    /**
     * Builds the flag map that buildSyncPayload nests under MetaKey.META. It returns a HashMap,
     * which is why the cast to MutableMap there succeeds.
     */
    suspend fun buildBatchSyncPayload(
        context: Context
    ): Serializable {

        val result = hashMapOf<String, Any?>()

        // Creates the shared PreferenceStore once, so the static preference helpers below have an
        // instance to work with.
        if (PreferenceStore.instance == null) {
            PreferenceStore.instance = PreferenceStore(28)
        }
        // Batch sync counts as on unless the preference is stored as false.
        val enabled = PreferenceStore.getBooleanPreferenceOrDefault(context, "pref_batch_sync_on", true)
        result["m70"] = enabled
        // Batch size and batch number are read from the shared BatchSyncManager at call time.
        val m73 = BatchSyncManager.instance.batchSize
        result["m73"] = m73
        val m74 = BatchSyncManager.instance.batchNumber
        // extra may be null; the alert is then skipped and the batch number is still added.
        val state = extra as ChannelLogger?
        state?.recordAlert("Batch number from state: $m74", context)
        result["m74"] = m74;
        (this.payload as SyncSettings).syncId?.let {
            result["m2"] = it
        }
        return result
    }
}
