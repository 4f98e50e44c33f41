package feeding

import android.app.Application
import app.appointment.AppointmentEditViewModel
import app.baby.feeding.FeedingDao
import app.db.DbQueryUtil
import app.util.AppUtils

class FeedingTimerSaveJob (private val holder: AppointmentEditViewModel) {
    suspend fun save() {
        val feedingDao = holder.recordDao as FeedingDao
        // The record is reloaded by guid, and a missing match throws a NullPointerException.
        val record = feedingDao.getRecordByGuid(holder.feedRecordUid as String)!!
        // The amount text is parsed using the holder's dependency as the Application.
        record.amount = AppUtils.parseVolume(holder.dependency as Application, (holder.uiState.value as FeedingDetailEditUIState).amount)
        record.breastMilkUsed = (holder.uiState.value as FeedingDetailEditUIState).breastMilkUsed
        record.formulaMilkUsed = (holder.uiState.value as FeedingDetailEditUIState).formulaMilkUsed
        // The duration is recomputed before saving.
        record.updateDuration()
        feedingDao.saveRecord(record)
        // Sync after the record has been stored
        DbQueryUtil.getSyncManager().runSync(holder.application().applicationContext)
    }
}
