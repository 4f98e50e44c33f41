/*
 * Reads and writes the Room tables Child, App, Device, Photo and LogRecord through one
 * BabyDatabase_Impl. Each blocking row mapper acquires a pooled statement, runs it, copies the
 * cursor column by column into a Child, AppPurchaseInfo or Device, and closes the cursor and
 * releases the statement in a finally block. The observe methods instead hand their statement to a
 * ProfileLoader inside a Room flow, which re-runs when the named table changes. Writes go through
 * adapter objects built once in the constructor, and the suspend saves are wrapped in a Room
 * transaction. Child, App and Device rows share the same trailing sync columns, and every mapper
 * reads them the same way after the constructor call.
 */
package app.database

import androidx.room.CoroutinesRoom.Companion.createFlow
import androidx.room.CoroutinesRoom.Companion.execute
import androidx.room.RoomSQLiteQuery.Companion.acquire
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.room.withTransaction
import app.photo.Photo
import database.MultiEntityInsertAdapter
import app.support.SharedHelpers
import com.obreno.apps.baby.model.BabyDatabase_Impl
import java.time.LocalDateTime
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow

class BabyDao(@JvmField val database: BabyDatabase_Impl) {
    /**
     * saveChild writes through this adapter. The update and delete adapters beside it are built
     * from the same database, each with its own integer argument.
     */
    val childInsertAdapter = EntityWriteAdapter(database, 0)

    val childUpdateAdapter = EntityWriteAdapter(database, 1)

    val childDeleteAdapter = EntityWriteAdapter(database, 2)

    /**
     * saveApp inserts through this adapter inside a Room transaction.
     */
    val appInsertAdapter = EntityWriteAdapter(database, 3)

    val appUpdateAdapter = EntityWriteAdapter(database, 4)

    val deviceInsertAdapter = EntityWriteAdapter(database, 5)

    val deviceUpdateAdapter = EntityWriteAdapter(database, 6)

    val childInserter =
        RecordInserter(database, 7)

    val _childSaveAdapter =
        RecordInserter(database, 8)

    val _childSelectAdapter =
        RecordInserter(database, 0)

    val _childCurrentAdapter =
        RecordInserter(database, 1)

    val _childGuidAdapter =
        RecordInserter(database, 2)

    val _childPhotoAdapter =
        RecordInserter(database, 3)

    /** The Photo row's insert statement (INSERT OR REPLACE by guid), which insert(photo) writes through. */
    val photoInsertAdapter: RecordInserter

    /**
     * photoInsertAdapter has no initializer, so it must be assigned here. Kotlin runs this block
     * in declaration order, after the fields above and before _childPhotoUpdateAdapter, so an
     * earlier initializer that read photoInsertAdapter would find it unset.
     */
    init {
        // The second statement is built but not kept by this DAO.
        photoInsertAdapter = RecordInserter(database, 4)
        RecordInserter(database, 5)
    }

    val _childPhotoUpdateAdapter =
        RecordInserter(database, 6)

    /**
     * saveChildPhoto passes its child to this adapter's handle method inside a transaction. It is
     * the DAO's only EntityChangeAdapter.
     */
    val childChangeAdapter = EntityChangeAdapter(database, 0)

