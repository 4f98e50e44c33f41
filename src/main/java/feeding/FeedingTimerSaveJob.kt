/*
 * Loads the record named by the holder's guid, copies the bottle details from the edit state into
 * it, recomputes its duration, saves it and then syncs.
 */
package feeding

import android.app.Application
import app.appointment.AppointmentEditViewModel
import app.baby.feeding.FeedingDao
import app.db.DbQueryUtil
import app.util.AppUtils

class FeedingTimerSaveJob (private val holder: AppointmentEditViewModel) {
    suspend fun save() {
        val feedingDao = holder.dao
        // The guid must be a String and match a stored record, or the cast or the !! throws.
        val record = feedingDao.getRecordByGuid(holder.guid as String)!!
        // The amount text is parsed using the holder's Application.
        record.bottleMetricAmount = AppUtils.parseVolume(holder.application(), (holder.state.value as FeedingDetailEditUIState).amount)
        record.bottleBreastMilkUsed = (holder.state.value as FeedingDetailEditUIState).breastMilkUsed
        record.bottleFormulaMilkUsed = (holder.state.value as FeedingDetailEditUIState).formulaMilkUsed
        record.updateDuration()
        feedingDao.saveRecord(record)
        // Sync after the record has been stored
        DbQueryUtil.getSyncManager().runSync(holder.application().applicationContext)
    }
}
