/*
 * Forwards every list the record flow emits to the view model's resetNotification. reset suspends
 * until that flow completes.
 */
package app.baby.ui2

import app.baby.records.DevelopmentalRecordWithDevice
import kotlinx.coroutines.flow.Flow

internal class MilestoneResetCollector(
    private val scope: Flow<List<DevelopmentalRecordWithDevice>>,
    private val owner: MilestoneReviewViewModel
) {

    suspend fun reset() {
        scope.collect { value: List<DevelopmentalRecordWithDevice> ->
            owner.resetNotification(content = value)
        }
    }
}
