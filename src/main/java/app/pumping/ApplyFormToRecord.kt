/*
 * Writes the edited form values of the holder's UI state onto the selected pumping record, stores
 * it and starts a sync. A record must exist for the selected guid, since the !! lookup throws
 * otherwise.
 */
package app.pumping

import android.app.Application
import app.baby.ui.RecordViewModel as AppointmentEditViewModel
import app.baby.feeding.PumpingRecordStore
import app.db.DbQueryUtil
import app.util.AppUtils

class ApplyFormToRecord(private val holder: AppointmentEditViewModel) {
    suspend operator fun invoke() {
        val recordStore = holder.reminderDao as PumpingRecordStore
        val record = recordStore.getRecordByGuid(holder.selectedRecord.guid)!!
        val data = holder._uiState.value
        with(holder) {
            val context = holder.extra as Application
            // Empty amount strings become null; other strings go through AppUtils.parseVolume with
            // the application context.
            record.amount = data.amount.takeIf { it.isNotEmpty() }?.let {
                AppUtils.parseVolume(context, it)
            }
            record.leftAmount = data.leftAmount.takeIf { it.isNotEmpty() }?.let {
                AppUtils.parseVolume(context, it)
            }
            record.rightAmount = data.rightAmount.takeIf { it.isNotEmpty() }?.let {
                AppUtils.parseVolume(context, it)
            }
            // takeIf stores false as null, so each side flag is either true or null.
            record.isLeft = data.isLeftUsed.takeIf { it }
            record.isRight = data.isRightUsed.takeIf { it }
            record.touch()
            recordStore.insertRecordSuspend(record)

            DbQueryUtil.syncManager().runSync(getApplication<Application>().applicationContext)
        }
    }

}
