/*
 * A one-argument callback that ignores its argument and runs onIntentResult for kind 0,
 * onDateTimePicked for kind 1, and showError for any other kind.
 */
package app.ui2

import agenda.HealthTrackerViewModel
import kotlin.jvm.internal.Lambda

class ViewEventHandler(
    val viewModel: HealthTrackerViewModel,
    val kind: Int
): Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> { viewModel.onIntentResult() }
            1 -> { viewModel.onDateTimePicked() }
            else -> { viewModel.showError() }
        }
    }

}
