package app.baby.records

import androidx.room.util.getColumnIndex

import androidx.room.util.recursiveFetchArrayMap

import app.support.SharedHelpers

import androidx.room.util.appendPlaceholders

import androidx.collection.ArrayMap

import androidx.room.util.getColumnIndexOrThrow
import app.db.DbQueryUtil
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import com.google.android.gms.internal.play_billing.j_2
import com.obreno.apps.baby.model.BabyDatabase_Impl
import app.database.Device
import database.RecordInsertAdapter
import database.SharedStatement
import app.image3.NetworkState
import network.ConnectionMonitor
import network.InternetCallback
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Arrays

/**
 * Shared holder whose role depends on [type]:
 * 0 reads and writes medication records, 1 watches network connectivity,
 * 2 builds a `Name{value, value}` description in [toString].
 */
class RecordRepository : ConnectionMonitor {
    /**
     * Which fields are set, and to what types, depends on this value, so each member casts them
     * for one role only.
     */
    @JvmField
    val type: Int

    @JvmField
    val owner: Any

    @JvmField
    val holder: Any

    @JvmField
    var extra: Any

    /**
     * Here holder and extra are the same instance.
     */
    constructor(className: String) {
        type = 2
        holder = j_2()
        extra = holder
        owner = className
    }

    constructor(database: BabyDatabase_Impl) {
        type = 0
        owner = database
        // The second argument of these two constructors differs; it is passed as given.
        holder = SharedStatement(database, 16)
        extra = RecordInsertAdapter(database, 19)
    }

    constructor(connectivityManager: ConnectivityManager, networkState: NetworkState) {
        type = 1
        owner = connectivityManager
        holder = networkState
        // The callback is kept in extra so that shutdown unregisters the same instance that was
        // registered here.
        val networkCallback = InternetCallback(0, this)
        extra = networkCallback
        connectivityManager.registerNetworkCallback(
            NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build(),
            networkCallback
        )
    }

    /**
     * The map is both input and output: its keys select rows and matching values are overwritten
     * in place.
     */
    fun fetchDevices(map: ArrayMap<String?, Device?>) {
        val keySet = map.keys
        // An empty key set returns before any query is built.
        if (keySet.isEmpty()) {
            return
        }
        // Large key sets are fetched in smaller chunks
        if (map.size > 999) {
            recursiveFetchArrayMap(map, false) { chunk -> fetchDevices(chunk) }
            return
        }
        // The column order here must match the positional reads below, from 0 for name to 16 for
        // imageData.
        val builder = StringBuilder("SELECT `name`,`nickname`,`isCurrent`,`screenScale`,`screenSize`,`guid`,`remoteId`,`serverChangeTag`,`created`,`lastSynced`,`lastUpdated`,`isRemoved`,`isResend`,`isPhotoOnServerIsNewer`,`photoLastUpdated`,`isPhotoStale`,`imageData` FROM `Device` WHERE `guid` IN (")
        val size = keySet.size
        appendPlaceholders(builder, size)
        // The first argument of this call matches the number of ? placeholders in the SQL, here
        // one per key.
        val query = RoomSQLiteQuery.acquire(builder.append(")").toString(), size)
        // Bind positions start at 1.
        var index = 1
        for (key in keySet) {
            if (key == null) {
                query.bindNull(index)
            } else {
                query.bindString(index, key)
            }
            index++
        }
        val cursor = DbQueryUtil.query(owner as BabyDatabase_Impl, query, false)
        try {
            val guidIndex = getColumnIndex(cursor, "guid")
            // Without a guid column no row can be matched, so the map is left as it was; the
            // cursor is still closed by finally.
            if (guidIndex == -1) {
                return
            }
            while (cursor.moveToNext()) {
                val guid = if (cursor.isNull(guidIndex)) null else cursor.getString(guidIndex)
                // Only keys present in the map are filled; keys with no matching row keep their
                // previous value.
                if (guid != null && map.containsKey(guid)) {
                    val device = Device(
                        if (cursor.isNull(0)) null else cursor.getString(0),
                        if (cursor.isNull(1)) null else cursor.getString(1),
                        cursor.getInt(2) != 0,
                        if (cursor.isNull(3)) null else cursor.getString(3),
                        if (cursor.isNull(4)) null else cursor.getString(4)
                    )
                    device.setGuid(if (cursor.isNull(5)) null else cursor.getString(5))
                    device.remoteId = if (cursor.isNull(6)) null else cursor.getInt(6)
                    device.serverChangeTag = if (cursor.isNull(7)) null else cursor.getString(7)
                    device.created = SharedHelpers.fromEpochMillis(if (cursor.isNull(8)) null else cursor.getLong(8))
                    device.lastSynced = SharedHelpers.fromEpochMillis(if (cursor.isNull(9)) null else cursor.getLong(9))
                    device.lastUpdated = SharedHelpers.fromEpochMillis(if (cursor.isNull(10)) null else cursor.getLong(10))
                    device.isRemoved = cursor.getInt(11) != 0
                    device.isResend = cursor.getInt(12) != 0
                    device.isPhotoOnServerIsNewer = cursor.getInt(13) != 0
                    device.photoLastUpdated = SharedHelpers.fromEpochMillis(if (cursor.isNull(14)) null else cursor.getLong(14))
                    device.isPhotoStale = cursor.getInt(15) != 0
                    device.imageData = if (cursor.isNull(16)) null else cursor.getBlob(16)
                    map.put(guid, device)
                }
            }
        } finally {
            cursor.close()
        }
    }

