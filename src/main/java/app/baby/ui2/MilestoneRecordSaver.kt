/*
 * Toggles a milestone for the current child. If no record exists it inserts one dated now;
 * otherwise it marks the existing one removed. Either way it then starts a sync.
 */
package app.baby.ui2

import app.baby.records.DevelopmentalRecord
import app.baby.records.Milestone
import app.baby.sync.SyncManager
import java.time.LocalDateTime

internal class MilestoneRecordSaver(
    private val owner: MilestoneReviewViewModel,
    private val milestone: Milestone
) {

    suspend fun save() {
        val childDao = owner.babyDao
        // Without a current child or device, nothing is saved or synced.
        val child = childDao.currentChild ?: return
        val device = childDao.currentDevice ?: return
        val recordDao = owner.recordDao
        val record = recordDao.getRecordByMilestone(milestone.id)
        if (record == null) {
            val newRecord = DevelopmentalRecord(child.guid, device.guid).also { record ->
                record.sequence = milestone.id
                record.date = LocalDateTime.now()
            }
            recordDao.insertDevelopmentalRecord(newRecord)
        } else {
            // An existing record means the milestone is being unchecked
            record.isRemoved = true
            record.touch()
            recordDao.updateDevelopmentalRecord(record)
        }

        SyncManager.instance.runSync(owner.application.applicationContext)
    }
}
