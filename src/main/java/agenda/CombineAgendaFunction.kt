package agenda

import common.ItemComparator
import events.toEventItem
import medications.toMedicationItem
import records.Event
import records.Medication
import records.Symptom
import records.Task
import symptoms.toSymptomItem
import tasks.toTaskItem

/**
 * Combines all four record kinds into one agenda list, sorted as a whole.
 */
class CombineAgendaFunction : suspend (List<Event>, List<Task>, List<Symptom>, List<Medication>) -> List<AgendaItem> {
    override suspend fun invoke(
        events: List<Event>, tasks: List<Task>, symptoms: List<Symptom>, medications: List<Medication>
    ): List<AgendaItem> {
        val eventItems: List<AgendaItem> = events.map { it.toEventItem() }
        val taskItems: List<AgendaItem> = tasks.map { it.toTaskItem() }
        // Each primary symptom becomes one item together with all symptoms recorded at the same time
        val symptomItems: List<AgendaItem> = symptoms.filter { it.entry.isPrimary }.map { symptom ->
            val time = symptom.entry.recordedAt
            // A primary symptom with no recorded time forms a group on its own.
            symptoms.filter { it === symptom || (time != null && it.entry.recordedAt == time) }.toSymptomItem()
        }
        val medicationItems: List<AgendaItem> = medications.map { it.toMedicationItem() }
        // sortedWith is stable, so items the comparator ranks equal stay in this order: events,
        // tasks, symptoms, medications.
        return (eventItems + taskItems + symptomItems + medicationItems).sortedWith(ItemComparator(3))
    }
}
