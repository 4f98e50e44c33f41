/*
 * A no-argument callback that runs one HealthTrackerViewModel action chosen by kind. Kind 3 starts
 * adding a record only while the ADD_RECORD limit is not reached, and otherwise shows the error.
 * Kinds above 3 run onSecondaryAction.
 */
package app.ui2

import agenda.HealthTrackerViewModel
import app.features.Feature
import kotlin.jvm.internal.Lambda

class ActionDispatcher(
    val viewModel: HealthTrackerViewModel,
    val kind: Int
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0 -> { viewModel.onPrimaryAction() }
            1 -> { viewModel.onDateTimePicked() }
            2 -> { viewModel.showError() }
            3 -> {
                if (!viewModel.isLimitReached(Feature.ADD_RECORD)) {
                    viewModel.startAddRecord()
                } else {
                    viewModel.showError()
                }
            }
            else -> { viewModel.onSecondaryAction() }
        }
    }

}
