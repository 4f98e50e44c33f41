/*
 * A zero-argument callback: action 1 calls setUpdate(null) on the view model, and every other code
 * calls toggleActive.
 */
package app.ui2

import app.baby.ui2.BabyRecordViewModel

class EditorResetAction(private val viewModel: BabyRecordViewModel, private val action: Int) : Function0<Unit> {
    override fun invoke() {
        when (action) {
            0 -> viewModel.toggleActive()
            1 -> viewModel.setUpdate(null)
            else -> viewModel.toggleActive()
        }
    }
}
