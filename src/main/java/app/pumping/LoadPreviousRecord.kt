/*
 * Sets the editor's double-pump mode from an earlier pumping record of the past year.
 */
package app.pumping

import app.baby.ui.RecordViewModel as AppointmentEditViewModel
import app.baby.feeding.PumpingRecordStore
import app.chart.ChartMath
import kotlinx.coroutines.flow.update
import java.time.LocalDateTime

class LoadPreviousRecord(private val holder: AppointmentEditViewModel) {
    operator fun invoke() {
        val dao = holder.reminderDao as PumpingRecordStore
        val start = LocalDateTime.now().minusYears(1)
        val end = LocalDateTime.now()
        val records = dao.getRecordsBetween(start, end)

        // With zero or one record in the range, the UI state is left unchanged. Otherwise the
        // record at index 1, not index 0, decides the mode.
        if (records.size > 1) {
            val lastRecord = records[1]
            holder._uiState.update {
                it.copy(isDoublePumpMode = ChartMath.isSplit(lastRecord))
            }
        }
    }

}