    /**
     * Blocking read of every Child row not flagged removed, in whatever order SQLite returns them,
     * because the query has no ORDER BY. An empty table, or one where every row is removed, gives
     * an empty list, never null.
     */
    val allChildren: ArrayList<Child>
        get() {
            // Removed rows stay in the table. Only rows whose isRemoved is exactly 0 are listed.
            val _sql = "SELECT * FROM Child WHERE isRemoved = 0"
            // acquire takes the SQL and its bind-argument count, zero here, and returns a pooled
            // RoomSQLiteQuery. That query must be released once the cursor is finished with, which
            // the finally block below does.
            val _statement = acquire(`_sql`, 0)
            // Room checks that this blocking read is not being made from a coroutine context
            // inherited from a suspending transaction running on another thread, and throws if it
            // is.
            database.assertNotSuspendingTransaction()
            // The false argument tells Room not to copy the result into memory first, so rows are
            // read straight from the open cursor.
            val _cursor = query(database, `_statement`, false)
            try {
                // Every column index is looked up once, before the row loop. getColumnIndexOrThrow
                // throws if the result lacks a named column, and the finally block still closes
                // the cursor and releases the statement in that case.
                val _cursorIndexOfIsCurrent = getColumnIndexOrThrow(`_cursor`, "isCurrent")
                val _cursorIndexOfFirstName = getColumnIndexOrThrow(`_cursor`, "firstName")
                val _cursorIndexOfGender = getColumnIndexOrThrow(`_cursor`, "gender")
                val _cursorIndexOfBirthday = getColumnIndexOrThrow(`_cursor`, "birthday")
                val _cursorIndexOfBirthDeliveryMethod =
                    getColumnIndexOrThrow(`_cursor`, "birthDeliveryMethod")
                val _cursorIndexOfBirthType = getColumnIndexOrThrow(`_cursor`, "birthType")
                val _cursorIndexOfDueDate = getColumnIndexOrThrow(`_cursor`, "dueDate")
                val _cursorIndexOfGuid = getColumnIndexOrThrow(`_cursor`, "guid")
                // Column names differ from property names here: remoteId feeds remoteId, and
                // created, lastSynced, lastUpdated, isResend and imageData feed other names.
                // Renaming a property therefore does not rename its column.
                val _cursorIndexOfServerId = getColumnIndexOrThrow(`_cursor`, "remoteId")
                val _cursorIndexOfServerChangeTag = getColumnIndexOrThrow(`_cursor`, "serverChangeTag")
                val _cursorIndexOfCreatedAt = getColumnIndexOrThrow(`_cursor`, "created")
                val _cursorIndexOfLastSyncedAt = getColumnIndexOrThrow(`_cursor`, "lastSynced")
                val _cursorIndexOfUpdatedAt = getColumnIndexOrThrow(`_cursor`, "lastUpdated")
                val _cursorIndexOfRemoved = getColumnIndexOrThrow(`_cursor`, "isRemoved")
                val _cursorIndexOfResendRequested = getColumnIndexOrThrow(`_cursor`, "isResend")
                val _cursorIndexOfPhotoOnServerIsNewer =
                    getColumnIndexOrThrow(`_cursor`, "isPhotoOnServerIsNewer")
                val _cursorIndexOfPhotoUpdatedAt =
                    getColumnIndexOrThrow(`_cursor`, "photoLastUpdated")
                val _cursorIndexOfPhotoStale = getColumnIndexOrThrow(`_cursor`, "isPhotoStale")
                val _cursorIndexOfPhotoData = getColumnIndexOrThrow(`_cursor`, "imageData")
                // The list is sized to the cursor's row count up front, so five rows allocate room
                // for exactly five.
                val _result = ArrayList<Child>(`_cursor`.getCount())
                // moveToNext starts before the first row, so a cursor with no rows skips the loop
                // and the empty list is returned.
                while (`_cursor`.moveToNext()) {
                    val _item: Child
                    val _tmpIsCurrent: Boolean
                    // isCurrent has no null check and becomes true for any non-zero int. A stored
                    // 1 gives true, 0 gives false, and 2 would also give true.
                    _tmpIsCurrent = `_cursor`.getInt(`_cursorIndexOfIsCurrent`) != 0
                    val _tmpFirstName: String?
                    if (`_cursor`.isNull(`_cursorIndexOfFirstName`)) {
                        _tmpFirstName = null
                    } else {
                        _tmpFirstName = `_cursor`.getString(`_cursorIndexOfFirstName`)
                    }
                    val _tmpGender: Int
                    // gender is read as a plain Int with no null check, so whatever getInt yields
                    // for the column is passed to the constructor as it is.
                    _tmpGender = `_cursor`.getInt(`_cursorIndexOfGender`)
                    val _tmpBirthday: LocalDateTime?
                    val _tmp: Long?
                    if (`_cursor`.isNull(`_cursorIndexOfBirthday`)) {
                        _tmp = null
                    } else {
                        _tmp = `_cursor`.getLong(`_cursorIndexOfBirthday`)
                    }
                    // The raw Long, or null when the column is NULL, goes to
                    // SharedHelpers.fromEpochMillis. Every date column this DAO reads passes
                    // through that helper, so changing its conversion changes every date read
                    // here.
                    _tmpBirthday = SharedHelpers.fromEpochMillis(_tmp)
                    val _tmpBirthDeliveryMethod: String?
                    if (`_cursor`.isNull(`_cursorIndexOfBirthDeliveryMethod`)) {
                        _tmpBirthDeliveryMethod = null
                    } else {
                        _tmpBirthDeliveryMethod = `_cursor`.getString(`_cursorIndexOfBirthDeliveryMethod`)
                    }
                    val _tmpBirthType: String?
                    if (`_cursor`.isNull(`_cursorIndexOfBirthType`)) {
                        _tmpBirthType = null
                    } else {
                        _tmpBirthType = `_cursor`.getString(`_cursorIndexOfBirthType`)
                    }
                    val _tmpDueDate: LocalDateTime?
                    val _tmp_1: Long?
                    if (`_cursor`.isNull(`_cursorIndexOfDueDate`)) {
                        _tmp_1 = null
                    } else {
                        _tmp_1 = `_cursor`.getLong(`_cursorIndexOfDueDate`)
                    }
                    _tmpDueDate = SharedHelpers.fromEpochMillis(_tmp_1)
                    // Only these seven values go through the constructor. A NULL firstName becomes
                    // an empty string here, while the other nullable values pass through as null.
                    _item = Child(
                        _tmpIsCurrent,
                        _tmpFirstName ?: "",
                        _tmpGender,
                        _tmpBirthday,
                        _tmpBirthDeliveryMethod,
                        _tmpBirthType,
                        _tmpDueDate
                    )
                    val _tmpGuid: String?
                    if (`_cursor`.isNull(`_cursorIndexOfGuid`)) {
                        _tmpGuid = null
                    } else {
                        _tmpGuid = `_cursor`.getString(`_cursorIndexOfGuid`)
                    }
                    // guid and the sync columns after it are not constructor arguments; they are
                    // set on the built object one by one. Adding a column therefore needs both an
                    // index lookup above and a setter call here, in each mapper.
                    _item.setGuid(_tmpGuid)
                    val _tmpServerId: Int?
                    if (`_cursor`.isNull(`_cursorIndexOfServerId`)) {
                        _tmpServerId = null
                    } else {
                        _tmpServerId = `_cursor`.getInt(`_cursorIndexOfServerId`)
                    }
                    // remoteId is read as a nullable Int, so a NULL column stays null instead of
                    // turning into 0, and the two cases stay distinct.
                    _item.remoteId = _tmpServerId
                    val _tmpServerChangeTag: String?
                    if (`_cursor`.isNull(`_cursorIndexOfServerChangeTag`)) {
                        _tmpServerChangeTag = null
                    } else {
                        _tmpServerChangeTag = `_cursor`.getString(`_cursorIndexOfServerChangeTag`)
                    }
                    _item.serverChangeTag = _tmpServerChangeTag
                    val _tmpCreatedAt: LocalDateTime?
                    val _tmp_2: Long?
                    if (`_cursor`.isNull(`_cursorIndexOfCreatedAt`)) {
                        _tmp_2 = null
                    } else {
                        _tmp_2 = `_cursor`.getLong(`_cursorIndexOfCreatedAt`)
                    }
                    _tmpCreatedAt = SharedHelpers.fromEpochMillis(_tmp_2)
                    _item.created = _tmpCreatedAt
                    val _tmpLastSyncedAt: LocalDateTime?
                    val _tmp_3: Long?
                    if (`_cursor`.isNull(`_cursorIndexOfLastSyncedAt`)) {
                        _tmp_3 = null
                    } else {
                        _tmp_3 = `_cursor`.getLong(`_cursorIndexOfLastSyncedAt`)
                    }
                    _tmpLastSyncedAt = SharedHelpers.fromEpochMillis(_tmp_3)
                    _item.lastSynced = _tmpLastSyncedAt
                    val _tmpUpdatedAt: LocalDateTime?
                    val _tmp_4: Long?
                    if (`_cursor`.isNull(`_cursorIndexOfUpdatedAt`)) {
                        _tmp_4 = null
                    } else {
                        _tmp_4 = `_cursor`.getLong(`_cursorIndexOfUpdatedAt`)
                    }
                    _tmpUpdatedAt = SharedHelpers.fromEpochMillis(_tmp_4)
                    _item.lastUpdated = _tmpUpdatedAt
                    // isRemoved, isResend, isPhotoOnServerIsNewer and isPhotoStale are read like
                    // isCurrent, with non-zero meaning true. isRemoved is always false for rows
                    // from this query, because the WHERE clause keeps only isRemoved = 0.
                    _item.isRemoved = `_cursor`.getInt(`_cursorIndexOfRemoved`) != 0
                    _item.isResend = `_cursor`.getInt(`_cursorIndexOfResendRequested`) != 0
                    _item.isPhotoOnServerIsNewer = `_cursor`.getInt(`_cursorIndexOfPhotoOnServerIsNewer`) != 0
                    val _tmpPhotoUpdatedAt: LocalDateTime?
                    val _tmp_5: Long?
                    if (`_cursor`.isNull(`_cursorIndexOfPhotoUpdatedAt`)) {
                        _tmp_5 = null
                    } else {
                        _tmp_5 = `_cursor`.getLong(`_cursorIndexOfPhotoUpdatedAt`)
                    }
                    _tmpPhotoUpdatedAt = SharedHelpers.fromEpochMillis(_tmp_5)
                    _item.photoLastUpdated = _tmpPhotoUpdatedAt
                    _item.isPhotoStale = `_cursor`.getInt(`_cursorIndexOfPhotoStale`) != 0
                    val _tmpPhotoData: ByteArray?
                    if (`_cursor`.isNull(`_cursorIndexOfPhotoData`)) {
                        _tmpPhotoData = null
                    } else {
                        // getBlob returns the whole image as a ByteArray, so every child in the
                        // list holds its full image data in memory.
                        _tmpPhotoData = `_cursor`.getBlob(`_cursorIndexOfPhotoData`)
                    }
                    _item.imageData = _tmpPhotoData
                    _result.add(_item)
                }
                return _result
            } finally {
                // The cursor is closed before the statement is released. Both steps run on a
                // normal return and on any exception thrown while mapping.
                `_cursor`.close()
                `_statement`.release()
            }
        }

