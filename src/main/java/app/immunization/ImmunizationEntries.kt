/*
 * Reads the current child's immunization records from Room as a flow that updates itself, and
 * folds a group of those records into one entry for the screen. The query yields rows joined to
 * their device. immunizationEntry then takes the shared details from one primary row and the
 * vaccines from every row.
 */
package app.immunization

import android.app.Application
import androidx.room.CoroutinesRoom.Companion.createFlow
import androidx.room.RoomSQLiteQuery
import app.baby.records.ImmunizationRecordWithDevice
import app.baby.records.NamedEntry
import app.baby.records.RecordQueryTask2
import com.obreno.apps.baby.model.BabyDatabase
import kotlinx.coroutines.flow.Flow
import java.time.LocalDateTime

/** The current child's immunization records (one per vaccine) with their devices, newest first. */
@Suppress("UNCHECKED_CAST")
fun immunizationRecords(application: Application): Flow<List<ImmunizationRecordWithDevice>> {
    val dao = BabyDatabase.getInstance(application).immunizationRecordDao()
    // The inner join on Device drops any record whose deviceGUID matches no Device row; the
    // trailing 0 is the query's count of bind arguments.
    val query = RoomSQLiteQuery.acquire(
        "SELECT ImmunizationRecord.* FROM ImmunizationRecord INNER JOIN Child ON ImmunizationRecord.childGUID = Child.guid " +
            "INNER JOIN Device ON ImmunizationRecord.deviceGUID = Device.guid " +
            "WHERE Child.isCurrent = 1 AND ImmunizationRecord.isRemoved = 0 ORDER BY ImmunizationRecord.date DESC", 0
    )
    // Room re-runs the query in a transaction whenever any of the three named tables changes, so
    // the flow emits a fresh list after each write.
    return createFlow(BabyDatabase.getInstance(application), true, arrayOf("Device", "ImmunizationRecord", "Child"), RecordQueryTask2(dao, query, 0)) as Flow<List<ImmunizationRecordWithDevice>>
}

/** One immunization from its records: a vaccine whose id is not among immunization_types is left out. */
fun immunizationEntry(records: List<ImmunizationRecordWithDevice>): ImmunizationRecordUIState {
    // The records must not be empty, as first() throws then; with no record flagged primary, the
    // first row stands in.
    val primary = records.firstOrNull { it.record.isPrimaryRecord } ?: records.first()
    // A record with no date shows the current moment, so its date differs on each call.
    val date = primary.record.date ?: LocalDateTime.now()
    // Guid, date, device and notes come from the primary row only, while the vaccine list draws on
    // every row; a missing device name shows as "N/A".
    return ImmunizationRecordUIState(
        primary.record.guid, date.toLocalDate(), date, primary.device.name ?: "N/A", primary.record.notes,
        records.mapNotNull { row -> NamedEntry.immunizationTypes.firstOrNull { it.id == row.record.typeId } }
    )
}
