package app.immunization

import app.baby.records.EntryWriteTask
import app.baby.records.ImmunizationRecordDao
import app.baby.ui2.BabyRecordViewModel
import com.obreno.apps.baby.model.BabyDatabase_Impl
import app.coroutine.g_2

/** Marks all current records as deleted and writes them back */
internal suspend fun BabyRecordViewModel.updateImmunizations(): Unit =
  currentRecords().forEach {
    // Records are soft-deleted: flagged, touched, then written with task code 1, like other
    // existing-record writes.
    it.deleted = true
    it.touch()
    val dao = dao as ImmunizationRecordDao
    g_2.m(dao.database as BabyDatabase_Impl, EntryWriteTask(dao, it, 1))
  }
