/*
 * Builds the Vico chart pieces for the app's charts: a bottom axis whose tick spacing and label
 * text come from a ChartUIState, start axes coloured from ColorsLocal, and a chart style with one
 * line and one marker per warning colour over a light or dark palette. The single-expression
 * functions at the end only forward to these builders under other names, so chartColors(Int)
 * returns a start axis and axisStyle(ChartUIState) returns a bottom axis. Each must be called from
 * composition, because every builder reads a composition local or remembers its result.
 */
package app.ui3

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.patrykandpatrick.vico.compose.axis.axisLabelComponent
import com.patrykandpatrick.vico.compose.component.shape.shader.fromBrush
import com.patrykandpatrick.vico.core.axis.horizontal.HorizontalAxis
import com.patrykandpatrick.vico.core.axis.AxisItemPlacer
import app.filter.ChartUIState
import app.scope.ColorsLocal
import app.ui.lazylist.ChartStyle
import com.patrykandpatrick.vico.compose.axis.axisTickComponent
import com.patrykandpatrick.vico.compose.axis.horizontal.rememberBottomAxis
import com.patrykandpatrick.vico.compose.axis.vertical.rememberStartAxis
import app.chart.ChartColors
import app.chart.ChartLegend
import app.chart.ChartMarkers
import app.chart.ChartSeries
import com.patrykandpatrick.vico.compose.style.ChartStyle as ChartView
import com.patrykandpatrick.vico.compose.axis.axisLineComponent
import com.patrykandpatrick.vico.core.axis.AxisPosition
import com.patrykandpatrick.vico.core.axis.vertical.VerticalAxis
import com.patrykandpatrick.vico.core.component.shape.shader.DynamicShaders
import app.chart.palette.ChartPalettes
import app.chart.component.Insets
import app.chart.component.MarkerRenderer

object ChartDefaults {
    /**
     * Labels and ticks take their colours from ColorsLocal at each recomposition. The item placer
     * labels every uiState.tickSpacing-th x entry, so a spacing of 3 labels every third entry, and
     * uiState.bottomAxisValueFormatter turns each x value into its label text.
     */
    @Composable
    fun chartState(
        uiState: ChartUIState
    ): HorizontalAxis<AxisPosition.Horizontal.Bottom> {
        val labelStyle = axisLabelComponent(
            color = ColorsLocal.current.textColor,
            textSize = 10.sp
        )
        return rememberBottomAxis(
            label = labelStyle,
            tick = axisTickComponent(color = ColorsLocal.current.captionColor, dynamicShader = null),
            tickLength = 5.dp,
            itemPlacer = AxisItemPlacer.Horizontal.default(spacing = uiState.tickSpacing),
            valueFormatter = uiState.bottomAxisValueFormatter
        )
    }

    /**
     * Draws the start axis when the highest value is known, with a 1 dp axis line in the caption
     * colour, which startAxis leaves out. The lines parameter sets the label count, and the
     * coercion keeps at least two labels: lines = 2 gives three labels, while lines = 0 or any
     * negative count still gives two.
     */
    @Composable
    fun axisStyle(
        lines: Int = 2,
    ): VerticalAxis<AxisPosition.Vertical.Start> {
        val labelStyle = axisLabelComponent(
            color = ColorsLocal.current.textColor,
            textSize = 10.sp,
        )
        return rememberStartAxis(
            label = labelStyle,
            tick = axisTickComponent(color = ColorsLocal.current.captionColor, dynamicShader = null),
            axis = axisLineComponent(color = ColorsLocal.current.captionColor, thickness = 1.dp, dynamicShader = null),
            // A label for each whole value from 0 to lines (at least two: the chart's bottom and top).
            itemPlacer = AxisItemPlacer.Vertical.default(maxItemCount = (lines + 1).coerceAtLeast(2)),
        )
    }

    @Composable
    fun chartColors(warnColors: List<Color>): ChartView {
        val darkTheme = isSystemInDarkTheme()
        // The style is remembered with warnColors and the dark-theme flag as keys, so it is
        // rebuilt only when the list changes or the system theme flips. The palette is picked from
        // that flag alone.
        return remember(warnColors, darkTheme) {
            val palette = if (darkTheme) {
                ChartPalettes.dark
            } else {
                ChartPalettes.light
            }
            // Markers and series are both mapped from warnColors in list order, so the n-th colour
            // gives the n-th series line and its marker, and an empty list gives no series and no
            // markers. Each series fill is a vertical gradient of its own colour, and the
            // palette's grid-line colour is passed as the elevation overlay colour.
            ChartView(
                ChartColors(
                    Color(palette.primary()),
                    Color(palette.secondary()),
                    Color(palette.tertiary())
                ),
                ChartMarkers(
                    markers = warnColors.map {
                        // Every marker gets the same size and the same 40 inset on each side; only
                        // the line colour differs.
                        MarkerRenderer(
                            lineColor = it.toArgb(),
                            size = 8f,
                            padding = Insets.of(40, 40, 40, 40)
                        )
                    }
                ),
                ChartSeries(
                    warnColors.map { color: Color ->
                        ChartStyle(
                            lineColor = color.toArgb(),
                            fill = DynamicShaders.fromBrush(
                                // Fades from half opacity to fully transparent
                                Brush.verticalGradient(
                                    listOf(
                                        color.copy(alpha = 0.5f),
                                        color.copy(alpha = 0f)
                                    )
                                )
                            )
                        )
                    }
                ),
                ChartLegend(),
                elevationOverlayColor = Color(palette.gridLine())
            )
        }
    }

    /** The start axis for a stacked chart whose highest stacked value is maxValue (axisStyle). */
    @Composable
    fun chartColors(maxValue: Int): VerticalAxis<AxisPosition.Vertical.Start> = axisStyle(maxValue)

    /** The bottom axis of this chart state (chartState). */
    @Composable
    fun axisStyle(uiState: ChartUIState): HorizontalAxis<AxisPosition.Horizontal.Bottom> = chartState(uiState)

    /** The chart style with these series colours (chartColors). */
    @Composable
    fun chartStyle(warnColors: List<Color>): ChartView = chartColors(warnColors)

    /** The start axis with Vico's default label count. */
    @Composable
    fun startAxis(): VerticalAxis<AxisPosition.Vertical.Start> = rememberStartAxis(
        label = axisLabelComponent(color = ColorsLocal.current.textColor, textSize = 10.sp),
        tick = axisTickComponent(color = ColorsLocal.current.captionColor, dynamicShader = null),
    )

    /** The bottom axis of this chart state (chartState). */
    @Composable
    fun bottomAxis(uiState: ChartUIState): HorizontalAxis<AxisPosition.Horizontal.Bottom> = chartState(uiState)
}
