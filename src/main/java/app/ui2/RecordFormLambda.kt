/*
 * A two-argument composable slot that draws MedicationScreens.LabeledField through p1.call with
 * the captured day index, label, date-time, modifier and alignment. p2, skipping and defaults are
 * never read here.
 */
package app.ui2

import C.p_2
import C.v_2
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import java.time.LocalDateTime
import kotlin.jvm.internal.Lambda
import C.*

class RecordFormLambda(
    val dayIndex: Int,
    val label: String,
    val dateTime: LocalDateTime,
    val modifier: Modifier,
    val horizontalAlignment: Alignment.Horizontal,
    val skipping: Int,
    val defaults: Int,
): Lambda<Unit>(2), Function2<p_2, Int, Unit> {
    override fun invoke(p1: p_2, p2: Int) {
        p1.call { MedicationScreens.LabeledField(dayIndex, label, dateTime, modifier, horizontalAlignment) }
    }
}
