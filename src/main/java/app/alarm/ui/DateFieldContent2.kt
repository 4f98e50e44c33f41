/*
 * Draws TimeFieldsDefaults for a DateFieldState over the range 0..59, full width with 16.dp
 * vertical padding, using the decrement and increment from ActionSlots. onDateChange reaches it
 * only wrapped by C.k0_2 with 7, and that wrapper is kept in the composer slot between calls.
 */
package app.alarm.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.timepicker.DateFieldState
import app.timepicker.TimeFieldsDefaults
import java.time.LocalDate
import C.*

class DateFieldContent2(
    private val onDateChange: (LocalDate) -> Unit,
    private val state: DateFieldState,
) : (C.p_2, Int) -> Unit {
    override fun invoke(composer: C.p_2, changed: Int) {
        // 0xb keeps bits 0, 1 and 3. Only a value such as 2 or 6, with bit 1 set and the others
        // clear, lets x() decide whether L() replaces the drawing; 3 always draws.
        if ((changed and 0xb) == 2 && (composer as C.t_2).x()) {
            (composer as C.t_2).L()
        } else {
            val modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp)
            val range = 0..59
            val decrement = ActionSlots.decrement
            val increment = ActionSlots.increment
            val composerImpl = composer as C.t_2
            composerImpl.R(472564666)
            val callback = onDateChange
            val callbackChanged = composerImpl.f(callback)
            var remembered = composerImpl.G()
            // The wrapper is rebuilt and stored with b0 only when f reports the callback changed
            // or G() returns the C.o_2.a marker; otherwise the stored one is reused.
            if (callbackChanged || remembered === C.o_2.a) {
                remembered = C.k0_2(callback, 7)
                composerImpl.b0(remembered)
            }
            val onTimeChange = remembered as (LocalDate) -> Unit
            composerImpl.p(false)
            TimeFieldsDefaults(
                modifier,
                state,
                null,
                range,
                decrement,
                increment,
                onTimeChange,
                0L,
                null,
                composerImpl,
                1802630,
            )
        }
    }
}