    /**
     * Same query as allChildren, but as a Flow. Room's createFlow runs the ProfileLoader callable
     * when the flow is collected, and again whenever the Child table is reported changed. The
     * statement acquired here is handed to that loader and is not released in this method.
     */
    fun observeAllChildren(): Flow<ArrayList<Child?>?> {
        val _sql = "SELECT * FROM Child WHERE isRemoved = 0"
        val _statement = acquire(`_sql`, 0)
        // The false argument runs each query outside a transaction. Only the Child table is
        // observed, so changes to other tables do not re-run this query. The cast sets the element
        // type of the returned flow.
        return createFlow(database,
            false,
            arrayOf<String>("Child"),
            ProfileLoader(this, `_statement`, 1)
        ) as Flow<ArrayList<Child?>?>
    }

    /**
     * Blocking lookup of one Child by guid. Removed rows are included, since the query has no
     * isRemoved filter, and null is returned when no row matches.
     */
    fun getChildByGuid(guid: String?): Child? {
        val _sql = "SELECT Child.* FROM Child WHERE Child.guid = ?"
        val _statement = acquire(`_sql`, 1)
        // A null guid is bound as SQL NULL. Because Child.guid = NULL is never true in SQL, a null
        // argument always returns null.
        if (`guid` == null) {
            `_statement`.bindNull(1)
        } else {
            `_statement`.bindString(1, `guid`)
        }
        // This check runs after binding, so a call from the wrong coroutine context fails before
        // any query starts.
        database.assertNotSuspendingTransaction()
        val _cursor = query(database, `_statement`, false)
        try {
            val _cursorIndexOfIsCurrent = getColumnIndexOrThrow(`_cursor`, "isCurrent")
            val _cursorIndexOfFirstName = getColumnIndexOrThrow(`_cursor`, "firstName")
            val _cursorIndexOfGender = getColumnIndexOrThrow(`_cursor`, "gender")
            val _cursorIndexOfBirthday = getColumnIndexOrThrow(`_cursor`, "birthday")
            val _cursorIndexOfBirthDeliveryMethod =
                getColumnIndexOrThrow(`_cursor`, "birthDeliveryMethod")
            val _cursorIndexOfBirthType = getColumnIndexOrThrow(`_cursor`, "birthType")
            val _cursorIndexOfDueDate = getColumnIndexOrThrow(`_cursor`, "dueDate")
            val _cursorIndexOfGuid = getColumnIndexOrThrow(`_cursor`, "guid")
            val _cursorIndexOfServerId = getColumnIndexOrThrow(`_cursor`, "remoteId")
            val _cursorIndexOfServerChangeTag = getColumnIndexOrThrow(`_cursor`, "serverChangeTag")
            val _cursorIndexOfCreatedAt = getColumnIndexOrThrow(`_cursor`, "created")
            val _cursorIndexOfLastSyncedAt = getColumnIndexOrThrow(`_cursor`, "lastSynced")
            val _cursorIndexOfUpdatedAt = getColumnIndexOrThrow(`_cursor`, "lastUpdated")
            val _cursorIndexOfRemoved = getColumnIndexOrThrow(`_cursor`, "isRemoved")
            val _cursorIndexOfResendRequested = getColumnIndexOrThrow(`_cursor`, "isResend")
            val _cursorIndexOfPhotoOnServerIsNewer =
                getColumnIndexOrThrow(`_cursor`, "isPhotoOnServerIsNewer")
            val _cursorIndexOfPhotoUpdatedAt = getColumnIndexOrThrow(`_cursor`, "photoLastUpdated")
            val _cursorIndexOfPhotoStale = getColumnIndexOrThrow(`_cursor`, "isPhotoStale")
            val _cursorIndexOfPhotoData = getColumnIndexOrThrow(`_cursor`, "imageData")
            val _result: Child?
            if (`_cursor`.moveToFirst()) {
                val _tmpIsCurrent: Boolean
                _tmpIsCurrent = `_cursor`.getInt(`_cursorIndexOfIsCurrent`) != 0
                val _tmpFirstName: String?
                if (`_cursor`.isNull(`_cursorIndexOfFirstName`)) {
                    _tmpFirstName = null
                } else {
                    _tmpFirstName = `_cursor`.getString(`_cursorIndexOfFirstName`)
                }
                val _tmpGender: Int
                _tmpGender = `_cursor`.getInt(`_cursorIndexOfGender`)
                val _tmpBirthday: LocalDateTime?
                val _tmp: Long?
                if (`_cursor`.isNull(`_cursorIndexOfBirthday`)) {
                    _tmp = null
                } else {
                    _tmp = `_cursor`.getLong(`_cursorIndexOfBirthday`)
                }
                _tmpBirthday = SharedHelpers.fromEpochMillis(_tmp)
                val _tmpBirthDeliveryMethod: String?
                if (`_cursor`.isNull(`_cursorIndexOfBirthDeliveryMethod`)) {
                    _tmpBirthDeliveryMethod = null
                } else {
                    _tmpBirthDeliveryMethod = `_cursor`.getString(`_cursorIndexOfBirthDeliveryMethod`)
                }
                val _tmpBirthType: String?
                if (`_cursor`.isNull(`_cursorIndexOfBirthType`)) {
                    _tmpBirthType = null
                } else {
                    _tmpBirthType = `_cursor`.getString(`_cursorIndexOfBirthType`)
                }
                val _tmpDueDate: LocalDateTime?
                val _tmp_1: Long?
                if (`_cursor`.isNull(`_cursorIndexOfDueDate`)) {
                    _tmp_1 = null
                } else {
                    _tmp_1 = `_cursor`.getLong(`_cursorIndexOfDueDate`)
                }
                _tmpDueDate = SharedHelpers.fromEpochMillis(_tmp_1)
                // The mapping matches allChildren, with the single object assigned to _result
                // instead of being added to a list.
                _result = Child(
                    _tmpIsCurrent,
                    _tmpFirstName ?: "",
                    _tmpGender,
                    _tmpBirthday,
                    _tmpBirthDeliveryMethod,
                    _tmpBirthType,
                    _tmpDueDate
                )
                val _tmpGuid: String?
                if (`_cursor`.isNull(`_cursorIndexOfGuid`)) {
                    _tmpGuid = null
                } else {
                    _tmpGuid = `_cursor`.getString(`_cursorIndexOfGuid`)
                }
                _result.setGuid(_tmpGuid)
                val _tmpServerId: Int?
                if (`_cursor`.isNull(`_cursorIndexOfServerId`)) {
                    _tmpServerId = null
                } else {
                    _tmpServerId = `_cursor`.getInt(`_cursorIndexOfServerId`)
                }
                _result.remoteId = _tmpServerId
                val _tmpServerChangeTag: String?
                if (`_cursor`.isNull(`_cursorIndexOfServerChangeTag`)) {
                    _tmpServerChangeTag = null
                } else {
                    _tmpServerChangeTag = `_cursor`.getString(`_cursorIndexOfServerChangeTag`)
                }
                _result.serverChangeTag = _tmpServerChangeTag
                val _tmpCreatedAt: LocalDateTime?
                val _tmp_2: Long?
                if (`_cursor`.isNull(`_cursorIndexOfCreatedAt`)) {
                    _tmp_2 = null
                } else {
                    _tmp_2 = `_cursor`.getLong(`_cursorIndexOfCreatedAt`)
                }
                _tmpCreatedAt = SharedHelpers.fromEpochMillis(_tmp_2)
                _result.created = _tmpCreatedAt
                val _tmpLastSyncedAt: LocalDateTime?
                val _tmp_3: Long?
                if (`_cursor`.isNull(`_cursorIndexOfLastSyncedAt`)) {
                    _tmp_3 = null
                } else {
                    _tmp_3 = `_cursor`.getLong(`_cursorIndexOfLastSyncedAt`)
                }
                _tmpLastSyncedAt = SharedHelpers.fromEpochMillis(_tmp_3)
                _result.lastSynced = _tmpLastSyncedAt
                val _tmpUpdatedAt: LocalDateTime?
                val _tmp_4: Long?
                if (`_cursor`.isNull(`_cursorIndexOfUpdatedAt`)) {
                    _tmp_4 = null
                } else {
                    _tmp_4 = `_cursor`.getLong(`_cursorIndexOfUpdatedAt`)
                }
                _tmpUpdatedAt = SharedHelpers.fromEpochMillis(_tmp_4)
                _result.lastUpdated = _tmpUpdatedAt
                _result.isRemoved = `_cursor`.getInt(`_cursorIndexOfRemoved`) != 0
                _result.isResend = `_cursor`.getInt(`_cursorIndexOfResendRequested`) != 0
                _result.isPhotoOnServerIsNewer = `_cursor`.getInt(`_cursorIndexOfPhotoOnServerIsNewer`) != 0
                val _tmpPhotoUpdatedAt: LocalDateTime?
                val _tmp_5: Long?
                if (`_cursor`.isNull(`_cursorIndexOfPhotoUpdatedAt`)) {
                    _tmp_5 = null
                } else {
                    _tmp_5 = `_cursor`.getLong(`_cursorIndexOfPhotoUpdatedAt`)
                }
                _tmpPhotoUpdatedAt = SharedHelpers.fromEpochMillis(_tmp_5)
                _result.photoLastUpdated = _tmpPhotoUpdatedAt
                _result.isPhotoStale = `_cursor`.getInt(`_cursorIndexOfPhotoStale`) != 0
                val _tmpPhotoData: ByteArray?
                if (`_cursor`.isNull(`_cursorIndexOfPhotoData`)) {
                    _tmpPhotoData = null
                } else {
                    _tmpPhotoData = `_cursor`.getBlob(`_cursorIndexOfPhotoData`)
                }
                _result.imageData = _tmpPhotoData
            } else {
                _result = null
            }
            return _result
        } finally {
            `_cursor`.close()
            `_statement`.release()
        }
    }

