/*
 * Renders a growth chart from a GrowthChartUiState. The model's chart lines become remembered line
 * styles, and one LegendState is kept across recompositions with its fields refreshed each time. A
 * start axis and a bottom axis are built from the model's strings and the label counts in
 * ChartUIState, and everything goes to ChartHost.render. The start/end group calls must stay
 * paired and in this order, since Compose matches remembered values by group key and position.
 * Colors come from ColorsLocal, so a theme change restyles the text and lines.
 */
package app.compose.content

import android.graphics.Typeface
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ui.compose.style.ComposeStyles
import app.chart.ChartHost
import app.chart.axis.TickSpacing
import app.chart.style.ChartStyle
import app.coroutine.NetworkUtils
import app.dimension.ChartPadding
import app.filter.ChartUIState
import app.growth.GrowthChartUiState
import app.scope.ColorsLocal
import app.scroll2.ScrollAnimationHandler
import app.ui.lazylist.LegendState
import app.ui.lazylist.LineData
import app.ui.lazylist.Placement
import app.ui.text.TextDefaults
import app.util.AppUtils
import app.util.MathUtils
import kotlin.jvm.internal.Lambda

/**
 * Takes its three inputs at construction and fixes arity at 2, matching invoke's composer and
 * changed-flags parameters.
 */
class ChartLegend(
    val model: GrowthChartUiState,
    val style: ChartStyle,
    val labelConfig: ChartUIState,
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val chartLines: List<LineData> = model.chartLines
            val modifier: Modifier = Modifier
                .fillMaxSize()
                .padding(12.dp)

            // The line styles are rebuilt only when the source lines change.
            composer.startReplaceGroup(-1234169937)
            // Compares against the list stored by the previous composition, so a new unequal list
            // triggers a rebuild.
            val linesChanged: Boolean = composer.changed(chartLines)
            var styleLegend: Any? = composer.rememberedValue()
            val empty = Composer.Empty
            // The Empty check covers the first composition, when nothing has been stored yet.
            if (linesChanged || styleLegend === empty) {
                // Each line is copied with its color source resolved to a plain color and the
                // third field set to null; the other fields carry over unchanged.
                styleLegend = chartLines.map { line ->
                    LineData(
                        line.colorSource.color,
                        line.thickness,
                        null,
                        line.lineCap,
                        line.strokeWidth,
                        line.dotRadius,
                        line.dotFillColor,
                        line.dataLabelVerticalPosition,
                        line.dataLabelValueFormatter,
                        line.dataLabelRotation,
                        line.pointConnector
                    )
                }
                composer.updateRememberedValue(styleLegend)
            }
            // The cast holds because this slot only ever stores the list built above.
            val lineStyles = styleLegend as List<LineData>
            composer.endReplaceGroup()

            composer.startReplaceableGroup(-2021435092)
            val layerStyle = AppUtils.currentChartStyle(composer).layerStyle
            val placement = Placement.Center
            composer.startReplaceableGroup(-492369756)
            var state: Any? = composer.rememberedValue()
            // No key is checked here, so one LegendState is created on first composition and the
            // same object is reused afterwards.
            if (state === empty) {
                state = LegendState()
                composer.updateRememberedValue(state)
            }
            composer.endReplaceableGroup()
            val legendState = state as LegendState
            // The fields are overwritten on every composition, so the kept object always carries
            // the latest lines, spacing, placement and style.
            legendState.lines = lineStyles
            legendState.spacing = layerStyle.spacing
            legendState.placement = placement
            legendState.style = this.style
            // Closes the outer group opened before the current chart style was read.
            composer.endReplaceableGroup()

            val rememberStateHolder: ScrollAnimationHandler = NetworkUtils.rememberStateHolder(composer, 14)
            // The y label count feeds the start axis; the bottom axis uses xLabelCount instead.
            val startAxisValues: Int = labelConfig.yLabelCount

            composer.startReplaceGroup(662525532)
            val startAxisLabel: String = stringResource(model.chartStartAxisLabel, composer, 0)
            val colorsLocal = ColorsLocal.local
            val titleColor = composer.consume(colorsLocal).textColor
            // The same 4 dp padding goes around both axis titles.
            val titlePadding = 4f
            val titleInsets = ChartPadding.all(titlePadding.dp)
            val boldTypeface: Typeface = Typeface.DEFAULT_BOLD
            val startTitle = ComposeStyles.rememberTextPaint(
                titleColor,
                0L,
                0,
                null,
                titleInsets,
                boldTypeface,
                null,
                composer,
                318
            )
            val labelSize = 10.sp
            val labelColor = composer.consume(colorsLocal).textColor
            // Combines label, caption and line styles with the label count and the bold title into
            // the start axis layout.
            val startAxis = MathUtils.rememberStartAxisLabelLayout(
                TextDefaults.labelTextStyle(labelColor, labelSize, composer, 1073741872, 1532),
                TextDefaults.captionTextStyle(composer.consume(colorsLocal).lineColor, composer, 196608, 94),
                TextDefaults.lineStyle(composer.consume(colorsLocal).lineColor, 1.dp, composer, 48, 124),
                startAxisValues,
                startTitle,
                startAxisLabel,
                composer,
                1516
            )
            composer.endReplaceGroup()

            composer.startReplaceGroup(1960895167)
            // The bottom axis title comes from chartBottomAxisLabel, a resource id resolved here.
            val endAxisLabel: String = stringResource(model.chartBottomAxisLabel, composer, 0)
            val bottomTitle = ComposeStyles.rememberTextPaint(
                composer.consume(colorsLocal).textColor,
                0L,
                0,
                null,
                ChartPadding.all(titlePadding.dp),
                boldTypeface,
                null,
                composer,
                318
            )
            val bottomLabelSize = 10.sp
            val bottomLabel = TextDefaults.labelTextStyle(
                composer.consume(colorsLocal).textColor,
                bottomLabelSize,
                composer,
                1073741872,
                1532
            )
            val bottomTick = TextDefaults.captionTextStyle(composer.consume(colorsLocal).lineColor, composer, 196608, 94)
            val tickSpacing = TickSpacing(labelConfig.tickSpacing)
            // Unlike the start axis, this one also takes a 5 dp value and the tick spacing wrapped
            // from ChartUIState.
            val bottomAxis = AppUtils.rememberEndAxisLabelLayout(
                bottomLabel,
                bottomTick,
                5.dp,
                tickSpacing,
                labelConfig.xLabelCount,
                bottomTitle,
                endAxisLabel,
                composer,
                132
            )
            composer.endReplaceGroup()

            // Draws the chart from the legend state and chart model inside a full-size area with
            // 12 dp padding on every side, using both axes and the scroll handler.
            ChartHost.render(
                legendState,
                model.model,
                modifier,
                startAxis,
                bottomAxis,
                null,
                rememberStateHolder,
                composer,
                2101704,
                64432
            )
        }
    }
}
