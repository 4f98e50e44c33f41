package symptoms

import agenda.AgendaItem
import agenda.isPrimary
import app.baby.records.NamedItem
import records.Symptom

/** Symptoms recorded together are one agenda item: their names joined, with the primary record's notes. */
fun List<Symptom>.toSymptomItem(): AgendaItem {
    val primary = firstOrNull { it.entry.isPrimary } ?: first()
    val names = map { s -> NamedItem.symptoms.firstOrNull { it.id == s.entry.severity }?.name ?: "N/A" }.distinct()
    return AgendaItem(primary.entry.date, names.joinToString(", "), primary.entry.notes, primary.entry.notes)
}
