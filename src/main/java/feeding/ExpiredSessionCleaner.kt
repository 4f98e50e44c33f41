package feeding

import android.app.Application
import app.collection.getLeftDuration
import app.collection.getRightDuration
import app.collection.resetRecordTimes
import app.sync.FormRenderer

class ExpiredSessionCleaner(private val viewModel: FeedingViewModel) {
suspend fun clean() {
  val currentRecord = viewModel.currentRecord ?: return
  val hasRight = currentRecord.rightStartTime != null
  val hasLeft = currentRecord.leftStartTime != null
  // Right takes precedence: when both start times are set, only the right duration is banked.
  if (hasRight) {
  currentRecord.rightDuration = getRightDuration(currentRecord)
  currentRecord.rightRunning = null
  currentRecord.pending = null
  currentRecord.rightStartTime = null
  } else if (hasLeft) {
  currentRecord.leftDuration = getLeftDuration(currentRecord)
  currentRecord.pending = null
  currentRecord.rightRunning = null
  currentRecord.leftStartTime = null
  }
  // These clears run even when neither side was started.
  currentRecord.resetPending = false
  if (currentRecord.pending == true) currentRecord.pending = null
  if (currentRecord.rightRunning == true) currentRecord.rightRunning = null
  // Runs after the durations are read from the start times.
  resetRecordTimes(currentRecord)
  currentRecord.refresh()
  viewModel.feedingRecordDao.saveRecord(currentRecord)
  FormRenderer.instance.filterErrors(viewModel.getApplication<Application>().applicationContext)
}
}
