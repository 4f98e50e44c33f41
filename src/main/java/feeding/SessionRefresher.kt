package feeding

import android.app.Application
import app.collection.calculateDuration
import app.collection.getLeftDuration
import app.collection.startRightTimer
import app.sync.FormRenderer

class SessionRefresher(
private val viewModel: FeedingViewModel,
) {
    suspend fun refresh() {
        val currentRecord = viewModel.currentRecord
        // With no current record, a side record is added and nothing is saved or rendered.
        if (currentRecord == null) {
            viewModel.addSideRecord(false)
            return

        }
        val mLeftDuration = viewModel.feedingRecordDao
            
        when {
            // Left running and right not started: left duration is read while leftStartTime is
            // still set, then the right timer starts.
            currentRecord.rightStartTime == null && currentRecord.leftStartTime != null -> {
                currentRecord.leftDuration = getLeftDuration(currentRecord)
                currentRecord.pending = null
                currentRecord.rightRunning = null
                currentRecord.leftStartTime = null
                startRightTimer(currentRecord)
                currentRecord.needsSave = true
                currentRecord.saving = null
                currentRecord.refresh()
                mLeftDuration.saveRecord(currentRecord)

            }
            
            currentRecord.rightStartTime != null -> {
                // When rightRunning is true it is cleared and the start restarts at now; otherwise
                // it is set and rightDuration recomputed.
                if (currentRecord.rightRunning == true) {
                    if (currentRecord.pending == true) {
                        currentRecord.pending = null
                    }
                    if (currentRecord.rightRunning == true) {
                        currentRecord.rightRunning = null
                    }
                    currentRecord.rightStartTime = java.time.LocalDateTime.now()
                } else {
                    currentRecord.rightRunning = true
                    currentRecord.pending = null
                    currentRecord.rightDuration = calculateDuration(currentRecord.rightStartTime, currentRecord.rightDuration)
                }
                currentRecord.needsSave = true
                currentRecord.saving = null
                currentRecord.refresh()
                mLeftDuration.saveRecord(currentRecord)
            }

            else -> return
        }
        // Reached only after a save, because the else branch returns first.
        FormRenderer.instance.filterErrors(viewModel.getApplication<Application>().applicationContext)
    }
}
