package tasks

import agenda.AgendaItem
import records.Task

/** A question for the doctor in the agenda: its title, with its notes. */
fun Task.toTaskItem() = AgendaItem(record.date, record.title ?: "", record.notes, record.notes)
