/*
 * Stacks a chip row above a timeline in a column aligned to the top and start. Reading
 * itemsState.value during composition makes the timeline recompose whenever that state is
 * replaced.
 */
package app.ui.datetime

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.alarm.ui.TimelineScreen
import app.baby.ui3.PatternChartUiState

@Composable
fun ColumnContentLambda(itemsState: MutableState<PatternChartUiState>, modifier: Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ChipRow()
        TimelineScreen(uiState = itemsState.value)
    }
}
