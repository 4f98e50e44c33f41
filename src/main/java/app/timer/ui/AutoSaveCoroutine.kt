/*
 * Runs b on leftGs, then asks the view model to save the feeding record, but only when hasUnsaved
 * is true.
 */
package app.timer.ui

import feeding.FeedingViewModel
import app.scope.M3_2
import app.scope.b

suspend fun autoSaveCoroutine(
    leftGs: M3_2,
    hasUnsaved: Boolean,
    vm: FeedingViewModel
) {
    leftGs.b()
    if (hasUnsaved) {
        N5.A_2.B { vm.saveFeedingRecordAuto() }
    }
}
