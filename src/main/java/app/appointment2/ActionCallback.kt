/*
 * Wraps one AppointmentQuestionViewModel action as a no-argument function picked by kind: 0
 * refreshes, 1 reloads, and any other kind reloads only when ADD_RECORD access is granted,
 * otherwise showing the paywall.
 */
package app.appointment2

import app.appointment.AppointmentQuestionViewModel
import app.feature.Feature
import kotlin.jvm.internal.Lambda

class ActionCallback(private val viewModel: AppointmentQuestionViewModel, private val kind: Int) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {
        // Kind is fixed at construction, so each instance always runs the same branch; for
        // example, kinds 2 and -1 both take the gated branch.
        when (this.kind) {
            0 -> {
                viewModel.refresh()
                return Unit
            }
            1 -> {
                viewModel.reload()
                return Unit
            }
            else -> {
                // Adding a record is gated: show the paywall when access is missing
                val featureAccess: Feature = Feature.ADD_RECORD
                val currentViewModel: AppointmentQuestionViewModel = this.viewModel
                if (!currentViewModel.canAccess(featureAccess)) {
                    currentViewModel.showPaywall()
                    return Unit
                }
                currentViewModel.reload()
                return Unit
            }
        }
    }
}
