package app.sync3

import androidx.room.util.getColumnIndexOrThrow

import androidx.room.RoomSQLiteQuery
import android.content.Context
import android.os.Handler
import android.util.Log
import androidx.compose.ui.unit.Dp
import androidx.work.impl.WorkDatabase_Impl
import com.obreno.apps.baby.model.BabyDatabase
import converters.DateConverter
import devices.DeviceFactory
import app.db.DbQueryUtil
import services.MetaService
import stats.RecordCounts
import storage.ChannelLogger
import app.database.Device
import storage.LogChannel
import storage.MetaRecord
import sync.MetaKey
import sync.SyncSettings
import app.baby.feeding.C_2
import java.io.Serializable
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.UUID

/**
 * Tagged holder whose payload and extra change type with kind, so every method casts them and
 * works only on a task built by the matching constructor.
 */
class SyncTask : d2.b_2 {
    @JvmField
    var kind: Int = 0
    @JvmField
    var payload: Any? = null
    @JvmField
    var extra: Any? = null

    constructor(kind: Int, payload: Any?, extra: Any?) {
        this.kind = kind
        this.payload = payload
        this.extra = extra
    }

    /**
     * Kind 6 keeps the list as payload and the m_2 value as extra.
     */
    constructor(extra: T1.m_2, payload: ArrayList<*>) {
        this.kind = 6
        this.payload = payload
        this.extra = extra
    }

    /**
     * Kind 12 starts with an empty list of "name=value" strings that addParam appends to and
     * toString prints.
     */
    constructor(extra: Any?) {
        this.kind = 12
        this.extra = extra
        this.payload = ArrayList<String>()
    }

    /**
     * Kind 11 keeps the builder as payload and a fixed label as extra.
     */
    constructor(builder: s2.b_2, key: q2.f_2) {
        this.kind = 11
        this.extra = "ClientTelemetry.API"
        this.payload = builder
    }

    /**
     * Kind 5 leaves payload and extra null. Kind 9 gives the C_2 and ten-slot LongArray that
     * setFromPartial writes into. Kind 13 gives two empty maps. Any other kind takes the g_2 value
     * and the BATCH_SYNC channel.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            5 -> {
            }
            9 -> {
                this.payload = C_2()
                this.extra = LongArray(10)
            }
            13 -> {
                this.payload = LinkedHashMap<Any?, Any?>()
                this.extra = LinkedHashMap<Any?, Any?>()
            }
            else -> {
                // buildSyncPayload and buildBatchSyncPayload cast payload to SyncSettings and
                // extra to ChannelLogger?, so they throw on a task whose fields hold other types.
                this.payload = t5.g_2.q()
                this.extra = m6.k_2.I().a(LogChannel.BATCH_SYNC)
            }
        }
    }

    /**
     * Kind 0 keeps the work database as payload, which getDependentIds needs.
     */
    constructor(database: WorkDatabase_Impl) {
        this.kind = 0
        this.payload = database
        this.extra = o3.h(database, 25)
    }

    /**
     * Payload stays null, so toString for kind 4 yields "[ ] null" until payload is set.
     */
    constructor(extra: R.e_2) {
        this.kind = 4
        this.extra = extra
    }

    /**
     * Kind 3 maps index 0 to "top" and 1 to "bottom". Any other index logs an error and keeps
     * "top". linkToAnchor uses the name in extra as the key it writes under.
     */
    constructor(index: Int, container: U.g_2) {
        this.kind = 3
        this.payload = container
        var anchorName = "top"
        if (index != 0) {
            if (index != 1) {
                Log.e("CCL", "horizontalAnchorIndexToAnchorName: Unknown horizontal index")
            } else {
                anchorName = "bottom"
            }
        }
        this.extra = anchorName
    }

    /**
     * Delegating to kind 9 first creates the C_2 and LongArray; setFromPartial casts them and
     * would fail on nulls.
     */
    constructor(partial: z1.p_2) : this(9) {
        setFromPartial(this, partial)
    }

    /**
     * Needs the kind 12 list as payload. For example, addParam(3, "id") appends "id=3", and a null
     * value appends "id=null".
     */
    fun addParam(value: Any?, name: String) {
        ("${name}=${value}").let { (this.payload as MutableList<String>).add(it) }
    }

