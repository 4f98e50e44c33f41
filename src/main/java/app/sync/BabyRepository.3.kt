package app.sync


import app.plist.ValueReader
import android.content.Context
import app.baby.records.ImmunizationRecord
import app.baby.records.MedicationRecord
import app.database.AlertRecorder
import com.dd.plist.NSDictionary
import com.dd.plist.NSObject
import com.obreno.apps.baby.model.BabyDatabase
import com.obreno.apps.baby.model.BabyDatabase_Impl

/**
 * Applies incoming plist updates to rows already stored locally, matched by guid.
 */
class BabyRepository : Provider2 {
    lateinit var context: Context
    lateinit var database: BabyDatabase

    var owner: Any? = null
    var lastResult: Any? = null
    var logger: AlertRecorder? = null

    var batchSyncNotifier: Any? = null


    /**
     * Returns without logging or querying when recordArray is null or empty.
     */
    suspend fun updateImmunizationRecords(recordArray: Array<out NSObject>?) {
        // The dao is fetched before the null and empty checks, so database must be set even when
        // there is nothing to process. An unset lateinit throws
        // UninitializedPropertyAccessException.
        val dao = database.immunizationRecordDao()
        var data = recordArray
        if (data == null) return
        if (data.isEmpty()) return
        // This is logged before guids are read, so the count includes entries later skipped for
        // lacking a guid.
        logger?.recordAlert(
            "Processing " + data.size
                    + " updated records of type "
                    + ImmunizationRecord::class, context
        )

        val guids = mutableListOf<String>()
        var guid: String?
        var guidVal: NSObject?
        for (update in data) {
            // Every element must be an NSDictionary. Any other NSObject throws ClassCastException
            // here, before any row is read.
            val record = update as NSDictionary
            guidVal = record.get("20")
            // Reset for each entry so a guid from the previous dictionary never carries over to
            // one without key "20".
            guid = null
            if (guidVal != null) {
                // A value of type V1.l_2 yields no guid, so that entry is left out of the query.
                if (guidVal is V1.l_2) {
                    guid = null
                } else {
                    guid = guidVal.toString()
                }
            }
            if (guid != null) {
                guids.add(guid)
            }

        }

        // The count passed to acquire must equal the number of guids bound below. For three guids
        // the clause gets three placeholders, bound at indices 1, 2 and 3. A repeated guid is
        // bound twice, but the IN match still returns its row once.
        var _argCount = guids.size
        var _stringBuilder = StringBuilder()
        _stringBuilder.append("SELECT * FROM ImmunizationRecord WHERE guid IN (")
        appendPlaceholders(_argCount, _stringBuilder)
        val stmt = acquire(_argCount, _stringBuilder.append(')').toString())

        var _argIndex = 1
        for (guid in guids) {
            // SQLite bind indices start at 1, so the first guid goes to index 1 and the order
            // follows guids.
            stmt.bindString(_argIndex, guid)
            _argIndex = (_argIndex + 1)
        }

        val _result: MutableList<ImmunizationRecord> = mutableListOf<ImmunizationRecord>()
        (dao.source as BabyDatabase_Impl).assertNotSuspendingTransaction()
        val _cursor = query(
            (dao.source as BabyDatabase_Impl),
            stmt,
            false
        )
        // The finally block closes the cursor and releases the statement even when a column lookup
        // below throws.
        try {
            // getColumnIndexOrThrow throws IllegalArgumentException if the table lacks a column,
            // so the schema must keep every name listed here.
            val _cursorIndexOfTypeId = _cursor.getColumnIndexOrThrow("typeId")
            val _cursorIndexOfChildGuid =
                _cursor.getColumnIndexOrThrow("childGUID")
            val _cursorIndexOfDeviceGuid =
                _cursor.getColumnIndexOrThrow("deviceGUID")
            // The stored column is "date", and it fills date.
            val _cursorIndexOfScheduledAt =
                _cursor.getColumnIndexOrThrow("date")
            val _cursorIndexOfNotes = _cursor.getColumnIndexOrThrow("notes")
            val _cursorIndexOfPrimaryRecord =
                _cursor.getColumnIndexOrThrow("isPrimaryRecord")
            val _cursorIndexOfRecordType =
                _cursor.getColumnIndexOrThrow("recordType")
            val _cursorIndexOfRemoteStatus =
                _cursor.getColumnIndexOrThrow("remoteStatus")
            val _cursorIndexOfGuid = _cursor.getColumnIndexOrThrow("guid")
            val _cursorIndexOfRemoteId =
                _cursor.getColumnIndexOrThrow("remoteId")
            val _cursorIndexOfServerChangeTag =
                _cursor.getColumnIndexOrThrow("serverChangeTag")
            val _cursorIndexOfCreatedAt =
                _cursor.getColumnIndexOrThrow("created")
            val _cursorIndexOfLastSyncAt =
                _cursor.getColumnIndexOrThrow("lastSynced")
            val _cursorIndexOfUpdatedAt =
                _cursor.getColumnIndexOrThrow("lastUpdated")
            val _cursorIndexOfWantsDelete =
                _cursor.getColumnIndexOrThrow("isRemoved")
            val _cursorIndexOfWantsResend =
                _cursor.getColumnIndexOrThrow("isResend")
            val _cursorIndexOfIsPhotoOnServerNewer =
                _cursor.getColumnIndexOrThrow("isPhotoOnServerIsNewer")
            val _cursorIndexOfPhotoUpdatedAt =
                _cursor.getColumnIndexOrThrow("photoLastUpdated")
            val _cursorIndexOfIsPhotoStale =
                _cursor.getColumnIndexOrThrow("isPhotoStale")
            val _cursorIndexOfPhoto = _cursor.getColumnIndexOrThrow("imageData")
            // Nullable columns are tested with isNull first, since getInt and getLong on a NULL
            // would yield 0 rather than null.
            while (_cursor.moveToNext()) {
                var _tmpChildGuid: String?
                if (_cursor.isNull(_cursorIndexOfChildGuid)) {
                    _tmpChildGuid = null
                } else {
                    _tmpChildGuid = _cursor.getString(_cursorIndexOfChildGuid)
                }

                var _tmpDeviceGuid: String?
                if (_cursor.isNull(_cursorIndexOfDeviceGuid)) {
                    _tmpDeviceGuid = null
                } else {
                    _tmpDeviceGuid = _cursor.getString(_cursorIndexOfDeviceGuid)
                }

                // Child and device guid go through the constructor, and every other field is
                // assigned after it.
                val _item = ImmunizationRecord(_tmpChildGuid, _tmpDeviceGuid)
                val _tmpTypeId: Int?
                if (_cursor.isNull(_cursorIndexOfTypeId)) {
                    _tmpTypeId = null
                } else {
                    _tmpTypeId = _cursor.getInt(_cursorIndexOfTypeId)
                }
                _item.typeId = _tmpTypeId

                val _tmpScheduledAt: Long?
                if (_cursor.isNull(_cursorIndexOfScheduledAt)) {
                    _tmpScheduledAt = null
                } else {
                    _tmpScheduledAt = _cursor.getLong(_cursorIndexOfScheduledAt)
                }

                _item.date = fromEpochMillis(_tmpScheduledAt)

                var _tmpNotes: String?
                if (_cursor.isNull(_cursorIndexOfNotes)) {
                    _tmpNotes = null
                } else {
                    _tmpNotes = _cursor.getString(_cursorIndexOfNotes)
                }

                _item.notes = _tmpNotes
                // Booleans are stored as integers: 0 reads as false, and any other value, such as
                // 1 or 2, reads as true. These flag columns are read without an isNull check.
                val _tmpIsPrimaryRecord: Boolean
                val _tmp: Int
                _tmp = _cursor.getInt(_cursorIndexOfPrimaryRecord)
                _tmpIsPrimaryRecord = _tmp != 0

                _item.isPrimaryRecord = _tmpIsPrimaryRecord

                val _tmpRecordType: Int
                _tmpRecordType = _cursor.getInt(_cursorIndexOfRecordType)
                _item.recordType = _tmpRecordType

                val _tmpRemoteStatus: Int
                _tmpRemoteStatus = _cursor.getInt(_cursorIndexOfRemoteStatus)
                _item.remoteStatus = _tmpRemoteStatus

                var _tmpGuid: String?

                if (_cursor.isNull(_cursorIndexOfGuid)) {
                    _tmpGuid = null
                } else {
                    _tmpGuid = _cursor.getString(_cursorIndexOfGuid)
                }

                _item.guid = _tmpGuid
                val _tmpRemoteId: Int?
                if (_cursor.isNull(_cursorIndexOfRemoteId)) {
                    _tmpRemoteId = null
                } else {
                    _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId)
                }

                _item.remoteId = _tmpRemoteId
                val _tmpServerChangeTag: String?
                if (_cursor.isNull(_cursorIndexOfServerChangeTag)) {
                    _tmpServerChangeTag = null
                } else {
                    _tmpServerChangeTag = _cursor.getString(_cursorIndexOfServerChangeTag)
                }

                _item.serverChangeTag = _tmpServerChangeTag
                val _tmpCreatedAt: Long?
                if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                    _tmpCreatedAt = null
                } else {
                    _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt)
                }

