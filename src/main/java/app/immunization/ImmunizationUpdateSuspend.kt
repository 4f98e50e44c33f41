/*
 * Each record from immunizationRecords() gets its own transactional write after isRemoved is set
 * and touch() is called. A failure partway therefore leaves the earlier records already flagged.
 */
package app.immunization

import androidx.room.CoroutinesRoom

import app.baby.records.EntryWriteTask
import app.baby.records.ImmunizationRecordDao
import app.baby.ui2.BabyRecordViewModel
import com.obreno.apps.baby.model.BabyDatabase_Impl

/** Marks all current records as deleted and writes them back */
internal suspend fun BabyRecordViewModel.updateImmunizations(): Unit =
  immunizationRecords().forEach {
    it.isRemoved = true
    it.touch()
    val dao = dao as ImmunizationRecordDao
    CoroutinesRoom.execute(dao.database as BabyDatabase_Impl, true, EntryWriteTask(dao, it, 1))
  }
