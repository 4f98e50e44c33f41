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
import app.filter.View
import androidx.compose.material3.Divider

object TabLayout {
    @Composable
    fun tabLayout(
        viewModel: SummaryViewModel,
        uiState: SummaryUIState,
        action: @Composable (Modifier) -> Unit
    ) {
        // Labels follow the viewModel.views order, while the selected index comes from
        // uiState.views. Both lists must keep the same order for the highlighted tab to match.
        val labels = viewModel.views.map {
            // The when covers every View value with no else branch, so a new View value must get a
            // label here before this compiles. Some views share a label, so labels can repeat.
            val stringResource = when (it) {
                View.VALUE -> R.string.value
                View.AVERAGE -> R.string.average
                View.COUNT -> R.string.file
                View.RATE -> R.string.rate
                View.VALUEPM, View.VALUEDAY -> R.string.data
                View.RATEPM, View.RATEDAY -> R.string.activity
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
                DateRangeSection(
                    viewModel,
                    uiState
                )
            }
            // DIVIDER
            Divider(Modifier.fillMaxWidth())
            // The weight gives this row the height left over after the date row, the dividers and
            // the tab strip.
            Row(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                action(Modifier.weight(1f))
            }
            // With a single view, the tab strip and its divider are left out.
            if (labels.size > 1) {
                Divider(Modifier.fillMaxWidth())
                Row(
                    modifier = Modifier
                        .height(60.dp)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Bottom
                ) {
                    segmentedControl(
                        modifier = Modifier.padding(
                            start = 16.dp,
                            end = 16.dp,
                            top = 8.dp,
                            bottom = 8.dp
                        ),
                        items = labels,
                        selectedIndex = uiState.views.indexOf(uiState.view)
                    ) {
                        viewModel.setTab(it)
                    }
                }
            }
        }
    }
}