                _item.created = fromEpochMillis(_tmpCreatedAt)

                val _tmpLastSyncAt: Long?
                if (_cursor.isNull(_cursorIndexOfLastSyncAt)) {
                    _tmpLastSyncAt = null
                } else {
                    _tmpLastSyncAt = _cursor.getLong(_cursorIndexOfLastSyncAt)
                }

                _item.lastSynced = fromEpochMillis(_tmpLastSyncAt)

                val _tmpUpdatedAt: Long?
                if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
                    _tmpUpdatedAt = null
                } else {
                    _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt)
                }

                _item.lastUpdated = fromEpochMillis(_tmpUpdatedAt)

                val _tmpWantsDelete: Boolean
                val _tmp_1: Int
                _tmp_1 = _cursor.getInt(_cursorIndexOfWantsDelete)
                _tmpWantsDelete = _tmp_1 != 0

                _item.isRemoved = _tmpWantsDelete

                val _tmpWantsResend: Boolean
                val _tmp_2: Int
                _tmp_2 = _cursor.getInt(_cursorIndexOfWantsResend)
                _tmpWantsResend = _tmp_2 != 0

                _item.isResend = _tmpWantsResend

                val _tmpIsPhotoOnServerNewer: Boolean
                val _tmp_3: Int
                _tmp_3 = _cursor.getInt(_cursorIndexOfIsPhotoOnServerNewer)
                _tmpIsPhotoOnServerNewer = _tmp_3 != 0

                _item.isPhotoOnServerIsNewer = _tmpIsPhotoOnServerNewer

                val _tmpPhotoUpdatedAt: Long?
                if (_cursor.isNull(_cursorIndexOfPhotoUpdatedAt)) {
                    _tmpPhotoUpdatedAt = null
                } else {
                    _tmpPhotoUpdatedAt = _cursor.getLong(_cursorIndexOfPhotoUpdatedAt)
                }

                _item.photoLastUpdated = fromEpochMillis(_tmpPhotoUpdatedAt)

                val _tmpIsPhotoStale: Boolean
                val _tmp_4: Int
                _tmp_4 = _cursor.getInt(_cursorIndexOfIsPhotoStale)
                _tmpIsPhotoStale = _tmp_4 != 0

                _item.isPhotoStale = _tmpIsPhotoStale

                var _tmpPhoto: ByteArray?
                if (_cursor.isNull(_cursorIndexOfPhoto)) {
                    _tmpPhoto = null
                } else {
                    _tmpPhoto = _cursor.getBlob(_cursorIndexOfPhoto)
                }

                _item.imageData = _tmpPhoto

                _result.add(_item)
            }
        } finally {
            _cursor.close()
            stmt.release()
        }

        // The second pass matches each incoming dictionary to a loaded row by the guid under key
        // "20". first throws NoSuchElementException when no row matches, for example for an entry
        // whose guid is absent or not stored locally, and then nothing is inserted. If two entries
        // share a guid, both are applied to the same row in input order, so the later one wins on
        // fields they both set.
        for (update in data) {
            val record = update as NSDictionary
            val translator = ValueReader(record)

            // update record values
            val newRecord = _result.first { it.guid == translator.readString("20") }
            // applyRemoteRecord changes the loaded object in place, and that same object is what
            // the batches below write back.
            applyRemoteRecord(translator, newRecord)
        }

        // Writes are split into batches of at most MAX_OPERATIONS_PER_TRANSACTION. With a limit of
        // 100, 250 rows would go out as 100, 100 and 50.
        val inserts: List<List<ImmunizationRecord>> =
            _result.chunked(BaseColumns.MAX_OPERATIONS_PER_TRANSACTION)

        // Each batch is a separate insert call, so a failure in a later batch leaves earlier
        // batches written.
        for (insert in inserts) dao.insertRecords(*insert.toTypedArray())
    }

    /**
     * This follows the same flow as updateImmunizationRecords, against the MedicationRecord table,
     * with rows built as MedicationRecord. The null, empty, guid and matching rules are the same.
     */
    suspend fun updateMedicationRecords(recordArray: Array<out NSObject>?) {
        val dao = database.recordRepository()
        var data = recordArray
        if (data == null) return
        if (data.isEmpty()) return
        logger?.recordAlert(
            "Processing " + data.size
                    + " updated records of type "
                    + MedicationRecord::class, context
        )


        val guids = mutableListOf<String>()
        var guid: String?
        var guidVal: NSObject?
        for (update in data) {
            val record = update as NSDictionary
            guidVal = record.get("20")
            guid = null
            if (guidVal != null) {
                if (guidVal is V1.l_2) {
                    guid = null
                } else {
                    guid = guidVal.toString()
                }
            }
            if (guid != null) {
                guids.add(guid)
            }

        }

        var _argCount = guids.size
        var _stringBuilder = StringBuilder()
        _stringBuilder.append("SELECT * FROM MedicationRecord WHERE guid IN (")
        appendPlaceholders(_argCount, _stringBuilder)
        val stmt = acquire(_argCount, _stringBuilder.append(')').toString())

        var _argIndex = 1
        for (guid in guids) {
            stmt.bindString(_argIndex, guid)
            _argIndex = (_argIndex + 1)
        }

        val _result: MutableList<MedicationRecord> = mutableListOf<MedicationRecord>()
        (dao.source as BabyDatabase_Impl).assertNotSuspendingTransaction()
        val _cursor = query(
            (dao.source as BabyDatabase_Impl),
            stmt,
            false
        )
        try {
            val cursorIndexOfDosageAmount =
                _cursor.getColumnIndexOrThrow("dosageAmount")
            val cursorIndexOfDosageUnitId =
                _cursor.getColumnIndexOrThrow("dosageUnitId")
            val cursorIndexOfName =
                _cursor.getColumnIndexOrThrow("name")
            val cursorIndexOfChildGuid =
                _cursor.getColumnIndexOrThrow("childGUID")
            val cursorIndexOfDeviceGuid =
                _cursor.getColumnIndexOrThrow("deviceGUID")
            val cursorIndexOfScheduledAt =
                _cursor.getColumnIndexOrThrow("date")
            val cursorIndexOfNotes =
                _cursor.getColumnIndexOrThrow("notes")
            val cursorIndexOfIsPrimaryRecord =
                _cursor.getColumnIndexOrThrow("isPrimaryRecord")
            val cursorIndexOfRecordType =
                _cursor.getColumnIndexOrThrow("recordType")
            val cursorIndexOfRemoteStatus =
                _cursor.getColumnIndexOrThrow("remoteStatus")
            val cursorIndexOfGuid =
                _cursor.getColumnIndexOrThrow("guid")
            val cursorIndexOfRemoteId =
                _cursor.getColumnIndexOrThrow("remoteId")
            val cursorIndexOfServerChangeTag =
                _cursor.getColumnIndexOrThrow("serverChangeTag")
            val cursorIndexOfCreatedAt =
                _cursor.getColumnIndexOrThrow("created")
            val cursorIndexOfLastSyncedAt =
                _cursor.getColumnIndexOrThrow("lastSynced")
            val cursorIndexOfLastUpdatedAt =
                _cursor.getColumnIndexOrThrow("lastUpdated")
            val cursorIndexOfIsRemoved =
                _cursor.getColumnIndexOrThrow("isRemoved")
            val cursorIndexOfIsResend =
                _cursor.getColumnIndexOrThrow("isResend")
            val cursorIndexOfIsPhotoOnServerIsNewer =
                _cursor.getColumnIndexOrThrow("isPhotoOnServerIsNewer")
            val cursorIndexOfPhotoLastUpdatedAt =
                _cursor.getColumnIndexOrThrow("photoLastUpdated")
            val cursorIndexOfIsPhotoStale =
                _cursor.getColumnIndexOrThrow("isPhotoStale")
            val cursorIndexOfImageData =
                _cursor.getColumnIndexOrThrow("imageData")
            while (_cursor.moveToNext()) {
                val tmpChildGuid: String?
                if (_cursor.isNull(cursorIndexOfChildGuid)) {
                    tmpChildGuid = null
                } else {
                    tmpChildGuid = _cursor.getString(cursorIndexOfChildGuid)
                }

                val tmpDeviceGuid: String?
                if (_cursor.isNull(cursorIndexOfDeviceGuid)) {
                    tmpDeviceGuid = null
                } else {
                    tmpDeviceGuid = _cursor.getString(cursorIndexOfDeviceGuid)
                }

                val _item: MedicationRecord = MedicationRecord(
                    tmpChildGuid,
                    tmpDeviceGuid
                )

                // dosageAmount fills quantity, dosageUnitId fills unitId, and name goes through
                // setLabel.
                val _tmpDosageAmount: Double?
                if (_cursor.isNull(cursorIndexOfDosageAmount)) {
                    _tmpDosageAmount = null
                } else {
                    _tmpDosageAmount = _cursor.getDouble(cursorIndexOfDosageAmount)
                }

                _item.quantity = _tmpDosageAmount

                val _tmpDosageUnitId: Int?
                if (_cursor.isNull(cursorIndexOfDosageUnitId)) {
                    _tmpDosageUnitId = null
                } else {
                    _tmpDosageUnitId = _cursor.getInt(cursorIndexOfDosageUnitId)
                }

                _item.unitId = _tmpDosageUnitId

                val _tmpName: String?
                if (_cursor.isNull(cursorIndexOfName)) {
                    _tmpName = null
                } else {
                    _tmpName = _cursor.getString(cursorIndexOfName)
                }

                _item.setLabel(_tmpName)

                val _tmpScheduledAt: Long?
                if (_cursor.isNull(cursorIndexOfScheduledAt)) {
                    _tmpScheduledAt = null
                } else {
                    _tmpScheduledAt = _cursor.getLong(cursorIndexOfScheduledAt)
                }

                _item.date = fromEpochMillis(_tmpScheduledAt)

                val _tmpNotes: String?
                if (_cursor.isNull(cursorIndexOfNotes)) {
                    _tmpNotes = null
                } else {
                    _tmpNotes = _cursor.getString(cursorIndexOfNotes)
                }

                _item.notes = _tmpNotes

                val _tmpIsPrimaryRecord: Boolean
                val _tmp: Int

                _tmp = _cursor.getInt(cursorIndexOfIsPrimaryRecord)

                _tmpIsPrimaryRecord = _tmp != 0

                _item.isPrimaryRecord = _tmpIsPrimaryRecord

                val _tmpRecordType: Int

                _tmpRecordType = _cursor.getInt(cursorIndexOfRecordType)

                _item.recordType = _tmpRecordType

                val _tmpRemoteStatus: Int

                _tmpRemoteStatus = _cursor.getInt(cursorIndexOfRemoteStatus)

                _item.remoteStatus = _tmpRemoteStatus

                val _tmpGuid: String?
                if (_cursor.isNull(cursorIndexOfGuid)) {
                    _tmpGuid = null
                } else {
                    _tmpGuid = _cursor.getString(cursorIndexOfGuid)
                }

                // The guid set here is the value the matching pass below compares through guid.
                _item.setGuid(_tmpGuid)

                val _tmpRemoteId: Int?
                if (_cursor.isNull(cursorIndexOfRemoteId)) {
                    _tmpRemoteId = null
                } else {
                    _tmpRemoteId = _cursor.getInt(cursorIndexOfRemoteId)
                }

                _item.remoteId = _tmpRemoteId

                val _tmpServerChangeTag: String?
                if (_cursor.isNull(cursorIndexOfServerChangeTag)) {
                    _tmpServerChangeTag = null
                } else {
                    _tmpServerChangeTag = _cursor.getString(cursorIndexOfServerChangeTag)
                }

                _item.serverChangeTag = _tmpServerChangeTag

                val _tmpCreatedAt: Long?
                if (_cursor.isNull(cursorIndexOfCreatedAt)) {
                    _tmpCreatedAt = null
                } else {
                    _tmpCreatedAt = _cursor.getLong(cursorIndexOfCreatedAt)
                }

                _item.created = fromEpochMillis(_tmpCreatedAt)

                val _tmpLastSyncedAt: Long?
                if (_cursor.isNull(cursorIndexOfLastSyncedAt)) {
                    _tmpLastSyncedAt = null
                } else {
                    _tmpLastSyncedAt = _cursor.getLong(cursorIndexOfLastSyncedAt)
                }

                _item.lastSynced = fromEpochMillis(_tmpLastSyncedAt)

                val _tmpLastUpdatedAt: Long?
                if (_cursor.isNull(cursorIndexOfLastUpdatedAt)) {
                    _tmpLastUpdatedAt = null
                } else {
                    _tmpLastUpdatedAt = _cursor.getLong(cursorIndexOfLastUpdatedAt)
                }

                _item.lastUpdated = fromEpochMillis(_tmpLastUpdatedAt)

                val _tmpIsRemoved: Boolean

                val _tmp_1: Int

                _tmp_1 = _cursor.getInt(cursorIndexOfIsRemoved)

                _tmpIsRemoved = _tmp_1 != 0

                _item.isRemoved = _tmpIsRemoved

                val _tmpIsResend: Boolean

                val _tmp_2: Int

                _tmp_2 = _cursor.getInt(cursorIndexOfIsResend)

                _tmpIsResend = _tmp_2 != 0

                _item.isResend = _tmpIsResend

                val _tmpIsPhotoOnServerIsNewer: Boolean

                val _tmp_3: Int

                _tmp_3 = _cursor.getInt(cursorIndexOfIsPhotoOnServerIsNewer)

                _tmpIsPhotoOnServerIsNewer = _tmp_3 != 0

                _item.isPhotoOnServerIsNewer = _tmpIsPhotoOnServerIsNewer

                val _tmpPhotoLastUpdatedAt: Long?
                if (_cursor.isNull(cursorIndexOfPhotoLastUpdatedAt)) {
                    _tmpPhotoLastUpdatedAt = null
                } else {
                    _tmpPhotoLastUpdatedAt = _cursor.getLong(cursorIndexOfPhotoLastUpdatedAt)
                }

                _item.photoLastUpdated = fromEpochMillis(_tmpPhotoLastUpdatedAt)

                val _tmpIsPhotoStale: Boolean

                val _tmp_4: Int

                _tmp_4 = _cursor.getInt(cursorIndexOfIsPhotoStale)

                _tmpIsPhotoStale = _tmp_4 != 0

                _item.isPhotoStale = _tmpIsPhotoStale

                val _tmpImageData: ByteArray?
                if (_cursor.isNull(cursorIndexOfImageData)) {
                    _tmpImageData = null
                } else {
                    _tmpImageData = _cursor.getBlob(cursorIndexOfImageData)
                }

                _item.imageData = _tmpImageData

                _result.add(_item)

            }
        } finally {
            _cursor.close()
            stmt.release()
        }

        // As above, every incoming entry must match a loaded row by key "20", or first throws and
        // no batch is written.
        for (update in data) {
            val record = update as NSDictionary
            val translator = ValueReader(record)

            // update record values
            val newRecord = _result.first { it.guid == translator.readString("20") }
            applyRemoteRecord(translator, newRecord)
        }

        val inserts: List<List<MedicationRecord>> =
            _result.chunked(BaseColumns.MAX_OPERATIONS_PER_TRANSACTION)

        for (insert in inserts) dao.insertRecords(*insert.toTypedArray())
    }


}