    /**
     * Flow over the first non-removed App row, re-queried through its ProfileLoader whenever Room
     * reports the App table changed. As with the Child flows, the acquired statement is passed to
     * the loader.
     */
    fun observeApp(): Flow<AppPurchaseInfo?> {
        val _sql = "SELECT * FROM App WHERE isRemoved = 0 LIMIT 1"
        val _statement = acquire(`_sql`, 0)
        return createFlow(database,
            false,
            arrayOf<String>("App"),
            ProfileLoader(this, `_statement`, 0)
        ) as Flow<AppPurchaseInfo?>
    }

    /**
     * Blocking read of the first App row not flagged removed. With LIMIT 1 and no ORDER BY, SQLite
     * decides which row comes back if several qualify, and no qualifying row gives null.
     */
    val app: AppPurchaseInfo?
        get() {
            val _sql = "SELECT * FROM App WHERE isRemoved = 0 LIMIT 1"
            val _statement = acquire(`_sql`, 0)
            database.assertNotSuspendingTransaction()
            val _cursor = query(database, `_statement`, false)
            try {
                val _cursorIndexOfDidBuyUpgrade = getColumnIndexOrThrow(`_cursor`, "didBuyUpgrade")
                val _cursorIndexOfPin = getColumnIndexOrThrow(`_cursor`, "pin")
                val _cursorIndexOfSubscriptionExpirationDate =
                    getColumnIndexOrThrow(`_cursor`, "subscriptionExpirationDate")
                val _cursorIndexOfSubscriptionGracePeriodExpirationDate =
                    getColumnIndexOrThrow(`_cursor`, "subscriptionGracePeriodExpirationDate")
                val _cursorIndexOfPurchaseToken = getColumnIndexOrThrow(`_cursor`, "purchaseToken")
                val _cursorIndexOfGuid = getColumnIndexOrThrow(`_cursor`, "guid")
                val _cursorIndexOfServerId = getColumnIndexOrThrow(`_cursor`, "remoteId")
                val _cursorIndexOfServerChangeTag = getColumnIndexOrThrow(`_cursor`, "serverChangeTag")
                val _cursorIndexOfCreatedAt = getColumnIndexOrThrow(`_cursor`, "created")
                val _cursorIndexOfLastSyncedAt = getColumnIndexOrThrow(`_cursor`, "lastSynced")
                val _cursorIndexOfUpdatedAt = getColumnIndexOrThrow(`_cursor`, "lastUpdated")
                val _cursorIndexOfRemoved = getColumnIndexOrThrow(`_cursor`, "isRemoved")
                val _cursorIndexOfResendRequested = getColumnIndexOrThrow(`_cursor`, "isResend")
                val _cursorIndexOfPhotoOnServerIsNewer =
                    getColumnIndexOrThrow(`_cursor`, "isPhotoOnServerIsNewer")
                val _cursorIndexOfPhotoUpdatedAt =
                    getColumnIndexOrThrow(`_cursor`, "photoLastUpdated")
                val _cursorIndexOfPhotoStale = getColumnIndexOrThrow(`_cursor`, "isPhotoStale")
                val _cursorIndexOfPhotoData = getColumnIndexOrThrow(`_cursor`, "imageData")
                val _result: AppPurchaseInfo?
                if (`_cursor`.moveToFirst()) {
                    // didBuyUpgrade is the only three-state flag in this DAO: it keeps NULL apart
                    // from 0 instead of folding it into false.
                    var _tmpDidBuyUpgrade: Boolean?
                    val _tmp: Int?
                    if (`_cursor`.isNull(`_cursorIndexOfDidBuyUpgrade`)) {
                        _tmp = null
                    } else {
                        _tmp = `_cursor`.getInt(`_cursorIndexOfDidBuyUpgrade`)
                    }
                    // NULL stays null, 0 becomes false and any other int becomes true. A stored 1
                    // gives true, and a stored NULL gives null, not false.
                    _tmpDidBuyUpgrade = if (_tmp == null) null else _tmp != 0
                    val _tmpPin: String?
                    if (`_cursor`.isNull(`_cursorIndexOfPin`)) {
                        _tmpPin = null
                    } else {
                        _tmpPin = `_cursor`.getString(`_cursorIndexOfPin`)
                    }
                    val _tmpSubscriptionExpirationDate: LocalDateTime?
                    val _tmp_1: Long?
                    if (`_cursor`.isNull(`_cursorIndexOfSubscriptionExpirationDate`)) {
                        _tmp_1 = null
                    } else {
                        _tmp_1 = `_cursor`.getLong(`_cursorIndexOfSubscriptionExpirationDate`)
                    }
                    _tmpSubscriptionExpirationDate = SharedHelpers.fromEpochMillis(_tmp_1)
                    val _tmpSubscriptionGracePeriodExpirationDate: LocalDateTime?
                    val _tmp_2: Long?
                    if (`_cursor`.isNull(`_cursorIndexOfSubscriptionGracePeriodExpirationDate`)) {
                        _tmp_2 = null
                    } else {
                        _tmp_2 = `_cursor`
                            .getLong(`_cursorIndexOfSubscriptionGracePeriodExpirationDate`)
                    }
                    _tmpSubscriptionGracePeriodExpirationDate =
                        SharedHelpers.fromEpochMillis(_tmp_2)
                    val _tmpPurchaseToken: String?
                    if (`_cursor`.isNull(`_cursorIndexOfPurchaseToken`)) {
                        _tmpPurchaseToken = null
                    } else {
                        _tmpPurchaseToken = `_cursor`.getString(`_cursorIndexOfPurchaseToken`)
                    }
                    // AppPurchaseInfo takes the five purchase fields in this order. The shared
                    // sync columns are set afterwards, as for Child.
                    _result = AppPurchaseInfo(
                        _tmpDidBuyUpgrade,
                        _tmpPin,
                        _tmpSubscriptionExpirationDate,
                        _tmpSubscriptionGracePeriodExpirationDate,
                        _tmpPurchaseToken
                    )
                    val _tmpGuid: String?
                    if (`_cursor`.isNull(`_cursorIndexOfGuid`)) {
                        _tmpGuid = null
                    } else {
                        _tmpGuid = `_cursor`.getString(`_cursorIndexOfGuid`)
                    }
                    _result.setGuid(_tmpGuid)
                    val _tmpServerId: Int?
                    if (`_cursor`.isNull(`_cursorIndexOfServerId`)) {
                        _tmpServerId = null
                    } else {
                        _tmpServerId = `_cursor`.getInt(`_cursorIndexOfServerId`)
                    }
                    _result.remoteId = _tmpServerId
                    val _tmpServerChangeTag: String?
                    if (`_cursor`.isNull(`_cursorIndexOfServerChangeTag`)) {
                        _tmpServerChangeTag = null
                    } else {
                        _tmpServerChangeTag = `_cursor`.getString(`_cursorIndexOfServerChangeTag`)
                    }
                    _result.serverChangeTag = _tmpServerChangeTag
                    val _tmpCreatedAt: LocalDateTime?
                    val _tmp_3: Long?
                    if (`_cursor`.isNull(`_cursorIndexOfCreatedAt`)) {
                        _tmp_3 = null
                    } else {
                        _tmp_3 = `_cursor`.getLong(`_cursorIndexOfCreatedAt`)
                    }
                    _tmpCreatedAt = SharedHelpers.fromEpochMillis(_tmp_3)
                    _result.created = _tmpCreatedAt
                    val _tmpLastSyncedAt: LocalDateTime?
                    val _tmp_4: Long?
                    if (`_cursor`.isNull(`_cursorIndexOfLastSyncedAt`)) {
                        _tmp_4 = null
                    } else {
                        _tmp_4 = `_cursor`.getLong(`_cursorIndexOfLastSyncedAt`)
                    }
                    _tmpLastSyncedAt = SharedHelpers.fromEpochMillis(_tmp_4)
                    _result.lastSynced = _tmpLastSyncedAt
                    val _tmpUpdatedAt: LocalDateTime?
                    val _tmp_5: Long?
                    if (`_cursor`.isNull(`_cursorIndexOfUpdatedAt`)) {
                        _tmp_5 = null
                    } else {
                        _tmp_5 = `_cursor`.getLong(`_cursorIndexOfUpdatedAt`)
                    }
                    _tmpUpdatedAt = SharedHelpers.fromEpochMillis(_tmp_5)
                    _result.lastUpdated = _tmpUpdatedAt
                    _result.isRemoved = `_cursor`.getInt(`_cursorIndexOfRemoved`) != 0
                    _result.isResend = `_cursor`.getInt(`_cursorIndexOfResendRequested`) != 0
                    _result.isPhotoOnServerIsNewer = `_cursor`.getInt(`_cursorIndexOfPhotoOnServerIsNewer`) != 0
                    val _tmpPhotoUpdatedAt: LocalDateTime?
                    val _tmp_6: Long?
                    if (`_cursor`.isNull(`_cursorIndexOfPhotoUpdatedAt`)) {
                        _tmp_6 = null
                    } else {
                        _tmp_6 = `_cursor`.getLong(`_cursorIndexOfPhotoUpdatedAt`)
                    }
                    _tmpPhotoUpdatedAt = SharedHelpers.fromEpochMillis(_tmp_6)
                    _result.photoLastUpdated = _tmpPhotoUpdatedAt
                    _result.isPhotoStale = `_cursor`.getInt(`_cursorIndexOfPhotoStale`) != 0
                    val _tmpPhotoData: ByteArray?
                    if (`_cursor`.isNull(`_cursorIndexOfPhotoData`)) {
                        _tmpPhotoData = null
                    } else {
                        _tmpPhotoData = `_cursor`.getBlob(`_cursorIndexOfPhotoData`)
                    }
                    _result.imageData = _tmpPhotoData
                } else {
                    _result = null
                }
                return _result
            } finally {
                `_cursor`.close()
                `_statement`.release()
            }
        }

