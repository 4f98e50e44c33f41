/*
 * A two-argument composable slot that draws the date section for kind 0, the title section for
 * kind 1 and the tag section otherwise, for the given item and presenter. It passes v_2.a0 of
 * skipping with its lowest bit set (skipping 6 becomes 7). p2 is ignored.
 */
package app.ui2

import C.p_2
import C.v_2
import agenda.EditorUiState
import app.appointment.AppointmentEditViewModel
import kotlin.jvm.internal.Lambda
import C.*

class ItemContentLambda(
    val item: EditorUiState,
    val presenter: AppointmentEditViewModel,
    val skipping: Int,
    val kind: Int
) : Lambda<Unit>(2), Function2<p_2, Int, Unit> {
    override fun invoke(p1: p_2, p2: Int) {
        when (kind) {
            0 -> { EditorScreens.DateSection(item, presenter, p1, v_2.a0(skipping or 1)) }
            1 -> { EditorScreens.TitleSection(item, presenter, p1, v_2.a0(skipping or 1)) }
            else -> { EditorScreens.TagSection(item, presenter, p1, v_2.a0(skipping or 1)) }
        }
    }

}