    fun getCurrentMedicationRecords(): kotlinx.coroutines.flow.Flow<List<MedicationRecordWithDevice>> {
        // The inner joins drop records whose child or device row is missing. Only current children
        // and non-removed records remain, newest first.
        val query = RoomSQLiteQuery.acquire("\n        SELECT MedicationRecord.* \n        FROM MedicationRecord \n        INNER JOIN Child ON MedicationRecord.childGUID = Child.guid\n        INNER JOIN Device ON MedicationRecord.deviceGUID = Device.guid\n        WHERE Child.isCurrent = 1\n        AND MedicationRecord.isRemoved = 0  \n        ORDER BY date DESC\n        ", 0)
        // Device and Child are listed with MedicationRecord because the query reads all three,
        // even though only MedicationRecord columns are returned.
        val tables = arrayOf("Device", "MedicationRecord", "Child")
        val callable = MedicationRecordsCallable(this, query, 1)
        return CoroutinesRoom.createFlow(owner as BabyDatabase_Impl, true, tables, callable)
    }

    override fun hasActiveNetwork(): Boolean {
        val manager = owner as ConnectivityManager
        // A network with null capabilities counts as having no internet.
        return manager.allNetworks.any { network: Network? ->
            val capabilities = manager.getNetworkCapabilities(network)
            capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
        }
    }

