package app.sync

import androidx.room.util.getColumnIndexOrThrow
import app.db.DbQueryUtil
import androidx.room.RoomSQLiteQuery
import androidx.room.RoomDatabase

import android.content.Context
import android.database.Cursor
import com.dd.plist.NSDictionary
import com.dd.plist.NSObject
import com.obreno.apps.baby.model.BabyDatabase
import com.obreno.apps.baby.model.BabyDatabase_Impl
import converters.SQLiteUtils
import data.AppLogger
import app.database.BabyDao
import app.database.Child
import app.database.Device
import data.EntityInsertAdapter
import devices.RecordMapper
import plist.PlistReader
import app.profile.PreferenceStore
import app.baby.records.DevelopmentalRecord
import java.util.concurrent.Executor

/**
 * Every field is typed Any? and cast where it is used. The sync methods cast them to Context,
 * BabyDatabase, BabyDao and AppLogger, while get() casts the same fields to provider types. An
 * instance therefore works on only one of the two paths; the other path throws ClassCastException.
 */
class BabyRepositoryImpl : d2.b_2<Any> {
    @JvmField var context: Any? = null
    @JvmField var database: Any? = null
    @JvmField var babyDao: Any? = null
    @JvmField var schedulerProvider: Any? = null
    @JvmField var syncedChildren: Any? = null
    @JvmField var logger: Any? = null
    @JvmField var metricsStoreProvider: Any? = null

    /**
     * A null array returns before the current-child check and leaves syncedChildren unchanged.
     * Each element must be a non-null NSDictionary, or the cast throws. Entries with no "20"
     * string are skipped.
     */
    suspend fun syncMilestones(milestones: Array<NSObject?>?) {
        if (milestones == null) return

        val updatedChildren = mutableListOf<Child>()

        milestones.forEach { value ->
            val dict = value as NSDictionary
            val reader = PlistReader(dict)
            val metaSection = RecordSection.META
            val guid = reader.getOptionalString("20")
            if (guid != null) {
                // The lookup goes through database's DAO, while writes go through the babyDao
                // field. Both must reach the same data, or an existing child is inserted again.
                val existingChild = (database as BabyDatabase).babyDao().getChildByGuid(guid)
                val dao = babyDao as BabyDao
                if (existingChild == null) {
                    val child = Child()
                    child.updateFromPlist(reader, false)
                    t5.g_2.m(dao.database) { dao.insertChild(child) }
                    updatedChildren.add(child)
                } else {
                    existingChild.updateFromPlist(reader, false)
                    // Existing children are written back through saveChildPhoto. They are not
                    // written through the insert path.
                    dao.saveChildPhoto(existingChild)
                    updatedChildren.add(existingChild)
                }
            }
        }

        val dao = babyDao as BabyDao
        // This also runs for an empty, non-null array. A sync that matches nothing can still store
        // a child taken from the existing rows.
        if (dao.getCurrentChild() == null) {
            q5.l_2.y0(dao.getAllChildren())?.let {
                dao.saveChild(it)
            }
        }
        // syncedChildren is replaced, not appended to. It holds only the children touched by this
        // call, both new and existing.
        syncedChildren = q5.l_2.W0(updatedChildren)
    }

