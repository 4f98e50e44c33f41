/*
 * A two-argument composable slot that draws ValueRow for kind 0, SummaryRow for kind 1 and
 * MetricsRow otherwise, always passing v_2.a0(9). The changed and p2 arguments are unused.
 */
package app.ui2

import C.p_2
import C.v_2
import agenda.HealthTrackerDisplayUIState
import kotlin.jvm.internal.Lambda
import C.*

class SectionContentLambda(
    val state: HealthTrackerDisplayUIState,
    changed: Int,
    val kind: Int
) : Lambda<Unit>(2), Function2<p_2, Int, Unit> {
    override fun invoke(p1: p_2, p2: Int) {
        when (kind) {
            0 -> { ValueRow(state, p1, v_2.a0(9)) }
            1 -> { SummaryRow(state, p1, v_2.a0(9)) }
            else -> { MetricsRow(state, p1, v_2.a0(9)) }
        }
    }
}
