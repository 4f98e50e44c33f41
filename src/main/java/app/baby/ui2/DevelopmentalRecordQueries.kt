package app.baby.ui2

import app.baby.records.DevelopmentalRecord
import app.baby.records.DevelopmentalRecordDao
import app.baby.records.DevelopmentalRecordWithDevice
import app.baby.records.MilestoneQueryCallable

import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import com.obreno.apps.baby.model.BabyDatabase_Impl
import kotlinx.coroutines.flow.Flow

/**
 * The current child's milestone records with their devices, newest first, emitted again whenever
 * a record, child or device changes (MilestoneQueryCallable variant 0 reads them).
 */
@Suppress("UNCHECKED_CAST")
fun DevelopmentalRecordDao.query(): Flow<List<DevelopmentalRecordWithDevice>> {
    val statement = RoomSQLiteQuery.acquire(
        "SELECT DevelopmentalRecord.* FROM DevelopmentalRecord INNER JOIN Child ON DevelopmentalRecord.childGUID = Child.guid " +
            "WHERE Child.isCurrent = 1 AND DevelopmentalRecord.isRemoved = 0 ORDER BY date DESC",
        0
    )
    return CoroutinesRoom.createFlow(
        database as BabyDatabase_Impl, true, arrayOf("Device", "DevelopmentalRecord", "Child"),
        MilestoneQueryCallable(this, statement, 0)
    ) as Flow<List<DevelopmentalRecordWithDevice>>
}

/** Stores a new milestone record. */
fun DevelopmentalRecordDao.insertDevelopmentalRecord(record: DevelopmentalRecord) = insertRecords(record)

/** Writes an existing record over its row (the insert adapter replaces by guid). */
fun DevelopmentalRecordDao.updateDevelopmentalRecord(record: DevelopmentalRecord) = insertRecords(record)
