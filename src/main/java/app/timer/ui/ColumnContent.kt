/*
 * Returns a composable rather than drawing one: it stacks the horizontal summary list above the
 * timeline in a top-start column, using the modifier given at call time.
 */
package app.timer.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.baby.ui3.PatternChartUiState
import app.alarm.ui.TimelineScreen

fun ColumnContent(stateHolder: androidx.compose.runtime.State<PatternChartUiState>): @Composable (Modifier) -> Unit = { modifier ->
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SummaryLayouts.renderHorizontalList()
        // State is read inside the lambda, so the timeline follows later changes to stateHolder.
        TimelineScreen(stateHolder.value)
    }
}