    /**
     * Extra must be a Handler. Both branches post rather than call directly, so the result is
     * delivered on that handler's thread.
     */
    fun postTypefaceResult(callback: androidx.core.provider.f_2) {
        val latch = this.extra as Handler
        val result = this.payload as androidx.core.provider.i_2
        if (callback.b == 0) {
            latch.post(A1.i_2(14, result, callback.a))
        } else {
            latch.post(androidx.core.provider.a_2(result, callback.b, 0))
        }
    }

    /**
     * Kind 8 builds from the G.e_2 payload. Every other kind takes the i2.h path, which casts
     * payload to c2.e_2 and extra to o5.a_2.
     */
    override fun get(): Any {
        return when (this.kind) {
            8 -> {
                val e8 = this.payload as G.e_2
                val h2 = this.extra as c2.e_2
                val e8Get = e8.i as Context
                val h2Get = h2.get() as c2.d_2
                c2.f_2(e8Get, h2Get)
            }
            else -> {
                i2.h(
                    n2.i_2(20),
                    V2.e_2(20),
                    i2.a_2.f,
                    (this.payload as c2.e_2).get() as i2.j_2,
                    this.extra as o5.a_2
                )
            }
        }
    }

    /**
     * Returns the work_spec_id of every row whose prerequisite_id equals the argument. With no
     * matching rows it returns an empty list, not null.
     */
    fun getDependentIds(prerequisiteId: String): ArrayList<String> {
        val db = this.payload as WorkDatabase_Impl
        // The single placeholder is bound at index 1 on the next line; binding indexes start at 1.
        val sql = RoomSQLiteQuery.acquire("SELECT work_spec_id FROM dependency WHERE prerequisite_id=?", 1)
        sql.bindString(1, prerequisiteId)
        db.b()
        val cursor = DbQueryUtil.query(db, sql, false)
        return try {
            val out = ArrayList<String>(cursor.count)
            while (cursor.moveToNext()) out.add(cursor.getString(0))
            out
        } finally {
            cursor.close()
            sql.release()
        }
    }

