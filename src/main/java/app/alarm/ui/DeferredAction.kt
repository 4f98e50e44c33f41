/*
 * Defers work behind a no-argument lambda whose five untyped fields are cast according to kind.
 * Kind 0 handles an interval choice: it either opens a time picker or schedules a reminder through
 * the view model. Any other kind passes the fields, plus a literal 0, to app.scope.D1_2 and
 * returns its result. Callers must fill the fields with types that match the kind, or the casts
 * throw.
 */
package app.alarm.ui

import android.app.TimePickerDialog
import android.content.Context
import app.baby.ui.IntervalOption
import app.baby.ui.RecordViewModel
import app.baby.ui.ReminderAlertUIState
import java.time.LocalDateTime
import java.util.Locale
import kotlin.jvm.internal.Lambda
import kotlin.jvm.functions.Function0

class DeferredAction(
    val interval: Any?,
    val selectedInterval: Any?,
    val dialog: Any?,
    val viewModel: Any?,
    val context: Any?,
    val kind: Int
) : Lambda<Any>(0), Function0<Any> {
    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                val selected = interval as IntervalOption
                // The dialog opens only for CUSTOM when the state does not already hold CUSTOM;
                // picking CUSTOM a second time skips the dialog and schedules with CUSTOM's hours.
                if (selected == IntervalOption.CUSTOM &&
                    (selectedInterval as ReminderAlertUIState).selectedInterval != selected
                ) {
                    (dialog as TimePickerDialog).show()
                } else {
                    // The reminder time is counted from the moment of the click: an option with
                    // hours 3, chosen at 14:00, schedules 17:00 the same day.
                    val dateTime =
                        LocalDateTime.now().plusHours(selected.hours.toLong())
                    (viewModel as RecordViewModel).scheduleReminder(
                        selected,
                        dateTime,
                        context as Context,
                    )
                }
                Unit
            }
            else -> {
                app.scope.D1_2(
                    interval as Long?,
                    selectedInterval as Long?,
                    dialog as I5.e_2,
                    0,
                    viewModel as app.scope.B0_2,
                    context as Locale,
                )
            }
        }
    }
}
