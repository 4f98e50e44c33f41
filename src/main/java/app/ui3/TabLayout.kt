/*
 * Lays out the summary screen: a date-range row on top, the caller's chart content filling the
 * middle, and a tab bar of chart modes at the bottom when there is more than one mode. Labels come
 * from the view model's view list and the selected tab from uiState, and a tap sends the choice
 * back through viewModel.setTab. The invoke operator and TabContent forward straight to tabLayout,
 * so TabLayout(viewModel, uiState) { ... } draws the same thing.
 */
package app.ui3

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.alarm.ui.DateRangeSection
import app.alarm.ui.segmentedControl
import app.filter.SummaryUIState
import app.filter.SummaryViewModel
import app.filter.ChartMode
import androidx.compose.material3.Divider

object TabLayout {
    @Composable
    operator fun invoke(viewModel: SummaryViewModel, uiState: SummaryUIState, action: @Composable (Modifier) -> Unit) =
        tabLayout(viewModel, uiState, action)

    @Composable
    fun TabContent(viewModel: SummaryViewModel, uiState: SummaryUIState, action: @Composable (Modifier) -> Unit) =
        tabLayout(viewModel, uiState, action)

    @Composable
    fun tabLayout(
        viewModel: SummaryViewModel,
        uiState: SummaryUIState,
        action: @Composable (Modifier) -> Unit
    ) {
        // Makes one label per view in viewModel.getViews(), in the same order, so a tab's position
        // matches its view.
        val labels = viewModel.getViews().map {
            // The when covers every ChartMode value with no else branch, so a new ChartMode value must get a
            // label here before this compiles. Some views share a label, so labels can repeat.
            val stringResource = when (it) {
                ChartMode.HISTORY -> R.string.chart_mode_history
                ChartMode.PATTERN -> R.string.chart_mode_pattern
                ChartMode.SLEEP_OVERVIEW, ChartMode.OVERVIEW -> R.string.chart_mode_overview
                ChartMode.TOTALS -> R.string.heading_totals
                ChartMode.AMOUNT -> R.string.amount
                ChartMode.FEEDINGS -> R.string.feeding_totals_feedings
            }
            stringResource(stringResource)
        }
        Column(
            modifier = Modifier
                .wrapContentSize(Alignment.Center),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                DateRangeSection.DateRangeContent(
                    viewModel,
                    uiState
                )
            }
            // DIVIDER
            Divider(Modifier.fillMaxWidth())
            // This row takes the height left after the date row, the dividers and the 60 dp tab
            // bar. The action content also gets a weight of 1, so it fills the row's width.
            Row(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                action(Modifier.weight(1f))
            }
            // With one view or none, the tab bar and the divider above it are left out, and the
            // chart row keeps that height.
            if (labels.size > 1) {
                Divider(Modifier.fillMaxWidth())
                Row(
                    modifier = Modifier
                        .height(60.dp)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Bottom
                ) {
                    // The selected index is looked up in uiState.views, while the labels come from
                    // getViews(), so both lists need the same order. If uiState.view is not in
                    // uiState.views, indexOf gives -1.
                    segmentedControl(
                        modifier = Modifier.padding(
                            start = 16.dp,
                            end = 16.dp,
                            top = 8.dp,
                            bottom = 8.dp
                        ),
                        labels = labels,
                        selectedIndex = uiState.views.indexOf(uiState.view)
                    ) {
                        viewModel.setTab(it)
                    }
                }
            }
        }
    }
}
