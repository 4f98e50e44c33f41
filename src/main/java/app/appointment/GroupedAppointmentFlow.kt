/*
 * Wraps source as a cold flow: each collect subscribes to source anew, handing its emissions to a
 * fresh GroupedAppointmentCollector built from the downstream collector, owner and kind.
 */
package app.appointment

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** The appointment lists of source grouped by month (GroupedAppointmentCollector). */
class GroupedAppointmentFlow(
    private val source: Flow<*>,
    private val owner: AppointmentHistoryViewModel,
    private val kind: Int,
) : Flow<List<DayEntry>> {
    override suspend fun collect(collector: FlowCollector<List<DayEntry>>) {
        // Source is collected only while this flow is collected, and the downstream collector
        // receives only what GroupedAppointmentCollector passes on.
        source.collect(GroupedAppointmentCollector(collector, owner, kind))
    }
}
