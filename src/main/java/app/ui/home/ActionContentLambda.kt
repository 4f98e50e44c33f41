package app.ui.home

import C.p_2
import C.q0_2
import C.t_2
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.ui.Modifier
import app.baby.ui.SyncStatusUiState
import app.diaper.TotalsUiState
import feeding.FeedingSettings
import app.filter.SummaryUIState
import app.sleep.SleepSummaryUIState
import app.timer.ui.SummaryLayouts
import app.ui.datetime.renderSleepSummary
import app.ui.detail.StatsList
import kotlin.jvm.internal.Lambda
import C.*

/**
 * Two state holders serve all four cases, each cast per case. Case 0 expects a LazyItemScope in
 * p0, and the others expect a Modifier. A mismatched index and holder throws ClassCastException.
 */
internal class ActionContentLambda(
    private val fileId: q0_2<*>,
    private val recordId: q0_2<*>,
    private val caseIndex: Int,
) : Lambda<Unit>(3), (Any?, Any?, Any?) -> Unit {
    /* invoke */
    override fun invoke(p0: Any?, p1: Any?, p2: Any?) {
        val composer = p1 as p_2
        val value = (p2 as Number).toInt()
        when (caseIndex) {
            0 -> {
                val scope = p0 as LazyItemScope
                if ((value and 0x51) == 16 && (composer as t_2).x()) {
                    composer.L()
                } else {
                    // Only isVisible is taken from the sync state, and the tags are passed as an
                    // unchecked List.
                    ScreenComposables.TagList(
                        fileId.value as List<*>,
                        (recordId.value as SyncStatusUiState).isVisible,
                        composer,
                        8
                    )
                }
            }
            1 -> {
                val modifier = p0 as Modifier
                if ((value and 0x51) == 16 && (composer as t_2).x()) {
                    composer.L()
                } else {
                    // StatsList receives both the totals and the summary state.
                    StatsList(
                        fileId.value as TotalsUiState,
                        recordId.value as SummaryUIState,
                        composer,
                        64
                    )
                }
            }
            2 -> {
                val modifier = p0 as Modifier
                if ((value and 0x51) == 16 && (composer as t_2).x()) {
                    composer.L()
                } else {
                    SummaryLayouts.renderColumn(
                        fileId.value as FeedingSettings,
                        recordId.value as SummaryUIState,
                        composer,
                        64
                    )
                }
            }
            else -> {
                val modifier = p0 as Modifier
                if ((value and 0x51) == 16 && (composer as t_2).x()) {
                    composer.L()
                } else {
                    // Only displayOptions from the summary state is passed, not the whole state.
                    renderSleepSummary(
                        fileId.value as SleepSummaryUIState,
                        (recordId.value as SummaryUIState).displayOptions,
                        composer,
                        8
                    )
                }
            }
        }
    }
}
