/*
 * Writes the edit form's state back as immunization records, one per selected type, and then
 * starts a sync. A new entry gives its first type the primary record with the notes, and each
 * other type gets a plain record with the same date. An existing entry is diffed against the saved
 * types. Each write runs in its own Room transaction, with EntryWriteTask's last argument 0 for a
 * newly built record and 1 for a rewritten one.
 */
package app.immunization

import androidx.room.CoroutinesRoom

import android.app.Application
import app.baby.records.ImmunizationRecord as BabyRecord
import app.baby.records.EntryWriteTask
import app.baby.records.ImmunizationRecordDao
import app.baby.records.NamedEntry
import app.baby.ui2.BabyRecordViewModel
import app.database.BabyDao
import app.sync.SyncManager2
import com.obreno.apps.baby.model.BabyDatabase_Impl
import app.baby.mapping.RecordMapper

internal suspend fun BabyRecordViewModel.syncImmunizations() {
  val dao: ImmunizationRecordDao = dao as ImmunizationRecordDao
  val profileDao: BabyDao = profileDao
  val childGUID = profileDao.getCurrentChild()?.guid
  val deviceGUID = profileDao.getCurrentDevice()?.guid
  if (stateFlow.value.isNew) {
    val dirty =
        BabyRecord(childGUID, deviceGUID).apply {
          this.isPrimaryRecord = true
          date = stateFlow.value.dateTime
          notes = stateFlow.value.notes.ifEmpty { null }
          // types.first() throws when no type is selected, so a new entry needs at least one.
          typeId = stateFlow.value.types.first().id
        }
    CoroutinesRoom.execute(dao.database as BabyDatabase_Impl, true, EntryWriteTask(dao, dirty, 0))

    // save other immunizations as not being dirty
    stateFlow.value.types
      .filter { !it.id.equals(dirty.typeId) }
      .forEach {
        CoroutinesRoom.execute(dao.database as BabyDatabase_Impl, true, EntryWriteTask(
            dao,
            BabyRecord(dirty.childGUID, dirty.deviceGUID).apply {
              date = dirty.date
              typeId = it.id
              this.isPrimaryRecord = false
            },
            0
          ))
      }
  } else {
    // load all the selected entries
    val selectedEntries = stateFlow.value.types.toSet()

    // load all the saved entries
    val savedEntries = currentTypes

    // Entries that were deselected
    val removedEntries = savedEntries - selectedEntries

    // Entries that were added
    val addedEntries = selectedEntries - savedEntries

    // Entries that stay selected
    val savedUpdates = selectedEntries - addedEntries

    // delete any entries that were removed
    val deletedRecords =
      immunizationRecords()
        .filter { record ->
          RecordMapper.toImmunizationType(record.typeId)?.let { removedEntries.contains(it) } ?: false
        }
    // With saved types {A, B} and selected {B, C}, A's records are flagged removed here, C gets a
    // new record below and B's record is updated.
    deletedRecords.forEach { record ->
      record.isRemoved = true
      record.touch()
      CoroutinesRoom.execute(dao.database as BabyDatabase_Impl, true, EntryWriteTask(dao, record, 1))
    }

    // records left after the removals
    var currentRecords = immunizationRecords().subtract(deletedRecords.toSet())
    val dateTime = stateFlow.value.dateTime
    val first: NamedEntry?
    // update first record to the selected date/time
    if(currentRecords.isNotEmpty()) {
      // Prefers a primary record whose type is still selected. A record whose typeId maps to no
      // type also qualifies, and if none qualifies the first remaining record is used.
      val firstRecord =
        currentRecords.firstOrNull { record ->
          record.isPrimaryRecord && RecordMapper.toImmunizationType(record.typeId)?.let { !removedEntries.contains(it) } ?: true
        } ?: currentRecords.first()
      first = RecordMapper.toImmunizationType(firstRecord.typeId)
      firstRecord.isPrimaryRecord = true
      firstRecord.date = dateTime
      firstRecord.notes = stateFlow.value.notes.ifEmpty { null }
      // A record that maps to a type isn't written here; the savedUpdates loop writes the records
      // of types that stay selected.
      if (first == null) {
        firstRecord.touch()
        CoroutinesRoom.execute(dao.database as BabyDatabase_Impl, true, EntryWriteTask(dao, firstRecord, 1))
      }
    }else {
      // With no records left, the first added type becomes the primary one.
      first = addedEntries.firstOrNull()
    }
    // Returns before syncing only when no records remain and no type was added.
    if (first == null && currentRecords.isEmpty()) return

    // add new entries
    addedEntries.forEach {
      CoroutinesRoom.execute(dao.database as BabyDatabase_Impl, true, EntryWriteTask(
          dao,
          BabyRecord(childGUID, deviceGUID).apply {
            date = dateTime
            typeId = it.id
            isPrimaryRecord = it == first
            notes = if (it == first) stateFlow.value.notes.ifEmpty { null } else null
          },
          0
        ))
    }

    // update the records of the entries that stay selected
    savedUpdates.forEach {
      // first throws NoSuchElementException if a kept type has no record left in currentRecords.
      val record = currentRecords.first { record ->
        record.typeId == it.id
      }
      record.date = dateTime
      record.typeId = it.id
      // Only the record whose type equals first stays primary, and every other kept record is
      // cleared.
      record.isPrimaryRecord = it == first
      record.touch()
      CoroutinesRoom.execute(dao.database as BabyDatabase_Impl, true, EntryWriteTask(dao, record, 1))
    }
  }

  // Reached after every path except the early return, so new and edited entries both sync.
  SyncManager2.ioContext.runSync(getApplication<Application>().applicationContext)
}
