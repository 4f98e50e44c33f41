/*
 * Runs one action on target by kind and always returns Unit. Kinds 0 and 1 both call
 * closeDialog(), while any other kind passes null and a new AlertDialogUIState(true, 2) to
 * alertStateFlow.l.
 */
package app.alarm.ui

import app.baby.ui.AlertDialogUIState
import app.state.BaseAlertDialogStub

class ResetActionLambda(
    private val target: BaseAlertDialogStub,
    private val kind: Int,
) : () -> Any {
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                target.closeDialog()
                return Unit
            }

            1 -> {
                target.closeDialog()
                return Unit
            }

            else -> {
                val alertStateFlow = target.alertStateFlow
                val dialogState = AlertDialogUIState(true, 2)
                alertStateFlow.l(null, dialogState)
                return Unit
            }
        }
    }
}