    /**
     * Flow of the child flagged current and not removed, re-run on any Child table change.
     * observeCurrentChildSnapshot uses the same SQL and table list and passes a different loader
     * argument, so the two flows differ only in how ProfileLoader treats that argument.
     */
    fun observeCurrentChild(): Flow<Child?> {
        val _sql = "SELECT * FROM Child WHERE Child.isCurrent = 1 AND isRemoved = 0 LIMIT 1"
        val _statement = acquire(`_sql`, 0)
        return createFlow(database,
            false,
            arrayOf<String>("Child"),
            ProfileLoader(this, `_statement`, 3)
        ) as Flow<Child?>
    }

    /** currentChild and currentDevice for the Kotlin callers that call them as getters. */
    @JvmName("findCurrentChild") fun getCurrentChild(): Child? = currentChild
    /**
     * The JvmName annotations are needed because the currentChild and currentDevice properties
     * already compile to JVM getters named getCurrentChild and getCurrentDevice, and these
     * functions would otherwise clash with them. Java callers see findCurrentChild and
     * findCurrentDevice instead.
     */
    @JvmName("findCurrentDevice") fun getCurrentDevice(): Device? = currentDevice

    /** currentChild and currentDevice under the names the symptom editor's loader calls them by. */
    fun getCurrentItem(): Child? = currentChild
    /**
     * Each of these wrappers runs the blocking getter every time it is called. Nothing is cached,
     * so two calls can see different rows if a write lands between them.
     */
    fun getPreviousItem(): Device? = currentDevice

