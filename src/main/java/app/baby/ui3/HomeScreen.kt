/*
 * Composes the home screen by collecting the view model's summary and chart flows as Compose
 * state. The summary drives the tab layout. Each new chart state is redrawn by the timeline, which
 * sits below a horizontal legend row.
 */
package app.baby.ui3

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.alarm.ui.TimelineScreen
import app.ui3.TabLayout

/* =========================
 * Screen
 * ========================= */

@Composable
fun HomeScreen(viewModel: BabyViewModel) {
    // Both flows are collected here, so a chart rebuild in the view model recomposes the timeline.
    val summaryState = viewModel.summaryStateFlow.collectAsState()
    val timelineState = viewModel.chartStateFlow.collectAsState()

    TabLayout.tabLayout(viewModel,summaryState.value) {
        Column(modifier = it, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            DateSelector()
            TimelineScreen(uiState = timelineState.value)
        }
    }
}

/**
 * Lays out LegendRowContent in a full-width, horizontally scrolling row with 16 dp gaps.
 */
@Composable
fun DateSelector() {
    LazyRow(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 12.dp, bottom = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
        content = { LegendRowContent() }
    )
}