    suspend fun syncRecords(records: Array<NSObject?>?) {
        // database is cast before the empty check. It must therefore be a BabyDatabase even when
        // there are no records.
        val dao = (database as BabyDatabase).developmentalRecordDao()
        if (records.isNullOrEmpty()) return

        val processedInserts = mutableListOf<DevelopmentalRecord>()
        val processedUpdates = mutableListOf<DevelopmentalRecord>()

        records.forEach { value ->
            val dict = value as NSDictionary
            val reader = PlistReader(dict)
            val metaSection = RecordSection.META
            val guid = reader.getOptionalString("20")
            if (guid != null) {
                // The guid is bound to the single placeholder. Only the first matching row is
                // read, so duplicate guids beyond it are ignored.
                val roomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM DevelopmentalRecord WHERE guid = ?", 1)
                roomSQLiteQuery.bindString(1, guid)
                val roomDatabase: RoomDatabase = dao.database as BabyDatabase_Impl
                roomDatabase.assertNotSuspendingTransaction()

                var existingRecord: DevelopmentalRecord? = null
                val cursor: Cursor = DbQueryUtil.query(roomDatabase, roomSQLiteQuery, false)
                try {
                    val columnIndexOrThrow = getColumnIndexOrThrow(cursor, "milestoneId")
                    val columnIndexOrThrow2 = getColumnIndexOrThrow(cursor, "childGUID")
                    val columnIndexOrThrow3 = getColumnIndexOrThrow(cursor, "deviceGUID")
                    val columnIndexOrThrow4 = getColumnIndexOrThrow(cursor, "date")
                    val columnIndexOrThrow5 = getColumnIndexOrThrow(cursor, "notes")
                    val columnIndexOrThrow6 = getColumnIndexOrThrow(cursor, "isPrimaryRecord")
                    val columnIndexOrThrow7 = getColumnIndexOrThrow(cursor, "recordType")
                    val columnIndexOrThrow8 = getColumnIndexOrThrow(cursor, "remoteStatus")
                    val columnIndexOrThrow9 = getColumnIndexOrThrow(cursor, "guid")
                    val columnIndexOrThrow10 = getColumnIndexOrThrow(cursor, "remoteId")
                    val columnIndexOrThrow11 = getColumnIndexOrThrow(cursor, "serverChangeTag")
                    val columnIndexOrThrow12 = getColumnIndexOrThrow(cursor, "created")
                    val columnIndexOrThrow13 = getColumnIndexOrThrow(cursor, "lastSynced")
                    val columnIndexOrThrow14 = getColumnIndexOrThrow(cursor, "lastUpdated")
                    val columnIndexOrThrow15 = getColumnIndexOrThrow(cursor, "isRemoved")
                    val columnIndexOrThrow16 = getColumnIndexOrThrow(cursor, "isResend")
                    val columnIndexOrThrow17 = getColumnIndexOrThrow(cursor, "isPhotoOnServerIsNewer")
                    val columnIndexOrThrow18 = getColumnIndexOrThrow(cursor, "photoLastUpdated")
                    val columnIndexOrThrow19 = getColumnIndexOrThrow(cursor, "isPhotoStale")
                    val columnIndexOrThrow20 = getColumnIndexOrThrow(cursor, "imageData")

                    if (cursor.moveToFirst()) {
                        val record = DevelopmentalRecord(
                            if (cursor.isNull(columnIndexOrThrow2)) null else cursor.getString(columnIndexOrThrow2),
                            if (cursor.isNull(columnIndexOrThrow3)) null else cursor.getString(columnIndexOrThrow3)
                        )

                        record.milestoneId = cursor.getInt(columnIndexOrThrow)
                        record.date = SQLiteUtils.fromEpochMillis(if (cursor.isNull(columnIndexOrThrow4)) null else cursor.getLong(columnIndexOrThrow4))
                        record.notes = if (cursor.isNull(columnIndexOrThrow5)) null else cursor.getString(columnIndexOrThrow5)
                        // Flags are stored as integers, so any nonzero value reads as true.
                        record.isPrimaryRecord = cursor.getInt(columnIndexOrThrow6) != 0
                        record.recordType = cursor.getInt(columnIndexOrThrow7)
                        record.remoteStatus = cursor.getInt(columnIndexOrThrow8)
                        record.setGuid(if (cursor.isNull(columnIndexOrThrow9)) null else cursor.getString(columnIndexOrThrow9))
                        // Cursor.getInt returns 0 for SQL NULL. The isNull check keeps an absent
                        // remoteId as null instead of 0.
                        record.remoteId = if (cursor.isNull(columnIndexOrThrow10)) null else Integer.valueOf(cursor.getInt(columnIndexOrThrow10))
                        record.serverChangeTag = if (cursor.isNull(columnIndexOrThrow11)) null else cursor.getString(columnIndexOrThrow11)
                        record.created = SQLiteUtils.fromEpochMillis(if (cursor.isNull(columnIndexOrThrow12)) null else cursor.getLong(columnIndexOrThrow12))
                        record.lastSynced = SQLiteUtils.fromEpochMillis(if (cursor.isNull(columnIndexOrThrow13)) null else cursor.getLong(columnIndexOrThrow13))
                        record.lastUpdated = SQLiteUtils.fromEpochMillis(if (cursor.isNull(columnIndexOrThrow14)) null else cursor.getLong(columnIndexOrThrow14))
                        record.isRemoved = cursor.getInt(columnIndexOrThrow15) != 0
                        record.isResend = cursor.getInt(columnIndexOrThrow16) != 0
                        record.isPhotoOnServerIsNewer = cursor.getInt(columnIndexOrThrow17) != 0
                        record.photoLastUpdated = SQLiteUtils.fromEpochMillis(if (cursor.isNull(columnIndexOrThrow18)) null else cursor.getLong(columnIndexOrThrow18))
                        record.isPhotoStale = cursor.getInt(columnIndexOrThrow19) != 0
                        record.imageData = if (cursor.isNull(columnIndexOrThrow20)) null else cursor.getBlob(columnIndexOrThrow20)

                        existingRecord = record
                    }
                } finally {
                    // The cursor is closed and the query released even when mapping a row throws.
                    cursor.close()
                    roomSQLiteQuery.release()
                }

                if (existingRecord == null) {
                    existingRecord = DevelopmentalRecord(null, null)
                    existingRecord.updateFromPlist(reader, false)
                    // This is set after updateFromPlist, so any status read from the plist is
                    // overwritten for new records. Updated records keep what the plist gave them.
                    existingRecord.remoteStatus = 4
                    processedInserts.add(existingRecord)
                } else {
                    existingRecord!!.updateFromPlist(reader, false)
                    processedUpdates.add(existingRecord)
                }
            }
        }

        val appLogger = logger as AppLogger?
        if (appLogger != null) {
            appLogger.recordAlert(
                "Processing ${processedInserts.size} inserted and ${processedUpdates.size} updated records of type ${DevelopmentalRecord::class}",
                context as Context
            )
        }

        // Inserts are written chunk by chunk, each between c() and k(). o() runs only if the
        // insert returned normally. An exception leaves this loop, so earlier chunks stay written
        // and later chunks and all updates are skipped.
        q5.l_2.r0(processedInserts).forEach { chunk ->
            val roomDatabase: RoomDatabase = dao.database as BabyDatabase_Impl
            roomDatabase.assertNotSuspendingTransaction()
            roomDatabase.beginTransaction()
            try {
                (dao.insertAdapter as EntityInsertAdapter).i(chunk.toTypedArray())
                roomDatabase.setTransactionSuccessful()
            } finally {
                roomDatabase.endTransaction()
            }
        }

        // Updates run only after every insert chunk has completed.
        q5.l_2.r0(processedUpdates).forEach { chunk ->
            dao.updateRecords(*chunk.toTypedArray())
        }
    }