    /**
     * Builds one map: the meta record, device summaries, core lists, the record lists that have
     * entries, and the batch flags under the META key.
     */
    suspend fun buildSyncPayload(
        context: Context
    ): Serializable {

        val result = hashMapOf<String, Any?>()

        val db = BabyDatabase.getInstance(context)
        val childDao = db.metaDao()
        val recordDao = db.syncDao()

        // Meta flags
        val meta = buildBatchSyncPayload(context) as MutableMap<String, Any?>

        // Load or create local meta record
        var metaRecord = childDao.getMeta()
        // With no stored meta row, m43 is set in the flags and a fresh record is built. Its guid
        // is the stored application identifier, or a random UUID when that preference is missing.
        if (metaRecord == null) {
            meta["m43"] = true

            Log.d("SYNC", "meta: $meta")

            metaRecord = MetaRecord()
            val appId = q2.f_2.u(
                context,
                "pref_application_identifier"
            ) ?: UUID.randomUUID().toString()
            metaRecord.guid = appId
        }
        MetaService.instance.value
        result["m30"] = metaRecord.toMap()

        val database = recordDao.database

        // Activity stats
        val activityCount = run {
            val sql = "SELECT COUNT(guid) FROM ActivityRecord"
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
        val activityDirtyCount = run {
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
        database.b()
        val deviceCursor = DbQueryUtil.query(database, deviceQuery, false)
        val devices = try {
            // Column indexes are looked up by name once before the loop, so they do not depend on
            // the column order of SELECT *.
            val nameIndex = getColumnIndexOrThrow(deviceCursor, "name")
            val nicknameIndex = getColumnIndexOrThrow(deviceCursor, "nickname")
            val isCurrentIndex = getColumnIndexOrThrow(deviceCursor, "isCurrent")
            val screenScaleIndex = getColumnIndexOrThrow(deviceCursor, "screenScale")
            val screenSizeIndex = getColumnIndexOrThrow(deviceCursor, "screenSize")
            val guidIndex = getColumnIndexOrThrow(deviceCursor, "guid")
            val remoteIdIndex = getColumnIndexOrThrow(deviceCursor, "remoteId")
            val serverChangeTagIndex = getColumnIndexOrThrow(deviceCursor, "serverChangeTag")
            val createdIndex = getColumnIndexOrThrow(deviceCursor, "created")
            val lastSyncedIndex = getColumnIndexOrThrow(deviceCursor, "lastSynced")
            val lastUpdatedIndex = getColumnIndexOrThrow(deviceCursor, "lastUpdated")
            val isRemovedIndex = getColumnIndexOrThrow(deviceCursor, "isRemoved")
            val isResendIndex = getColumnIndexOrThrow(deviceCursor, "isResend")
            val isPhotoOnServerIsNewerIndex = getColumnIndexOrThrow(deviceCursor, "isPhotoOnServerIsNewer")
            val photoLastUpdatedIndex = getColumnIndexOrThrow(deviceCursor, "photoLastUpdated")
            val isPhotoStaleIndex = getColumnIndexOrThrow(deviceCursor, "isPhotoStale")
            val imageDataIndex = getColumnIndexOrThrow(deviceCursor, "imageData")
            val list = ArrayList<Device>(deviceCursor.count)
            while (deviceCursor.moveToNext()) {
                // isNull is checked first because a null column read as int or long gives 0. That
                // would make a missing remoteId or date look like a real value.
                val device = Device(
                    if (deviceCursor.isNull(nameIndex)) null else deviceCursor.getString(nameIndex),
                    if (deviceCursor.isNull(nicknameIndex)) null else deviceCursor.getString(nicknameIndex),
                    deviceCursor.getInt(isCurrentIndex) != 0,
                    if (deviceCursor.isNull(screenScaleIndex)) null else deviceCursor.getString(screenScaleIndex),
                    if (deviceCursor.isNull(screenSizeIndex)) null else deviceCursor.getString(screenSizeIndex)
                )
                device.assignGuid(if (deviceCursor.isNull(guidIndex)) null else deviceCursor.getString(guidIndex))
                device.remoteId = if (deviceCursor.isNull(remoteIdIndex)) null else deviceCursor.getInt(remoteIdIndex)
                device.serverChangeTag =
                    if (deviceCursor.isNull(serverChangeTagIndex)) null else deviceCursor.getString(serverChangeTagIndex)
                device.created = DateConverter.toDate(
                    if (deviceCursor.isNull(createdIndex)) null else deviceCursor.getLong(createdIndex)
                )
                device.lastSynced = DateConverter.toDate(
                    if (deviceCursor.isNull(lastSyncedIndex)) null else deviceCursor.getLong(lastSyncedIndex)
                )
                device.lastUpdated = DateConverter.toDate(
                    if (deviceCursor.isNull(lastUpdatedIndex)) null else deviceCursor.getLong(lastUpdatedIndex)
                )
                // Boolean columns are stored as integers, and any non-zero value counts as true.
                device.isRemoved = deviceCursor.getInt(isRemovedIndex) != 0
                device.isResend = deviceCursor.getInt(isResendIndex) != 0
                device.isPhotoOnServerIsNewer = deviceCursor.getInt(isPhotoOnServerIsNewerIndex) != 0
                device.photoLastUpdated = DateConverter.toDate(
                    if (deviceCursor.isNull(photoLastUpdatedIndex)) null else deviceCursor.getLong(photoLastUpdatedIndex)
                )
                device.isPhotoStale = deviceCursor.getInt(isPhotoStaleIndex) != 0
                device.imageData = if (deviceCursor.isNull(imageDataIndex)) null else deviceCursor.getBlob(imageDataIndex)
                list.add(device)
            }
            list
        } finally {
            deviceCursor.close()
            deviceQuery.release()
        }

        // With no stored device, a current device is created, and its guid is saved to
        // pref_device_guid so later runs can reuse it.
        val deviceParam = if (devices.isEmpty()) {
            val device = DeviceFactory.createCurrent(context)
            // The guid from the sync settings wins, and the factory's own guid is used only when
            // the settings return null.
            device.guid = (this.payload as SyncSettings).deviceGuid(context) ?: device.guid
            // The same lazy set-up runs in buildBatchSyncPayload, so q2.f_2.k is set before its
            // static preference helpers run.
            if (q2.f_2.k == null) {
                q2.f_2.k = q2.f_2(28)
            }
            q2.f_2.z(context, "pref_device_guid", device.guid)
            val deviceDict = device.toMap()
            // True when at most five records are not pending. For example, totalCount 12 and
            // pendingCount 8 give 4, which is true.
            deviceDict["31"] = (counts.totalCount() - counts.pendingCount() <= 5)
            listOf(deviceDict)
        } else {
            ArrayList<Any>().also { list ->
                devices.forEach { dev ->
                    val dict = dev.toMap()
                    // Only the current device gets key 31; other device maps omit it.
                    if (dev.isCurrent) {
                        dict["31"] = (counts.totalCount() - counts.pendingCount() <= 5)
                    }
                    list.add(dict)
                }
            }
        }
        result["m6"] = deviceParam

        // Children, diaries and diary entries are always sent, even as empty lists.
        result[MetaKey.META_CHILDREN.key()] = recordDao.children().map { it.toMap() }
        result[MetaKey.META_DIARIES.key()] = recordDao.diaries().map { it.toMap() }
        result[MetaKey.META_ENTRIES.key()] = recordDao.diaryEntries().map { it.toMap() }

        // Lists to be included if non-empty
        fun <T> putIfNotEmpty(list: List<T>, key: String, toMap: (T) -> Any?) {
            if (list.isNotEmpty()) {
                result[key] = list.map(toMap)
            }
        }

        putIfNotEmpty(recordDao.activityRecords(), MetaKey.META_ACTIVITY_RECORDS.key()) { it.toMap() }
        putIfNotEmpty(recordDao.appointmentQuestions(), MetaKey.META_APPOINTMENT_QUESTIONS.key()) { it.toMap() }
        putIfNotEmpty(recordDao.appointments(), MetaKey.META_APPOINTMENTS.key()) { it.toMap() }
        putIfNotEmpty(recordDao.developmentRecords(), MetaKey.META_DEVELOPMENT_RECORDS.key()) { it.toMap() }
        putIfNotEmpty(recordDao.diagnosisRecords(), MetaKey.META_DIAGNOSIS_RECORDS.key()) { it.toMap() }
        putIfNotEmpty(recordDao.changingRecords(), MetaKey.META_CHANGING_RECORDS.key()) { it.toMap() }
        putIfNotEmpty(recordDao.feedingRecords(), MetaKey.META_FEEDING_RECORDS.key()) { it.toMap() }
        putIfNotEmpty(recordDao.growthRecords(), MetaKey.META_GROWTH_RECORDS.key()) { it.toMap() }
        putIfNotEmpty(recordDao.immunizationRecords(), MetaKey.META_IMMUNIZATION_RECORDS.key()) { it.toMap() }
        putIfNotEmpty(recordDao.medicationRecords(), MetaKey.META_MEDICATION_RECORDS.key()) { it.toMap() }
        putIfNotEmpty(recordDao.moodRecords(), MetaKey.META_MOOD_RECORDS.key()) { it.toMap() }
        putIfNotEmpty(recordDao.pumpingRecords(), MetaKey.META_PUMPING_RECORDS.key()) { it.toMap() }
        putIfNotEmpty(recordDao.sleepRecords(), MetaKey.META_SLEEP_RECORDS.key()) { it.toMap() }
        putIfNotEmpty(recordDao.symptomRecords(), MetaKey.META_SYMPTOM_RECORDS.key()) { it.toMap() }
        putIfNotEmpty(recordDao.temperatureRecords(), MetaKey.META_TEMPERATURE_RECORDS.key()) { it.toMap() }

        // Added last, but it holds the same map built earlier, so m43 is included when it was set.
        result[MetaKey.META.key()] = meta

        Log.d("GROWTH", "Returning plist: $result")
        return result
    }

    /**
     * Returns a HashMap, which buildSyncPayload relies on when it casts the result to a mutable
     * map.
     */
    suspend fun buildBatchSyncPayload(
        context: Context
    ): Serializable {

        val result = hashMapOf<String, Any?>()

        if (q2.f_2.k == null) {
            q2.f_2.k = q2.f_2(28)
        }
        val enabled = q2.f_2.p(context, "pref_batch_sync_on", true)
        result["m70"] = enabled
        result["m70"] = true
        val m73 = m6.k_2.H().c
        result["m73"] = m73
        val m74 = m6.k_2.H().d
        // Extra may be null, and then the batch-number log line is skipped.
        val state = extra as ChannelLogger?
        state?.log("Batch number from state: $m74", context)
        result["m74"] = m74;
        (this.payload as SyncSettings).syncId?.let {
            result["m2"] = it
        }
        return result
    }

    override fun toString(): String {
        return when (this.kind) {
            // Prints the first nine entries of p, then the payload itself. A null payload gives "[
            // ] null".
            4 -> {
                val variable = this.payload as R.f_2?
                var text = "[ "
                if (variable != null) {
                    for (index in 0 until 9) {
                        text = text + (this.payload as R.f_2).p[index] + " "
                    }
                }
                text + "] " + (this.payload as R.f_2?)
            }
            // For example, a String extra with params "id=3" and "n=x" prints "String{id=3, n=x}".
            // A null extra throws.
            12 -> {
                val builder = StringBuilder(100)
                builder.append(extra!!.javaClass.simpleName)
                builder.append('{')
                val params = this.payload as ArrayList<*>
                val size = params.size
                for (index in 0 until size) {
                    builder.append(params[index] as String)
                    if (index < size - 1) {
                        builder.append(", ")
                    }
                }
                builder.append('}').toString()
            }
            else -> super.toString()
        }
    }

    companion object {

        // Bit 2 of mask selects the default margin; the gone margin is always zero.
        @JvmStatic
        fun linkToAnchor(
            patchTask: SyncTask,
            anchor: Q.e_2,
            margin: Float,
            mask: Int,
        ) : Unit {
            // Needs a kind 3 task: payload must be the U.g_2 container and extra the anchor name
            // used as the key.
            var marginValue = margin
            if ((mask and 2) != 0) {
                marginValue = Dp(0f).value
            }
            val goneMargin = Dp(0f).value
            val top = "top"
            val bottom = "bottom"
            var anchorStr = top
            // An anchor index other than 0 or 1 logs an error and falls back to "top".
            when (anchor.b) {
                0 -> anchorStr = top
                1 -> anchorStr = bottom
                else -> Log.e("CCL", "horizontalAnchorIndexToAnchorName: Unknown horizontal index")
            }
            // The order matters: anchor id, side, margin, then gone margin.
            val anchorArray = U.a_2(CharArray(0))
            anchorArray.m(U.i_2.m((anchor.a).toString()))
            anchorArray.m(U.i_2.m(anchorStr))
            anchorArray.m(U.e_2(marginValue))
            anchorArray.m(U.e_2(goneMargin))
            (patchTask.payload as U.g_2).B(patchTask.extra as String, anchorArray)
        }

        // Multiplies the coordinates of the partial point into this task's coordinates.
        @JvmStatic
        fun setFromPartial(patchTask: SyncTask, result: z1.p_2) {

            // Needs a kind 9 task, whose payload is a C_2 and extra a LongArray. The partial's i
            // must be a C_2 and j a LongArray.
            val patchStrengthBoundaryI = patchTask.payload!!

            // Each call writes into one of this task's arrays and reads only from the partial's
            // arrays.
            f3.c_2.g((patchStrengthBoundaryI as C_2).a as LongArray, (result.i as C_2).a as LongArray, result.j as LongArray)
            f3.c_2.g((patchStrengthBoundaryI as C_2).b as LongArray, (result.i as C_2).b as LongArray, (result.i as C_2).c as LongArray)
            f3.c_2.g((patchStrengthBoundaryI as C_2).c as LongArray, (result.i as C_2).c as LongArray, result.j as LongArray)
            f3.c_2.g((patchTask.extra!! as LongArray), (result.i as C_2).a as LongArray, (result.i as C_2).b as LongArray)
        }
    }
}
