package feeding

import android.app.Application
import app.collection.calculateDuration
import app.collection.getRightDuration
import app.collection.startLeftTimer
import app.sync.FormRenderer

/**
 * The left side's button (RecordActions kind 3), as SessionRefresher is the right side's: with no
 * running record it starts a feeding on the left; while the right side runs it switches to the left;
 * a started left side pauses or resumes.
 */
class AddRecordFlow(private val viewModel: FeedingViewModel) {
    suspend fun run() {
        val currentRecord = viewModel.currentRecord
        if (currentRecord == null) {
            viewModel.addSideRecord(true)
            return
        }
        when {
            currentRecord.leftStartDate == null && currentRecord.rightStartDate != null -> {
                currentRecord.rightDuration = getRightDuration(currentRecord)
                currentRecord.rightStartDate = null
                startLeftTimer(currentRecord)
            }
            currentRecord.leftStartDate != null -> {
                if (currentRecord.leftPaused == true) {
                    currentRecord.leftPaused = null
                    currentRecord.leftStartDate = java.time.LocalDateTime.now()
                } else {
                    currentRecord.leftPaused = true
                    currentRecord.leftDuration = calculateDuration(currentRecord.leftStartDate, currentRecord.leftDuration)
                }
                currentRecord.rightPaused = null
                currentRecord.usedLeftSide = true
                currentRecord.usedRightSide = null
            }
            else -> return
        }
        currentRecord.touch()
        viewModel.feedingRecordDao.saveRecord(currentRecord)
        FormRenderer.instance.filterErrors(viewModel.getApplication<Application>().applicationContext)
    }
}
