/*
 * Finishes the current record. The running side's duration is stored before that side's start date
 * is cleared. The record is then marked not in progress, its times reset, and it is touched and
 * saved before filterErrors runs. A null record returns early.
 */
package feeding

import android.app.Application
import app.collection.getLeftDuration
import app.collection.getRightDuration
import app.collection.resetRecordTimes
import app.sync.FormRenderer

class ExpiredSessionCleaner(private val viewModel: FeedingViewModel) {
suspend fun clean() {
  val currentRecord = viewModel.currentRecord ?: return
  val hasRight = currentRecord.rightStartDate != null
  val hasLeft = currentRecord.leftStartDate != null
  // Right is checked first, so when both start dates are set only the right duration is computed.
  if (hasRight) {
  currentRecord.rightDuration = getRightDuration(currentRecord)
  currentRecord.rightPaused = null
  currentRecord.leftPaused = null
  currentRecord.rightStartDate = null
  } else if (hasLeft) {
  currentRecord.leftDuration = getLeftDuration(currentRecord)
  currentRecord.leftPaused = null
  currentRecord.rightPaused = null
  currentRecord.leftStartDate = null
  }
  currentRecord.inProgress = false
  // These checks only change anything when neither start date was set, since both branches above
  // already null both flags.
  if (currentRecord.leftPaused == true) currentRecord.leftPaused = null
  if (currentRecord.rightPaused == true) currentRecord.rightPaused = null
  resetRecordTimes(currentRecord)
  currentRecord.touch()
  viewModel.feedingRecordDao.saveRecord(currentRecord)
  FormRenderer.instance.filterErrors(viewModel.getApplication<Application>().applicationContext)
}
}
