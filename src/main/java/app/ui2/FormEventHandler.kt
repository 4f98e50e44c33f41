/*
 * A one-argument callback for the appointment form, where kind picks which uiState field the
 * argument updates after casting it to that field's type. Each state update loops on compareAndSet
 * and re-reads the value every time, so a concurrent change is never overwritten with a stale
 * copy. Kinds 2 and 7 both go through setName, and kind 4 dismisses.
 */
package app.ui2

import agenda.dismiss
import agenda.setName
import agenda.uiState
import app.appointment.AppointmentEditViewModel
import app.baby.records.IdNamePair
import java.text.NumberFormat
import java.time.LocalDate
import java.time.LocalDateTime
import kotlin.jvm.internal.Lambda

class FormEventHandler(
    val presenter: AppointmentEditViewModel,
    val kind: Int
) : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                // The cast throws ClassCastException if p1 is not a LocalDate, and the same holds
                // for each kind's cast.
                val date = p1 as LocalDate
                val uiState = presenter.uiState
                val current = uiState.value.dateTime
                // Keeps the chosen time of day; a null dateTime starts the day at
                // midnight.
                val newDateTime = current?.let { date.atTime(it.toLocalTime()) } ?: date.atStartOfDay()
                // Retry until the state is replaced without a concurrent change.
                while (true) {
                    val value = uiState.value
                    if (uiState.compareAndSet(value, value.copy(dateTime = newDateTime))) break
                }
            }
            // Replaces the whole dateTime, both date and time, with the picked value.
            1 -> {
                val time = p1 as LocalDateTime
                val uiState = presenter.uiState
                while (true) {
                    val value = uiState.value
                    if (uiState.compareAndSet(value, value.copy(dateTime = time))) break
                }
            }
            2 -> { presenter.setName(p1 as String) }
            3 -> {
                val uiState = presenter.uiState
                // Saves only when label is non-empty; otherwise this event does nothing.
                if (uiState.value.label.isNotEmpty()) {
                    // The view model's save writes the form (an empty or unreadable amount as null).
                    presenter.save()
                }
            }
            4 -> { presenter.dismiss() }
            // Works as a toggle: picking the unit already set clears it to null, and picking any
            // other unit sets it, with equality decided by IdNamePair's equals.
            5 -> {
                val selected = p1 as IdNamePair
                val uiState = presenter.uiState
                while (true) {
                    val value = uiState.value
                    if (uiState.compareAndSet(
                            value,
                            value.copy(
                                unit = if (uiState.value.unit == selected) null else selected
                            )
                        )
                    ) break
                }
            }
            // Stores the raw text as typed; no parsing happens here.
            6 -> {
                val text = p1 as String
                val uiState = presenter.uiState
                while (true) {
                    val value = uiState.value
                    if (uiState.compareAndSet(value, value.copy(quantityText = text))) break
                }
            }
            7 -> { presenter.setName(p1 as String) }
            else -> {
                // Every kind above 7 lands here and stores the notes.
                val text = p1 as String
                val uiState = presenter.uiState
                while (true) {
                    val value = uiState.value
                    if (uiState.compareAndSet(value, value.copy(notes = text))) break
                }
            }
        }
    }
}
