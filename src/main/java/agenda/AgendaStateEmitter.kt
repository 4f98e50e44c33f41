/*
 * Turns each list a repository flow emits into the "next" fields of the agenda state, using only
 * the first mapped item's label and detail. Each branch maps the whole list, then either clears
 * its fields or copies them from the first item into the view model's state.
 */
package agenda

import events.toEventItem
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import records.Event
import records.Symptom
import records.Task
import symptoms.toSymptomItem
import tasks.toTaskItem
import java.time.LocalDateTime

/** Puts the first item of each received list into the agenda state; [delay] selects the list kind: 0 events, 1 tasks, otherwise symptoms. */
class AgendaStateEmitter(
    private val viewModel: AgendaViewModel,
    private val delay: Int
) : FlowCollector<List<*>> {
    /**
     * The casts are unchecked, so a list whose elements are not of the kind [delay] selects fails
     * only when its elements are mapped.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: List<*>) {
        when (delay) {
            0 -> {
                val items = (value as List<Event>).map { it.toEventItem() }
                if (items.isEmpty()) {
                    // Clearing both fields on an empty list keeps a value from an earlier emission
                    // from lingering.
                    viewModel.state.update { it.copy(nextEvent = null, nextEventDetail = null) }
                } else {
                    val first = items.first()
                    viewModel.state.update { it.copy(nextEvent = first.label, nextEventDetail = first.detail) }
                }
            }
            1 -> {
                val items = (value as List<Task>).map { it.toTaskItem() }
                if (items.isEmpty()) {
                    viewModel.state.update { it.copy(nextTask = null) }
                } else {
                    val first = items.first()
                    viewModel.state.update { it.copy(nextTask = first.label) }
                }
            }
            else -> {
                // Each symptom is merged with the repository's symptoms at its recorded time, or
                // at the current time when it has none, before mapping.
                val items = (value as List<Symptom>).map { symptom ->
                    val time = symptom.entry.recordedAt ?: LocalDateTime.now()
                    (viewModel.symptomRepository.symptomsAt(time) + symptom).toSymptomItem()
                }
                if (items.isEmpty()) {
                    viewModel.state.update { it.copy(nextSymptom = null, nextSymptomDetail = null) }
                } else {
                    val first = items.first()
                    viewModel.state.update { it.copy(nextSymptom = first.label, nextSymptomDetail = first.detail) }
                }
            }
        }
    }
}
