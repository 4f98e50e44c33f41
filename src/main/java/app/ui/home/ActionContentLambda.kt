/*
 * Provides a composable body for a lazy-list item or a Modifier-based slot, with the content
 * chosen by caseIndex. Each branch reads the two held State values, casts them to the types that
 * its renderer needs and passes them on. Because the values are read during composition, the slot
 * recomposes when either state changes.
 */
package app.ui.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State as q0_2
import androidx.compose.ui.Modifier
import app.billing2.PaywallState as SyncStatusUiState
import app.baby.viewmodel.TimelineItemUIState
import app.diaper.TotalsUiState
import feeding.FeedingSettings
import app.filter.SummaryUIState
import app.sleep.SleepSummaryUIState
import app.timer.ui.SummaryLayouts
import app.ui.datetime.SleepSummaryContent as renderSleepSummary
import app.ui.detail.StatsList

internal class ActionContentLambda(
    private val fileId: q0_2<*>,
    private val recordId: q0_2<*>,
    private val caseIndex: Int,
) {
    /* invoke */
    @Composable
    operator fun invoke(p0: Any?) {
        // caseIndex is fixed at construction. Values 0, 1 and 2 pick their own branch, and every
        // other value, including negative ones, falls to the sleep summary.
        when (caseIndex) {
            0 -> {
                // HomeListBuilder uses this case with its tags state as fileId and its
                // subscription state as recordId. A p0 that is not a LazyItemScope throws
                // ClassCastException before anything is drawn.
                val scope = p0 as LazyItemScope
                    // Only multipleDevices is taken from the paywall state, and the tags are passed as an
                    // unchecked List.
                    ScreenComposables.EntriesList(
                        fileId.value as List<TimelineItemUIState>,
                        (recordId.value as SyncStatusUiState).multipleDevices,
                    )
            }
            1 -> {
                val modifier = p0 as Modifier
                    // Both states are passed whole. The totals come from fileId and the summary
                    // state from recordId.
                    StatsList(
                        fileId.value as TotalsUiState,
                        recordId.value as SummaryUIState,
                    )
            }
            2 -> {
                val modifier = p0 as Modifier
                    // This case has the same shape as case 1, but fileId must hold FeedingSettings
                    // instead of totals.
                    SummaryLayouts.renderColumn(
                        fileId.value as FeedingSettings,
                        recordId.value as SummaryUIState,
                    )
            }
            else -> {
                // The fallback case requires p0 to be a Modifier, as cases 1 and 2 do.
                val modifier = p0 as Modifier
                    // Only displaysAverage from the summary state is passed, not the whole state.
                    renderSleepSummary(
                        fileId.value as SleepSummaryUIState,
                        (recordId.value as SummaryUIState).displaysAverage,
                    )
            }
        }
    }
}
