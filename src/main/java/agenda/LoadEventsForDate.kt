/*
 * Feeds each event list emitted for the given time into the agenda state's next-event fields,
 * suspending while collection runs.
 */
package agenda

import kotlinx.coroutines.CoroutineScope
import java.time.LocalDateTime

class LoadEventsForDate(
    private val viewModel: AgendaViewModel,
    private val closure: LocalDateTime
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.eventRepository.eventsFor(closure).collect(AgendaStateEmitter(viewModel, 0))
    }
}
