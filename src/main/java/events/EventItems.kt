package events

import agenda.AgendaItem
import app.support.SharedHelpers
import records.Event

/** An appointment in the agenda: its type, with its notes as detail and value. */
fun Event.toEventItem() = AgendaItem(record.date, SharedHelpers.findByValue(record.count)?.name ?: "N/A", record.notes, record.notes)
