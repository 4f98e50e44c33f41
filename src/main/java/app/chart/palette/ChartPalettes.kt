package app.chart.palette

import com.patrykandpatrick.vico.core.DefaultColors

/**
 * The charts' light and dark palettes (Vico's default colours): primary for the axis labels,
 * secondary for the guidelines, tertiary for the axis line, gridLine for the elevation overlay.
 */
class ChartPalette(private val colors: DefaultColors) {
    fun primary(): Long = colors.axisLabelColor
    fun secondary(): Long = colors.axisGuidelineColor
    fun tertiary(): Long = colors.axisLineColor
    fun gridLine(): Long = colors.elevationOverlayColor
}

object ChartPalettes {
    val light = ChartPalette(DefaultColors.Light)
    val dark = ChartPalette(DefaultColors.Dark)
}