    /**
     * Blocking form of observeCurrentChild: the same SQL, run once. If several rows have isCurrent
     * = 1, LIMIT 1 without ORDER BY returns one of them with no fixed choice, and no such row
     * gives null.
     */
    val currentChild: Child?
        get() {
            val _sql = "SELECT * FROM Child WHERE Child.isCurrent = 1 AND isRemoved = 0 LIMIT 1"
            val _statement = acquire(`_sql`, 0)
            database.assertNotSuspendingTransaction()
            val _cursor = query(database, `_statement`, false)
            try {
                val _cursorIndexOfIsCurrent = getColumnIndexOrThrow(`_cursor`, "isCurrent")
                val _cursorIndexOfFirstName = getColumnIndexOrThrow(`_cursor`, "firstName")
                val _cursorIndexOfGender = getColumnIndexOrThrow(`_cursor`, "gender")
                val _cursorIndexOfBirthday = getColumnIndexOrThrow(`_cursor`, "birthday")
                val _cursorIndexOfBirthDeliveryMethod =
                    getColumnIndexOrThrow(`_cursor`, "birthDeliveryMethod")
                val _cursorIndexOfBirthType = getColumnIndexOrThrow(`_cursor`, "birthType")
                val _cursorIndexOfDueDate = getColumnIndexOrThrow(`_cursor`, "dueDate")
                val _cursorIndexOfGuid = getColumnIndexOrThrow(`_cursor`, "guid")
                val _cursorIndexOfServerId = getColumnIndexOrThrow(`_cursor`, "remoteId")
                val _cursorIndexOfServerChangeTag = getColumnIndexOrThrow(`_cursor`, "serverChangeTag")
                val _cursorIndexOfCreatedAt = getColumnIndexOrThrow(`_cursor`, "created")
                val _cursorIndexOfLastSyncedAt = getColumnIndexOrThrow(`_cursor`, "lastSynced")
                val _cursorIndexOfUpdatedAt = getColumnIndexOrThrow(`_cursor`, "lastUpdated")
                val _cursorIndexOfRemoved = getColumnIndexOrThrow(`_cursor`, "isRemoved")
                val _cursorIndexOfResendRequested = getColumnIndexOrThrow(`_cursor`, "isResend")
                val _cursorIndexOfPhotoOnServerIsNewer =
                    getColumnIndexOrThrow(`_cursor`, "isPhotoOnServerIsNewer")
                val _cursorIndexOfPhotoUpdatedAt =
                    getColumnIndexOrThrow(`_cursor`, "photoLastUpdated")
                val _cursorIndexOfPhotoStale = getColumnIndexOrThrow(`_cursor`, "isPhotoStale")
                val _cursorIndexOfPhotoData = getColumnIndexOrThrow(`_cursor`, "imageData")
                val _result: Child?
                if (`_cursor`.moveToFirst()) {
                    val _tmpIsCurrent: Boolean
                    _tmpIsCurrent = `_cursor`.getInt(`_cursorIndexOfIsCurrent`) != 0
                    val _tmpFirstName: String?
                    if (`_cursor`.isNull(`_cursorIndexOfFirstName`)) {
                        _tmpFirstName = null
                    } else {
                        _tmpFirstName = `_cursor`.getString(`_cursorIndexOfFirstName`)
                    }
                    val _tmpGender: Int
                    _tmpGender = `_cursor`.getInt(`_cursorIndexOfGender`)
                    val _tmpBirthday: LocalDateTime?
                    val _tmp: Long?
                    if (`_cursor`.isNull(`_cursorIndexOfBirthday`)) {
                        _tmp = null
                    } else {
                        _tmp = `_cursor`.getLong(`_cursorIndexOfBirthday`)
                    }
                    _tmpBirthday = SharedHelpers.fromEpochMillis(_tmp)
                    val _tmpBirthDeliveryMethod: String?
                    if (`_cursor`.isNull(`_cursorIndexOfBirthDeliveryMethod`)) {
                        _tmpBirthDeliveryMethod = null
                    } else {
                        _tmpBirthDeliveryMethod = `_cursor`.getString(`_cursorIndexOfBirthDeliveryMethod`)
                    }
                    val _tmpBirthType: String?
                    if (`_cursor`.isNull(`_cursorIndexOfBirthType`)) {
                        _tmpBirthType = null
                    } else {
                        _tmpBirthType = `_cursor`.getString(`_cursorIndexOfBirthType`)
                    }
                    val _tmpDueDate: LocalDateTime?
                    val _tmp_1: Long?
                    if (`_cursor`.isNull(`_cursorIndexOfDueDate`)) {
                        _tmp_1 = null
                    } else {
                        _tmp_1 = `_cursor`.getLong(`_cursorIndexOfDueDate`)
                    }
                    _tmpDueDate = SharedHelpers.fromEpochMillis(_tmp_1)
                    _result = Child(
                        _tmpIsCurrent,
                        _tmpFirstName ?: "",
                        _tmpGender,
                        _tmpBirthday,
                        _tmpBirthDeliveryMethod,
                        _tmpBirthType,
                        _tmpDueDate
                    )
                    val _tmpGuid: String?
                    if (`_cursor`.isNull(`_cursorIndexOfGuid`)) {
                        _tmpGuid = null
                    } else {
                        _tmpGuid = `_cursor`.getString(`_cursorIndexOfGuid`)
                    }
                    _result.setGuid(_tmpGuid)
                    val _tmpServerId: Int?
                    if (`_cursor`.isNull(`_cursorIndexOfServerId`)) {
                        _tmpServerId = null
                    } else {
                        _tmpServerId = `_cursor`.getInt(`_cursorIndexOfServerId`)
                    }
                    _result.remoteId = _tmpServerId
                    val _tmpServerChangeTag: String?
                    if (`_cursor`.isNull(`_cursorIndexOfServerChangeTag`)) {
                        _tmpServerChangeTag = null
                    } else {
                        _tmpServerChangeTag = `_cursor`.getString(`_cursorIndexOfServerChangeTag`)
                    }
                    _result.serverChangeTag = _tmpServerChangeTag
                    val _tmpCreatedAt: LocalDateTime?
                    val _tmp_2: Long?
                    if (`_cursor`.isNull(`_cursorIndexOfCreatedAt`)) {
                        _tmp_2 = null
                    } else {
                        _tmp_2 = `_cursor`.getLong(`_cursorIndexOfCreatedAt`)
                    }
                    _tmpCreatedAt = SharedHelpers.fromEpochMillis(_tmp_2)
                    _result.created = _tmpCreatedAt
                    val _tmpLastSyncedAt: LocalDateTime?
                    val _tmp_3: Long?
                    if (`_cursor`.isNull(`_cursorIndexOfLastSyncedAt`)) {
                        _tmp_3 = null
                    } else {
                        _tmp_3 = `_cursor`.getLong(`_cursorIndexOfLastSyncedAt`)
                    }
                    _tmpLastSyncedAt = SharedHelpers.fromEpochMillis(_tmp_3)
                    _result.lastSynced = _tmpLastSyncedAt
                    val _tmpUpdatedAt: LocalDateTime?
                    val _tmp_4: Long?
                    if (`_cursor`.isNull(`_cursorIndexOfUpdatedAt`)) {
                        _tmp_4 = null
                    } else {
                        _tmp_4 = `_cursor`.getLong(`_cursorIndexOfUpdatedAt`)
                    }
                    _tmpUpdatedAt = SharedHelpers.fromEpochMillis(_tmp_4)
                    _result.lastUpdated = _tmpUpdatedAt
                    _result.isRemoved = `_cursor`.getInt(`_cursorIndexOfRemoved`) != 0
                    _result.isResend = `_cursor`.getInt(`_cursorIndexOfResendRequested`) != 0
                    _result.isPhotoOnServerIsNewer = `_cursor`.getInt(`_cursorIndexOfPhotoOnServerIsNewer`) != 0
                    val _tmpPhotoUpdatedAt: LocalDateTime?
                    val _tmp_5: Long?
                    if (`_cursor`.isNull(`_cursorIndexOfPhotoUpdatedAt`)) {
                        _tmp_5 = null
                    } else {
                        _tmp_5 = `_cursor`.getLong(`_cursorIndexOfPhotoUpdatedAt`)
                    }
                    _tmpPhotoUpdatedAt = SharedHelpers.fromEpochMillis(_tmp_5)
                    _result.photoLastUpdated = _tmpPhotoUpdatedAt
                    _result.isPhotoStale = `_cursor`.getInt(`_cursorIndexOfPhotoStale`) != 0
                    val _tmpPhotoData: ByteArray?
                    if (`_cursor`.isNull(`_cursorIndexOfPhotoData`)) {
                        _tmpPhotoData = null
                    } else {
                        _tmpPhotoData = `_cursor`.getBlob(`_cursorIndexOfPhotoData`)
                    }
                    _result.imageData = _tmpPhotoData
                } else {
                    _result = null
                }
                return _result
            } finally {
                `_cursor`.close()
                `_statement`.release()
            }
        }

