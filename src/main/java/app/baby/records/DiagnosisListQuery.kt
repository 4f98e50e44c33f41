/*
 * Reads the rows in two passes over one cursor. The first pass collects device guids as map keys,
 * and fetchRelatedDevices fills in their Devices. The cursor is then rewound, and the second pass
 * builds each record and pairs it with its Device. All the reads run inside one transaction.
 */
package app.baby.records

import androidx.collection.ArrayMap
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import app.database.Device
import app.database.readRecordColumns
import app.db.DbQueryUtil
import java.util.concurrent.Callable

/**
 * Reads DiagnosisRecord rows of the query, each with the Device of its deviceGUID, in one
 * transaction. kind is kept as its callers pass it; every kind reads the same list.
 */
class DiagnosisListQuery(
    @JvmField val dao: DiagnosisRecordDao,
    @JvmField val query: RoomSQLiteQuery,
    @JvmField val kind: Int
) : Callable<List<DiagnosisRecordWithDevice>> {

    override fun call(): List<DiagnosisRecordWithDevice> {
        val database = dao.database as RoomDatabase
        database.beginTransaction()
        try {
            val cursor = DbQueryUtil.query(database, query, true)
            try {
                val diagnosisId = getColumnIndexOrThrow(cursor, "diagnosisId")
                val deviceGuid = getColumnIndexOrThrow(cursor, "deviceGUID")
                val devices = ArrayMap<String, Device?>()
                while (cursor.moveToNext()) {
                    // A duplicate guid collapses into one key, and a null guid is skipped.
                    cursor.getString(deviceGuid)?.let { devices[it] = null }
                }
                // Position -1 is before the first row, so the next moveToNext starts again at row
                // 0.
                cursor.moveToPosition(-1)
                dao.fetchRelatedDevices(devices)
                val result = ArrayList<DiagnosisRecordWithDevice>(cursor.count)
                while (cursor.moveToNext()) {
                    val record = DiagnosisRecord(null, null)
                    readRecordColumns(cursor, record)
                    record.dg1Value = if (cursor.isNull(diagnosisId)) null else cursor.getInt(diagnosisId)
                    // If a record's deviceGUID is null or has no stored Device, !! throws, and the
                    // transaction ends without being marked successful.
                    result.add(DiagnosisRecordWithDevice(record, devices[record.deviceGUID]!!))
                }
                database.setTransactionSuccessful()
                return result
            } finally {
                cursor.close()
            }
        } finally {
            database.endTransaction()
        }
    }

    /**
     * The statement is released only when this object is finalized, not at the end of call, so
     * repeated calls reuse it.
     */
    protected fun finalize() {
        query.release()
    }
}
