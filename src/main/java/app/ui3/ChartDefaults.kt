package app.ui3

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.alignment.AxisStyle
import app.baby.records.RecordRepository2
import app.chart.axis.AxisLabelRenderer
import app.chart.axis.AxisTicks
import app.filter.ChartUIState
import app.scope.ColorsLocal
import app.ui.lazylist.ChartStyle
import app.ui.text.TextDefaults
import app.util.AppUtils
import app.util.MathUtils
import app.chart.ChartColors
import app.chart.ChartLegend
import app.chart.ChartMarkers
import app.chart.ChartSeries
import app.chart.ChartView
import app.chart.palette.ChartPalettes
import app.chart.component.Insets
import app.chart.component.MarkerRenderer

object ChartDefaults {
    @Composable
    fun chartState(
        uiState: ChartUIState
    ): AxisLabelRenderer {
        // This is read on every recomposition rather than remembered, so the label colour tracks
        // the current ColorsLocal value.
        val labelStyle = TextDefaults.labelTextStyle(
            color = ColorsLocal.current.textColor,
            sp = 10.sp
        )
        return AppUtils.createChartState(
            labelTextStyle = labelStyle,
            captionTextStyle = TextDefaults.captionTextStyle(ColorsLocal.current.captionColor),
            tickSpacing = 5.dp,
            axisTicks = AxisTicks(uiState.tickSpacing),
            bottomAxisValueFormatter = uiState.bottomAxisValueFormatter
        )
    }

    @Composable
    fun axisStyle(
        lines: Int = 2,
    ): AxisStyle {
        val labelStyle = TextDefaults.labelTextStyle(
            color = ColorsLocal.current.textColor,
            sp = 10.sp,
        )
        return MathUtils.createAxisStyle(
            axisLabelTextStyle = labelStyle,
            captionTextStyle = TextDefaults.captionTextStyle(ColorsLocal.current.captionColor),
            bodyTextStyle = TextDefaults.bodyTextStyle(ColorsLocal.current.captionColor, 1.dp),
            lines = lines,
        )
    }

    @Composable
    fun chartColors(warnColors: List<Color>): ChartView {
        // Follows the system dark setting, not an in-app theme choice.
        val darkTheme = isSystemInDarkTheme()
        // Keyed on the colour list and the system theme, so the same ChartView is kept across
        // recompositions and rebuilt only when either changes. The palette is chosen inside this
        // block so that a theme switch takes effect.
        return remember(warnColors, darkTheme) {
            val palette = if (darkTheme) {
                ChartPalettes.dark
            } else {
                ChartPalettes.light
            }
            ChartView(
                ChartColors(
                    Color(palette.primary()),
                    Color(palette.secondary()),
                    Color(palette.tertiary())
                ),
                ChartMarkers(
                    markers = warnColors.map {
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
                            fill = RecordRepository2(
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
                gridColor = Color(palette.gridLine())
            )
        }
    }
}
