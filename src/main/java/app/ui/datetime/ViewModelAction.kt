/*
 * Calls reset() on the presenter for mode 0 and clear() for any other mode.
 */
package app.ui.datetime

import app.sleep.SleepHistoryViewModel

class ViewModelAction(val presenter: SleepHistoryViewModel, val presenterParam: Int) : () -> (Unit) {
    override fun invoke() = when(presenterParam) {
        0 -> presenter.reset()
        else -> presenter.clear()
    }
}