    /**
     * Returns null when no row matches. Only the first row is read.
     */
    fun getMedicationRecordByGuid(guid: String?): MedicationRecord? {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM MedicationRecord WHERE guid = ?", 1)
        if (guid == null) {
            query.bindNull(1)
        } else {
            query.bindString(1, guid)
        }
        val db = owner as BabyDatabase_Impl
        db.assertNotSuspendingTransaction()
        val cursor = DbQueryUtil.query(db, query, false)
        var record: MedicationRecord? = null
        try {
            // Columns are looked up by name, so this does not depend on the column order of SELECT
            // *.
            val dosageAmountIndex = getColumnIndexOrThrow(cursor, "dosageAmount")
            val dosageUnitIdIndex = getColumnIndexOrThrow(cursor, "dosageUnitId")
            val nameIndex = getColumnIndexOrThrow(cursor, "name")
            val childGuidIndex = getColumnIndexOrThrow(cursor, "childGUID")
            val deviceGuidIndex = getColumnIndexOrThrow(cursor, "deviceGUID")
            val dateIndex = getColumnIndexOrThrow(cursor, "date")
            val notesIndex = getColumnIndexOrThrow(cursor, "notes")
            val isPrimaryRecordIndex = getColumnIndexOrThrow(cursor, "isPrimaryRecord")
            val recordTypeIndex = getColumnIndexOrThrow(cursor, "recordType")
            val remoteStatusIndex = getColumnIndexOrThrow(cursor, "remoteStatus")
            val guidIndex = getColumnIndexOrThrow(cursor, "guid")
            val remoteIdIndex = getColumnIndexOrThrow(cursor, "remoteId")
            val serverChangeTagIndex = getColumnIndexOrThrow(cursor, "serverChangeTag")
            val createdIndex = getColumnIndexOrThrow(cursor, "created")
            val lastSyncedIndex = getColumnIndexOrThrow(cursor, "lastSynced")
            val lastUpdatedIndex = getColumnIndexOrThrow(cursor, "lastUpdated")
            val isRemovedIndex = getColumnIndexOrThrow(cursor, "isRemoved")
            val isResendIndex = getColumnIndexOrThrow(cursor, "isResend")
            val isPhotoOnServerIsNewerIndex = getColumnIndexOrThrow(cursor, "isPhotoOnServerIsNewer")
            val photoLastUpdatedIndex = getColumnIndexOrThrow(cursor, "photoLastUpdated")
            val isPhotoStaleIndex = getColumnIndexOrThrow(cursor, "isPhotoStale")
            val imageDataIndex = getColumnIndexOrThrow(cursor, "imageData")
            if (cursor.moveToFirst()) {
                val childGuid = if (cursor.isNull(childGuidIndex)) null else cursor.getString(childGuidIndex)
                val deviceGuid = if (cursor.isNull(deviceGuidIndex)) null else cursor.getString(deviceGuidIndex)
                val result = MedicationRecord(childGuid, deviceGuid)
                result.dosageAmount = if (cursor.isNull(dosageAmountIndex)) null else cursor.getDouble(dosageAmountIndex)
                result.dosageUnitId = if (cursor.isNull(dosageUnitIdIndex)) null else cursor.getInt(dosageUnitIdIndex)
                result.name = if (cursor.isNull(nameIndex)) null else cursor.getString(nameIndex)
                result.date = SharedHelpers.fromEpochMillis(if (cursor.isNull(dateIndex)) null else cursor.getLong(dateIndex))
                result.notes = if (cursor.isNull(notesIndex)) null else cursor.getString(notesIndex)
                result.isPrimaryRecord = cursor.getInt(isPrimaryRecordIndex) != 0
                result.recordType = cursor.getInt(recordTypeIndex)
                result.remoteStatus = cursor.getInt(remoteStatusIndex)
                result.setGuid(if (cursor.isNull(guidIndex)) null else cursor.getString(guidIndex))
                result.remoteId = if (cursor.isNull(remoteIdIndex)) null else cursor.getInt(remoteIdIndex)
                result.serverChangeTag = if (cursor.isNull(serverChangeTagIndex)) null else cursor.getString(serverChangeTagIndex)
                result.created = SharedHelpers.fromEpochMillis(if (cursor.isNull(createdIndex)) null else cursor.getLong(createdIndex))
                result.lastSynced = SharedHelpers.fromEpochMillis(if (cursor.isNull(lastSyncedIndex)) null else cursor.getLong(lastSyncedIndex))
                result.lastUpdated = SharedHelpers.fromEpochMillis(if (cursor.isNull(lastUpdatedIndex)) null else cursor.getLong(lastUpdatedIndex))
                result.isRemoved = cursor.getInt(isRemovedIndex) != 0
                result.isResend = cursor.getInt(isResendIndex) != 0
                result.isPhotoOnServerIsNewer = cursor.getInt(isPhotoOnServerIsNewerIndex) != 0
                result.photoLastUpdated = SharedHelpers.fromEpochMillis(if (cursor.isNull(photoLastUpdatedIndex)) null else cursor.getLong(photoLastUpdatedIndex))
                result.isPhotoStale = cursor.getInt(isPhotoStaleIndex) != 0
                result.imageData = if (cursor.isNull(imageDataIndex)) null else cursor.getBlob(imageDataIndex)
                record = result
            }
        } finally {
            cursor.close()
            // This runs on both the normal and the exception path, after the cursor is closed.
            query.release()
        }
        return record
    }

