package app.diaper

import app.baby.feeding.DiaperRecord
import app.baby.feeding.EventWriteTask
import app.baby.feeding.DiaperType
import app.sync.SyncManager
import androidx.room.CoroutinesRoom
import java.time.LocalDate
import java.time.LocalDateTime

/**
 * Builds a new [DiaperRecord] of [type] for the current child and device,
 * copying the texture of the last record from the past week, inserts it
 * and then hands [DiaperTrackerViewModel.saveState] to the [SyncManager].
 * Does nothing when there is no current child or device.
 */
class SaveRecordJob(
    private val viewModel: DiaperTrackerViewModel,
    private val type: DiaperType,
) {
    suspend fun run() {
        val child = viewModel.babyDao.getCurrentChild()
        val device = viewModel.babyDao.getCurrentDevice()
        // The window runs from midnight seven days ago to now.
        val start = LocalDate.now().minusWeeks(1).atStartOfDay()
        val end = LocalDateTime.now()
        // The query runs even when there is no current child or device.
        val records = viewModel.dao.getRecordsBetween(start, end)
        // The texture comes from the last record in the order returned; with none in the window it
        // stays null.
        val lastRecord = records.lastOrNull()

        // Without both a child and a device nothing is written or synced.
        if (child != null && device != null) {
            val record = DiaperRecord(child.guid, device.guid)
            record.childGuid = child.guid
            record.deviceGuid = device.guid
            record.time = LocalDateTime.now()
            record.type = type.code
            record.texture = lastRecord?.texture

            val writeTask = EventWriteTask(viewModel.dao, record, 0)
            CoroutinesRoom.execute(viewModel.dao.database, true, writeTask)
            // execute suspends until the insert finishes, so sync starts after the record is
            // stored.
            SyncManager.instance.sync(viewModel.saveState)
        }
    }
}