    /**
     * Blocking read of the Device row flagged current and not removed, with the same LIMIT 1
     * behaviour as currentChild. Its mapper differs from the Child mapper only in the five leading
     * columns.
     */
    val currentDevice: Device?
        get() {
            val _sql = "SELECT * FROM Device WHERE isCurrent = 1 AND isRemoved = 0 LIMIT 1"
            val _statement = acquire(`_sql`, 0)
            database.assertNotSuspendingTransaction()
            val _cursor = query(database, `_statement`, false)
            try {
                val _cursorIndexOfName = getColumnIndexOrThrow(`_cursor`, "name")
                val _cursorIndexOfNickname = getColumnIndexOrThrow(`_cursor`, "nickname")
                val _cursorIndexOfIsCurrent = getColumnIndexOrThrow(`_cursor`, "isCurrent")
                val _cursorIndexOfScreenScale = getColumnIndexOrThrow(`_cursor`, "screenScale")
                val _cursorIndexOfScreenSize = getColumnIndexOrThrow(`_cursor`, "screenSize")
                val _cursorIndexOfGuid = getColumnIndexOrThrow(`_cursor`, "guid")
                val _cursorIndexOfServerId = getColumnIndexOrThrow(`_cursor`, "remoteId")
                val _cursorIndexOfServerChangeTag = getColumnIndexOrThrow(`_cursor`, "serverChangeTag")
                val _cursorIndexOfCreatedAt = getColumnIndexOrThrow(`_cursor`, "created")
                val _cursorIndexOfLastSyncedAt = getColumnIndexOrThrow(`_cursor`, "lastSynced")
                val _cursorIndexOfUpdatedAt = getColumnIndexOrThrow(`_cursor`, "lastUpdated")
                val _cursorIndexOfRemoved = getColumnIndexOrThrow(`_cursor`, "isRemoved")
                val _cursorIndexOfResendRequested = getColumnIndexOrThrow(`_cursor`, "isResend")
                val _cursorIndexOfPhotoOnServerIsNewer =
                    getColumnIndexOrThrow(`_cursor`, "isPhotoOnServerIsNewer")
                val _cursorIndexOfPhotoUpdatedAt =
                    getColumnIndexOrThrow(`_cursor`, "photoLastUpdated")
                val _cursorIndexOfPhotoStale = getColumnIndexOrThrow(`_cursor`, "isPhotoStale")
                val _cursorIndexOfPhotoData = getColumnIndexOrThrow(`_cursor`, "imageData")
                val _result: Device?
                if (`_cursor`.moveToFirst()) {
                    val _tmpName: String?
                    if (`_cursor`.isNull(`_cursorIndexOfName`)) {
                        _tmpName = null
                    } else {
                        _tmpName = `_cursor`.getString(`_cursorIndexOfName`)
                    }
                    val _tmpNickname: String?
                    if (`_cursor`.isNull(`_cursorIndexOfNickname`)) {
                        _tmpNickname = null
                    } else {
                        _tmpNickname = `_cursor`.getString(`_cursorIndexOfNickname`)
                    }
                    val _tmpIsCurrent: Boolean
                    // isCurrent is read without a null check and becomes true for any non-zero
                    // value, as in the Child mapping.
                    _tmpIsCurrent = `_cursor`.getInt(`_cursorIndexOfIsCurrent`) != 0
                    val _tmpScreenScale: String?
                    if (`_cursor`.isNull(`_cursorIndexOfScreenScale`)) {
                        _tmpScreenScale = null
                    } else {
                        _tmpScreenScale = `_cursor`.getString(`_cursorIndexOfScreenScale`)
                    }
                    val _tmpScreenSize: String?
                    if (`_cursor`.isNull(`_cursorIndexOfScreenSize`)) {
                        _tmpScreenSize = null
                    } else {
                        _tmpScreenSize = `_cursor`.getString(`_cursorIndexOfScreenSize`)
                    }
                    // Device's constructor takes name, nickname, isCurrent, screenScale and
                    // screenSize in that order. Swapping two of the String columns would still
                    // compile and would mix their values up.
                    _result = Device(_tmpName, _tmpNickname, _tmpIsCurrent, _tmpScreenScale, _tmpScreenSize)
                    val _tmpGuid: String?
                    if (`_cursor`.isNull(`_cursorIndexOfGuid`)) {
                        _tmpGuid = null
                    } else {
                        _tmpGuid = `_cursor`.getString(`_cursorIndexOfGuid`)
                    }
                    _result.setGuid(_tmpGuid)
                    val _tmpServerId: Int?
                    if (`_cursor`.isNull(`_cursorIndexOfServerId`)) {
                        _tmpServerId = null
                    } else {
                        _tmpServerId = `_cursor`.getInt(`_cursorIndexOfServerId`)
                    }
                    _result.remoteId = _tmpServerId
                    val _tmpServerChangeTag: String?
                    if (`_cursor`.isNull(`_cursorIndexOfServerChangeTag`)) {
                        _tmpServerChangeTag = null
                    } else {
                        _tmpServerChangeTag = `_cursor`.getString(`_cursorIndexOfServerChangeTag`)
                    }
                    _result.serverChangeTag = _tmpServerChangeTag
                    val _tmpCreatedAt: LocalDateTime?
                    val _tmp: Long?
                    if (`_cursor`.isNull(`_cursorIndexOfCreatedAt`)) {
                        _tmp = null
                    } else {
                        _tmp = `_cursor`.getLong(`_cursorIndexOfCreatedAt`)
                    }
                    _tmpCreatedAt = SharedHelpers.fromEpochMillis(_tmp)
                    _result.created = _tmpCreatedAt
                    val _tmpLastSyncedAt: LocalDateTime?
                    val _tmp_1: Long?
                    if (`_cursor`.isNull(`_cursorIndexOfLastSyncedAt`)) {
                        _tmp_1 = null
                    } else {
                        _tmp_1 = `_cursor`.getLong(`_cursorIndexOfLastSyncedAt`)
                    }
                    _tmpLastSyncedAt = SharedHelpers.fromEpochMillis(_tmp_1)
                    _result.lastSynced = _tmpLastSyncedAt
                    val _tmpUpdatedAt: LocalDateTime?
                    val _tmp_2: Long?
                    if (`_cursor`.isNull(`_cursorIndexOfUpdatedAt`)) {
                        _tmp_2 = null
                    } else {
                        _tmp_2 = `_cursor`.getLong(`_cursorIndexOfUpdatedAt`)
                    }
                    _tmpUpdatedAt = SharedHelpers.fromEpochMillis(_tmp_2)
                    _result.lastUpdated = _tmpUpdatedAt
                    // isRemoved reads false here too, given the WHERE clause.
                    _result.isRemoved = `_cursor`.getInt(`_cursorIndexOfRemoved`) != 0
                    _result.isResend = `_cursor`.getInt(`_cursorIndexOfResendRequested`) != 0
                    _result.isPhotoOnServerIsNewer = `_cursor`.getInt(`_cursorIndexOfPhotoOnServerIsNewer`) != 0
                    val _tmpPhotoUpdatedAt: LocalDateTime?
                    val _tmp_3: Long?
                    if (`_cursor`.isNull(`_cursorIndexOfPhotoUpdatedAt`)) {
                        _tmp_3 = null
                    } else {
                        _tmp_3 = `_cursor`.getLong(`_cursorIndexOfPhotoUpdatedAt`)
                    }
                    _tmpPhotoUpdatedAt = SharedHelpers.fromEpochMillis(_tmp_3)
                    _result.photoLastUpdated = _tmpPhotoUpdatedAt
                    _result.isPhotoStale = `_cursor`.getInt(`_cursorIndexOfPhotoStale`) != 0
                    val _tmpPhotoData: ByteArray?
                    if (`_cursor`.isNull(`_cursorIndexOfPhotoData`)) {
                        _tmpPhotoData = null
                    } else {
                        _tmpPhotoData = `_cursor`.getBlob(`_cursorIndexOfPhotoData`)
                    }
                    _result.imageData = _tmpPhotoData
                } else {
                    _result = null
                }
                return _result
            } finally {
                `_cursor`.close()
                `_statement`.release()
            }
        }

