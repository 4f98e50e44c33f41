package app.timer.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import R3.PatternChartUiState
import Y3.TimelineComposables

@Composable
fun ColumnContent(modifier: Modifier, stateHolder: androidx.compose.runtime.MutableState<PatternChartUiState>,){
    // The passed modifier is not applied; the column uses a plain Modifier
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Top arrangement places the horizontal list first, with the timeline below it built from
        // stateHolder.value.
        SummaryLayouts.renderHorizontalList()
        TimelineComposables.TimelineScreen(stateHolder.value)
    }
}
