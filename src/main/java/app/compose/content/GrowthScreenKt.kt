/*
 * Builds the growth chart screen from two view model flows, collected as Compose state so each
 * emission recomposes it. A fixed-height age group selector sits on top, the chart and its side
 * labels fill the middle, and a measurement selector sits at the bottom. Both selectors report the
 * chosen index through GrowthChartAction: kind 0 for age group, and kind 1 or 2 for measurement,
 * depending on whether the infant group is shown.
 */
package app.compose.content

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.alarm.ui.segmentedControl
import app.filter.ChartUIState
import app.growth.AgeGroup
import app.growth.GrowthChartUiState
import app.model.GrowthViewModel
import app.growth.Measurement
import app.scope.TypographyLocal as LocalAppTypography
import app.scope.appText
import app.scope.horizontalLine
import app.theme.ChartLabelColor
import app.util.AppUtils

/**
 * The selector state and the chart state are passed to growthChart in the reverse of this
 * function's parameter order.
 */
@Composable fun showSelectorDialog(chartState: ChartUIState, uiState: GrowthChartUiState) {
    // The current measurement's reference percentiles, with the child's records as points.
    AppUtils.styledChart { growthChart(uiState, chartState) }
}

@Composable fun growthScreen(g: GrowthViewModel){
    val chartState by g.uiState.collectAsState()
    val chartSelectorState by g.chartUiState.collectAsState()

    // Labels follow AgeGroup declaration order, so the age group's ordinal is the matching
    // selectedIndex. The when must name every AgeGroup value.
    val ages = AgeGroup.values().map { stringResource(when (it) { AgeGroup.INFANT -> R.string.infant
        AgeGroup.CHILD -> R.string.child }) }
    // Labels follow the order of the current group's measurements, the same list that indexOf
    // searches below, so each index matches its label.
    val measurementLabels = chartState.ageGroup.measurements().map { stringResource(when (it) {
        Measurement.WEIGHT -> R.string.dialog_title_growth_weight_chart
        Measurement.HEIGHT -> R.string.dialog_title_growth_chart_height_percentile
        Measurement.HEAD -> R.string.growth_head
    })
 } 

    Column(
        modifier = Modifier
            .wrapContentSize(Alignment.Center),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

       Row(modifier = Modifier
            .height(52.dp)
            .fillMaxWidth(),
            verticalAlignment = Alignment.Top){
       segmentedControl(Modifier.padding(start = 16.dp, top = 0.dp,end = 16.dp, bottom = 8.dp),
                        labels = ages,
                        selectedIndex = chartState.ageGroup.ordinal,
                        onItemSelection = GrowthChartAction(g, 0))
        }

        horizontalLine(Modifier.fillMaxWidth())

        // weight(1f) gives this row all the height left over after the 52 dp and 60 dp rows and
        // the divider lines.
        Row(modifier = Modifier
            .weight(1f)
            .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically ){
            showSelectorDialog(chartSelectorState, chartState)

            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(10.dp),
                verticalArrangement = Arrangement.SpaceEvenly,
                horizontalAlignment = Alignment.End
            ) {
                // Each label gets the same 1.1 weight, so the column's height is shared evenly
                // between them.
                chartState.labels.forEach { scales ->
                    appText(scales, modifier = Modifier.weight(1.1f).alpha(0.7f),
                        color = ChartLabelColor,
                        fontWeight = FontWeight.Bold,
                        style = LocalAppTypography.current.large)
                }

            }
        }
        horizontalLine(Modifier.fillMaxWidth())
        Row(
            modifier = Modifier
                .height(60.dp)
                .fillMaxWidth(),
            verticalAlignment = Alignment.Bottom,
            horizontalArrangement = Arrangement.Start,

            ) {
            if(chartState.ageGroup==AgeGroup.INFANT){
                // indexOf returns -1 when the current view is not among the group's measurements.
                showOptionRow(measurementLabels, chartState.ageGroup.measurements().indexOf(chartState.view),  GrowthChartAction(g, 1))
            } else {
                showOptionRow(measurementLabels, chartState.ageGroup.measurements().indexOf(chartState.view),  GrowthChartAction(g, 2))
            }
        }
    }
}

@Composable fun showOptionRow(labels: List<String>,
                                      currentIndex: Int,
                                      onReportChanged: (Int) -> Unit){
    segmentedControl(Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp),
        labels = labels,
        selectedIndex = currentIndex,
        onItemSelection = remember(onReportChanged) { { onReportChanged(it) } })
}