    suspend fun syncDevices(devices: Array<NSObject?>?) {
        // A null array returns before the current-device check. An empty array still reaches that
        // check.
        if (devices == null) return

        devices.forEach { value ->
            val dict = value as NSDictionary
            val reader = PlistReader(dict)
            val metaSection = RecordSection.META
            val guid = reader.getOptionalString("20")
            if (guid != null) {
                val deviceDao = (database as BabyDatabase).babyDao()
                val roomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM Device WHERE guid = ?", 1)
                roomSQLiteQuery.bindString(1, guid)
                val roomDatabase: RoomDatabase = deviceDao.database
                // This is the same single-row lookup as for records. Only the first row with this
                // guid is used.
                roomDatabase.assertNotSuspendingTransaction()

                var existingDevice: Device? = null
                val cursor: Cursor = DbQueryUtil.query(roomDatabase, roomSQLiteQuery, false)
                try {
                    val columnIndexOrThrow = getColumnIndexOrThrow(cursor, "name")
                    val columnIndexOrThrow2 = getColumnIndexOrThrow(cursor, "nickname")
                    val columnIndexOrThrow3 = getColumnIndexOrThrow(cursor, "isCurrent")
                    val columnIndexOrThrow4 = getColumnIndexOrThrow(cursor, "screenScale")
                    val columnIndexOrThrow5 = getColumnIndexOrThrow(cursor, "screenSize")
                    val columnIndexOrThrow6 = getColumnIndexOrThrow(cursor, "guid")
                    val columnIndexOrThrow7 = getColumnIndexOrThrow(cursor, "remoteId")
                    val columnIndexOrThrow8 = getColumnIndexOrThrow(cursor, "serverChangeTag")
                    val columnIndexOrThrow9 = getColumnIndexOrThrow(cursor, "created")
                    val columnIndexOrThrow10 = getColumnIndexOrThrow(cursor, "lastSynced")
                    val columnIndexOrThrow11 = getColumnIndexOrThrow(cursor, "lastUpdated")
                    val columnIndexOrThrow12 = getColumnIndexOrThrow(cursor, "isRemoved")
                    val columnIndexOrThrow13 = getColumnIndexOrThrow(cursor, "isResend")
                    val columnIndexOrThrow14 = getColumnIndexOrThrow(cursor, "isPhotoOnServerIsNewer")
                    val columnIndexOrThrow15 = getColumnIndexOrThrow(cursor, "photoLastUpdated")
                    val columnIndexOrThrow16 = getColumnIndexOrThrow(cursor, "isPhotoStale")
                    val columnIndexOrThrow17 = getColumnIndexOrThrow(cursor, "imageData")

                    if (cursor.moveToFirst()) {
                        // The constructor takes name, nickname, isCurrent, screenScale and
                        // screenSize. The remaining columns are assigned after it.
                        val device = Device(
                            if (cursor.isNull(columnIndexOrThrow)) null else cursor.getString(columnIndexOrThrow),
                            if (cursor.isNull(columnIndexOrThrow2)) null else cursor.getString(columnIndexOrThrow2),
                            cursor.getInt(columnIndexOrThrow3) != 0,
                            if (cursor.isNull(columnIndexOrThrow4)) null else cursor.getString(columnIndexOrThrow4),
                            if (cursor.isNull(columnIndexOrThrow5)) null else cursor.getString(columnIndexOrThrow5)
                        )

                        device.setGuid(if (cursor.isNull(columnIndexOrThrow6)) null else cursor.getString(columnIndexOrThrow6))
                        // The isNull check keeps a NULL remoteId as null rather than the 0 that
                        // getInt would return.
                        device.remoteId = if (cursor.isNull(columnIndexOrThrow7)) null else Integer.valueOf(cursor.getInt(columnIndexOrThrow7))
                        device.serverChangeTag = if (cursor.isNull(columnIndexOrThrow8)) null else cursor.getString(columnIndexOrThrow8)
                        device.created = SQLiteUtils.fromEpochMillis(if (cursor.isNull(columnIndexOrThrow9)) null else cursor.getLong(columnIndexOrThrow9))
                        device.lastSynced = SQLiteUtils.fromEpochMillis(if (cursor.isNull(columnIndexOrThrow10)) null else cursor.getLong(columnIndexOrThrow10))
                        device.lastUpdated = SQLiteUtils.fromEpochMillis(if (cursor.isNull(columnIndexOrThrow11)) null else cursor.getLong(columnIndexOrThrow11))
                        device.isRemoved = cursor.getInt(columnIndexOrThrow12) != 0
                        device.isResend = cursor.getInt(columnIndexOrThrow13) != 0
                        device.isPhotoOnServerIsNewer = cursor.getInt(columnIndexOrThrow14) != 0
                        device.photoLastUpdated = SQLiteUtils.fromEpochMillis(if (cursor.isNull(columnIndexOrThrow15)) null else cursor.getLong(columnIndexOrThrow15))
                        device.isPhotoStale = cursor.getInt(columnIndexOrThrow16) != 0
                        device.imageData = if (cursor.isNull(columnIndexOrThrow17)) null else cursor.getBlob(columnIndexOrThrow17)

                        existingDevice = device
                    }
                } finally {
                    cursor.close()
                    roomSQLiteQuery.release()
                }

                val dao = babyDao as BabyDao
                if (existingDevice == null) {
                    val newDevice = Device()
                    newDevice.updateFromPlist(reader, false)
                    t5.g_2.m(dao.database) { dao.insertDevice(newDevice) }
                } else {
                    // This is copied into a val so the lambda captures a non-null Device rather
                    // than the nullable var.
                    val device: Device = existingDevice
                    device.updateFromPlist(reader, false)
                    t5.g_2.m(dao.database) { dao.saveDevice(device) }
                }
            }
        }

        // When no device is marked current after the sync, one is built for this context. Its guid
        // is stored under "pref_device_guid" before the insert.
        if ((babyDao as BabyDao).getCurrentDevice() == null) {
            val appContext = context as Context
            val newDevice = RecordMapper.createDeviceFor(appContext)
            // PreferenceStore.instance is created here if absent, before the static
            // putStringPreference call.
            if (PreferenceStore.instance == null) {
                PreferenceStore.instance = PreferenceStore(28)
            }
            PreferenceStore.instance!!
            PreferenceStore.putStringPreference(appContext, "pref_device_guid", newDevice.guid)
            val dao = babyDao as BabyDao
            t5.g_2.m(dao.database) { dao.insertDevice(newDevice) }
        }
    }

    /**
     * Each call reads every provider field through get() and builds a new object. Nothing is
     * cached between calls, and firstClock and secondClock are fresh each time.
     */
    override fun get(): Any {
        val contextObj = (context as G.e_2).i as Context
        val registryObj = (database as o5.a_2<*>).get() as c2.f_2
        val eventStoreObj = (babyDao as o5.a_2<*>).get() as i2.d_2
        val schedulerObj = (schedulerProvider as app.baby.feeding.H_2).get() as h2.d_2
        val executorObj = (syncedChildren as o5.a_2<*>).get() as Executor
        val guardObj = (logger as o5.a_2<*>).get() as j2.c_2
        val firstClock = n2.i_2(20)
        val secondClock = V2.e_2(20)
        val metricsStoreObj = (metricsStoreProvider as o5.a_2<*>).get() as i2.c_2

        return h2.k_2(
            contextObj,
            registryObj,
            eventStoreObj,
            schedulerObj,
            executorObj,
            guardObj,
            firstClock,
            secondClock,
            metricsStoreObj
        )
    }
}