    /**
     * Same SQL and observed table as observeCurrentChild; only the ProfileLoader argument differs.
     * Any difference in what the two flows emit comes from the loader.
     */
    fun observeCurrentChildSnapshot(): Flow<Child?> {
        val _sql = "SELECT * FROM Child WHERE Child.isCurrent = 1 AND isRemoved = 0 LIMIT 1"
        val _statement = acquire(`_sql`, 0)
        return createFlow(database,
            false,
            arrayOf<String>("Child"),
            ProfileLoader(this, `_statement`, 2)
        ) as Flow<Child?>
    }

    /**
     * Suspends until the insert finishes. Room's withTransaction runs the block inside a database
     * transaction, so an exception from insert rolls the write back, and the block's result is
     * returned.
     */
    suspend fun saveChild(child: Child?): Unit? {
        return database.withTransaction {
            childInsertAdapter.insert(child)
        }
    }

    suspend fun saveApp(app: AppPurchaseInfo?): Unit? {
        // Uses CoroutinesRoom.execute with inTransaction set to true instead of withTransaction.
        // The Callable runs on Room's executor inside a transaction, and the caller suspends until
        // it completes.
        return execute(database, true, Callable<kotlin.Unit> {
            appInsertAdapter.insert(app)
        })
    }

    suspend fun saveChildPhoto(child: Child?): Unit? {
        return execute(database, true, Callable<kotlin.Unit> {
            // The child goes to childChangeAdapter rather than childInsertAdapter, so a photo save
            // does not take the insert path used by saveChild.
            childChangeAdapter.handle(child)
        })
    }

    /** Writes the Photo row that SyncedItem.storePhoto keeps for an item's guid. */
    fun insert(photo: Photo) {
        // Runs on the calling thread, with no transaction wrapper and no
        // assertNotSuspendingTransaction check, unlike the suspend saves above.
        photoInsertAdapter.insert(photo)
    }

    /** The statement replaces the row of the photo's guid. */
    fun update(photo: Photo) {
        // update and insert(photo) make the identical call, so they behave the same for any photo,
        // including one whose guid has no row yet.
        photoInsertAdapter.insert(photo)
    }

    /**
     * Blocking lookup of one Photo by guid, returning null when no row has that guid.
     */
    fun getPhotoImageBy(guid: String): Photo? {
        // The SELECT names its two columns, so the positional reads below take guid from index 0
        // and imageData from index 1. Reordering the column list would swap them.
        val statement = acquire("SELECT guid, imageData FROM Photo WHERE guid = ?", 1)
        statement.bindString(1, guid)
        // use closes the cursor when its block finishes. After that normal return, release hands
        // the statement back to the pool once the Photo or null has been produced.
        return query(database, statement, false).use { cursor ->
            if (cursor.moveToFirst()) Photo(cursor.getString(0), cursor.getBlob(1)) else null
        }.also { statement.release() }
    }

    /**
     * Declared after several methods, but still initialized during construction in declaration
     * order with the other fields. insert(entry) writes through it.
     */
    private val logInsertAdapter = MultiEntityInsertAdapter(database, 0)

    /** Adds one entry to the LogRecord table that AlertRecorder keeps at 25 entries. */
    fun insert(entry: LogEntry) {
        // No trimming happens here; this method only adds the row.
        logInsertAdapter.insert(entry)
    }

    /**
     * Deletes every LogRecord row whose type, message and date all equal the entry's. Two
     * identical rows are both removed by one call, and an entry that differs in any field removes
     * nothing.
     */
    fun delete(entry: LogEntry) {
        // The date is bound as SharedHelpers.toEpochMillis(entry.date), so a row matches only if
        // its date column holds exactly that value. A bound null never matches, since = NULL is
        // never true. The statement runs directly on the open helper's writable database, with
        // values passed as bind arguments rather than spliced into the SQL text.
        database.openHelper.writableDatabase.execSQL(
            "DELETE FROM LogRecord WHERE type = ? AND message = ? AND date = ?",
            arrayOf<Any?>(entry.type, entry.message, SharedHelpers.toEpochMillis(entry.date)))
    }
}
