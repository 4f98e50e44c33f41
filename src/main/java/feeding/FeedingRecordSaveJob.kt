/*
 * Copies the breast-feeding edit state from the view model into its record, stores the record and
 * then syncs. The holder's uiState must hold a BreastFeedingRecordEditUIState and its dependency
 * must be a FeedingDao, or the casts throw ClassCastException.
 */
package feeding

import app.appointment.AppointmentEditViewModel
import app.baby.feeding.FeedingDao
import app.db.DbQueryUtil
import feeding.BreastFeedingRecordEditUIState as BreastFeedingEditUIState

class FeedingRecordSaveJob(private val holder: AppointmentEditViewModel) {
    suspend fun save() {
        val record = holder.feedRecord
        // A zero duration is saved as null, which FeedingDaySummary treats as that side being
        // absent.
        record.leftDuration = if ((holder.uiState.value as BreastFeedingEditUIState).leftDuration == 0.0) null else (holder.uiState.value as BreastFeedingEditUIState).leftDuration
        record.rightDuration = if ((holder.uiState.value as BreastFeedingEditUIState).rightDuration == 0.0) null else (holder.uiState.value as BreastFeedingEditUIState).rightDuration
        record.date = (holder.uiState.value as BreastFeedingEditUIState).startDateTime
        val notes = (holder.uiState.value as BreastFeedingEditUIState).notes
        record.notes = notes.ifEmpty { null }
        val isNew = (holder.uiState.value as BreastFeedingEditUIState).isNew
        val feedingDao = holder.dependency as FeedingDao
        // New records are inserted as they stand; existing ones get updateDuration before being
        // saved.
        if (isNew) {
            feedingDao.insertRecord(record)
        } else {
            record.updateDuration()
            feedingDao.saveRecord(record)
        }
        // Sync after the record has been stored
        DbQueryUtil.getSyncManager().runSync(holder.application().applicationContext)
    }
}
