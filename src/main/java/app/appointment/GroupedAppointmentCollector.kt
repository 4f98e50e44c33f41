/*
 * Turns each emitted list of appointment records into month sections via groupByMonth and emits
 * them downstream; both kind branches do the same.
 */
package app.appointment

import app.baby.records.AppointmentRecordWithDevice
import kotlinx.coroutines.flow.FlowCollector

class GroupedAppointmentCollector<T>(
    private val downstream: FlowCollector<List<DayEntry>>,
    private val owner: AppointmentHistoryViewModel,
    private val kind: Int
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        when (kind) {
            0 -> {
                // The cast checks only that the value is a List; its elements are checked when
                // groupByMonth reads them.
                val input = value as List<AppointmentRecordWithDevice>
                downstream.emit(AppointmentHistoryViewModel.groupByMonth(owner, input))
            }
            else -> {
                val input = value as List<AppointmentRecordWithDevice>
                downstream.emit(AppointmentHistoryViewModel.groupByMonth(owner, input))
            }
        }
    }
}
