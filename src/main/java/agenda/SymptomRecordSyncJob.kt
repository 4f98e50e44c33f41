/*
 * Writes the symptom entry held in the view model's state to the database, then starts a sync. A
 * new entry becomes one primary record for the first chosen symptom, carrying the date and notes,
 * plus one non-primary record for each other symptom. An edit compares the chosen symptoms with
 * the view model's current ones, marks records of dropped symptoms removed, inserts records for
 * added symptoms and re-saves the kept ones with exactly one marked primary. Afterwards each
 * attached photo is stored on the record of its symptom, found by date, and the sync manager runs.
 */
package agenda

import android.app.Application
import app.baby.records.DaoWriteTask
import app.baby.records.SymptomRecord
import app.baby.ui2.BabyRecordViewModel
import app.db.DbQueryUtil
import app.util.MathUtils
import java.time.LocalDateTime

class SymptomRecordSyncJob(private val viewModel: BabyRecordViewModel) {
    // Read anew on every access, as the state may change while the job is suspended
    private val symptomState
        get() = viewModel.stateFlow.value

    suspend fun sync() {
        val profileDao = viewModel.profileDao
        val dao = viewModel.symptomDao
        val currentChild = profileDao.getCurrentChild()?.guid
        val currentDevice = profileDao.getCurrentDevice()?.guid
        if (symptomState.isNew) {
            val symptomRecord = SymptomRecord(currentChild, currentDevice, 4)
            symptomRecord.isPrimary = true
            symptomRecord.date = symptomState.dateTime
            symptomRecord.notes = symptomState.notes.ifEmpty { null }
            // The first chosen symptom becomes the primary record; first() throws if no symptom is
            // chosen.
            symptomRecord.severity = symptomState.symptoms.first().id
            withTransaction(dao.database, DaoWriteTask(dao, symptomRecord, 0))
            // Filtering by id rather than dropping the first element also skips any later entry
            // with the same id, so no second record is written for it.
            val symptoms = symptomState.symptoms.filter { it.id != symptomRecord.severity }
            for (symptom in symptoms) {
                val otherSymptomRecord = SymptomRecord(symptomRecord.childGuid, symptomRecord.deviceGuid, 4)
                otherSymptomRecord.date = symptomRecord.date
                otherSymptomRecord.severity = symptom.id
                otherSymptomRecord.isPrimary = false
                withTransaction(dao.database, DaoWriteTask(dao, otherSymptomRecord, 0))
            }
        } else {
            val stateSymptomSet = symptomState.symptoms.toSet()
            val holderSymptomSet = viewModel.currentSymptoms
            // Example: current {A, B} and chosen {B, C} give removed {A}, new {C} and remaining
            // {B}.
            val removedSymptoms = holderSymptomSet.subtract(stateSymptomSet)
            val newSymptoms = stateSymptomSet.subtract(holderSymptomSet)
            val remainingSymptoms = stateSymptomSet.subtract(newSymptoms)
            val currentSymptomRecords = viewModel.symptomRecords()
            val removedRecords = currentSymptomRecords.filter { record ->
                MathUtils.findById(record.severity)?.let { removedSymptoms.contains(it) } ?: false
            }
            // Records of dropped symptoms are flagged and saved rather than deleted, with touch()
            // called before each save.
            for (removedRecord in removedRecords) {
                removedRecord.isRemoved = true
                removedRecord.touch()
                dao.saveSuspend(removedRecord)
            }
            val unchangedRecords = viewModel.symptomRecords().subtract(removedRecords.toSet())
            val status = symptomState.dateTime
            // The symptom whose record becomes the primary one
            val symbolToUpdate = if (unchangedRecords.isNotEmpty()) {
                // Prefers a kept record already marked primary; otherwise the first kept record
                // takes over. Its date and notes are set here but saved only through the
                // remaining-symptoms loop below, when its symptom is still chosen.
                val recordToUpdate = unchangedRecords.firstOrNull {
                    it.isPrimary && !removedSymptoms.contains(MathUtils.findById(it.severity))
                } ?: unchangedRecords.first()
                val s = MathUtils.findById(recordToUpdate.severity)
                recordToUpdate.isPrimary = true
                recordToUpdate.date = status
                recordToUpdate.notes = symptomState.notes.ifEmpty { null }
                s
            } else {
                // With no kept record, the first added symptom becomes primary; this is null when
                // nothing was added.
                newSymptoms.firstOrNull()
            }
            for (symptom in newSymptoms) {
                val newSymptomRecord = SymptomRecord(currentChild, currentDevice, 4)
                newSymptomRecord.date = status
                newSymptomRecord.severity = symptom.id
                // Only the record whose symptom was chosen as primary receives the notes.
                newSymptomRecord.isPrimary = symptom == symbolToUpdate
                if (newSymptomRecord.isPrimary) {
                    newSymptomRecord.notes = symptomState.notes.ifEmpty { null }
                }
                withTransaction(dao.database, DaoWriteTask(dao, newSymptomRecord, 0))
            }
            for (symptom in remainingSymptoms) {
                // Looks up the kept record by symptom id; isPrimary is recomputed so only the
                // chosen symptom's record stays primary.
                val recordToUpdate = unchangedRecords.first { it.severity == symptom.id }
                recordToUpdate.date = status
                recordToUpdate.severity = symptom.id
                recordToUpdate.isPrimary = symptom == symbolToUpdate
                recordToUpdate.touch()
                dao.saveSuspend(recordToUpdate)
            }
        }
        val photoRecords = symptomState.photoRecords
        // Records are fetched for the entry's date, or for now when no date is set; a photo whose
        // symptom has no record on that date is skipped.
        val toDate = symptomState.dateTime ?: LocalDateTime.now()
        val records = dao.getByDate(toDate)
        for (photoRecord in photoRecords) {
            val record = records.firstOrNull { it.severity == photoRecord.symptom.id }
            if (record != null) {
                record.storePhoto(photoRecord.photo, profileDao, true)
                dao.saveSuspend(record)
            }
        }
        // The sync runs last, after every write above has been issued.
        DbQueryUtil.syncManager().runSync(viewModel.getApplication<Application>().applicationContext)
    }
}