    fun getMedicationRecords(since: LocalDateTime): kotlinx.coroutines.flow.Flow<List<MedicationRecordWithDevice>> {
        // date >= ? is inclusive, so a record exactly at since is returned.
        val query = RoomSQLiteQuery.acquire("\n        SELECT MedicationRecord.* \n        FROM MedicationRecord \n        INNER JOIN Child ON MedicationRecord.childGUID = Child.guid\n        INNER JOIN Device ON MedicationRecord.deviceGUID = Device.guid\n        WHERE Child.isCurrent = 1\n        AND MedicationRecord.isRemoved = 0 \n        AND date >= ?\n        ORDER BY date DESC\n        ", 1)
        // since is read as local time in the system default zone. In a UTC+2 zone, 10:00 local
        // binds the instant for 08:00 UTC, in epoch milliseconds.
        val zoned = since.atZone(ZoneId.systemDefault())
        val instant = zoned?.toInstant()
        val millis: Long? = instant?.toEpochMilli()
        if (millis == null) {
            query.bindNull(1)
        } else {
            query.bindLong(1, millis)
        }
        val tables = arrayOf("Device", "MedicationRecord", "Child")
        val callable = MedicationRecordsCallable(this, query, 0)
        return CoroutinesRoom.createFlow(owner as BabyDatabase_Impl, true, tables, callable)
    }

    /**
     * An empty vararg still opens and ends a transaction.
     */
    fun insertMedicationRecord(vararg records: MedicationRecord) {
        val db = owner as BabyDatabase_Impl
        db.assertNotSuspendingTransaction()
        db.beginTransaction()
        try {
            (extra as RecordInsertAdapter).insert(records)
            // This runs only if every insert returned normally; k runs on both paths.
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Valid only for the connectivity-monitor constructor; for other types the casts throw
     * ClassCastException.
     */
    override fun shutdown() {
        (owner as ConnectivityManager).unregisterNetworkCallback(extra as InternetCallback)
    }

    /**
     * Only type 2 builds the custom text; the other types use the default Object form.
     */
    override fun toString(): String {
        when (type) {
            2 -> {
                val builder = StringBuilder(32)
                builder.append(owner as String)
                builder.append('{')
                var valueHolder = (holder as j_2).b
                var separator = ""
                // Values are read by following b links from the holder until null. An empty chain
                // gives "Name{}".
                while (valueHolder != null) {
                    val value = valueHolder.a
                    builder.append(separator)
                    // For an int array {1, 2}, deepToString gives "[[1, 2]]" and the slice appends
                    // "[1, 2]", so nested arrays print their contents.
                    if (value != null && value.javaClass.isArray) {
                        // Strip the brackets of the single-element wrapper array
                        val text = Arrays.deepToString(arrayOf(value))
                        builder.append(text, 1, text.length - 1)
                    } else {
                        builder.append(value)
                    }
                    valueHolder = valueHolder.b
                    separator = ", "
                }
                return builder.append('}').toString()
            }
            else -> return super.toString()
        }
    }

    companion object {
        /** Recomputes whether any network has internet, treating [network] as [isAvailable]. */
        @JvmStatic
        fun updateInternetState(monitor: RecordRepository, network: Network, isAvailable: Boolean) {
            val allNetworks = (monitor.owner as ConnectivityManager).allNetworks
            var isOnline = false
            for (candidate in allNetworks) {
                val hasInternet: Boolean
                // The network named in the callback is judged by isAvailable, not by its queried
                // capabilities. The scan stops at the first network with internet.
                if (candidate == network) {
                    hasInternet = isAvailable
                } else {
                    val capabilities = (monitor.owner as ConnectivityManager).getNetworkCapabilities(candidate)
                    hasInternet = capabilities != null &&
                        capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                }
                if (hasInternet) {
                    isOnline = true
                    break
                }
            }
            val networkState = monitor.holder as NetworkState
            // The check and the write happen under one lock, so no update lands after the owner
            // reference has been cleared.
            synchronized(networkState) {
                if (networkState.ownerRef.get() != null) {
                    networkState.isOnline = isOnline
                } else {
                    // When the owner reference is empty, the state is shut down instead of
                    // updated.
                    networkState.shutdown()
                }
            }
        }
    }
}
