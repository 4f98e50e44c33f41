/*
 * Switches or pauses sides on the current record. With no record, a side record is added. With
 * only left running, left's duration is stored and the right timer starts. With right started,
 * right is paused or resumed. Each of these changed records is touched and saved through
 * feedingRecordDao before filterErrors runs. Any other state returns without saving.
 */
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
        if (currentRecord == null) {
            // In the empty case this returns before any save or filterErrors call.
            viewModel.addSideRecord(false)
            return

        }
        // mLeftDuration holds the record DAO, not a duration, and both saving branches call
        // saveRecord on it.
        val mLeftDuration = viewModel.feedingRecordDao
            
        when {
            // Left running and right not started: left duration is read while leftStartDate is
            // still set, then the right timer starts.
            currentRecord.rightStartDate == null && currentRecord.leftStartDate != null -> {
                currentRecord.leftDuration = getLeftDuration(currentRecord)
                currentRecord.leftPaused = null
                currentRecord.rightPaused = null
                currentRecord.leftStartDate = null
                startRightTimer(currentRecord)
                currentRecord.usedRightSide = true
                currentRecord.usedLeftSide = null
                currentRecord.touch()
                mLeftDuration.saveRecord(currentRecord)

            }
            
            currentRecord.rightStartDate != null -> {
                // A paused right side resumes: the flag is cleared and the start restarts at now;
                // a running one pauses: the flag is set and rightDuration recomputed.
                if (currentRecord.rightPaused == true) {
                    if (currentRecord.leftPaused == true) {
                        currentRecord.leftPaused = null
                    }
                    if (currentRecord.rightPaused == true) {
                        currentRecord.rightPaused = null
                    }
                    currentRecord.rightStartDate = java.time.LocalDateTime.now()
                } else {
                    currentRecord.rightPaused = true
                    currentRecord.leftPaused = null
                    // calculateDuration receives the current rightStartDate and the previous
                    // rightDuration. rightStartDate stays set while paused, so the next call lands
                    // in this branch again and resumes.
                    currentRecord.rightDuration = calculateDuration(currentRecord.rightStartDate, currentRecord.rightDuration)
                }
                currentRecord.usedRightSide = true
                currentRecord.usedLeftSide = null
                currentRecord.touch()
                mLeftDuration.saveRecord(currentRecord)
            }

            else -> return
        }
        // Only the two saving branches reach this point, because else returns first.
        FormRenderer.instance.filterErrors(viewModel.getApplication<Application>().applicationContext)
    }
}
