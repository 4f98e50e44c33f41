package app.chart.component

import com.patrykandpatrick.vico.core.component.shape.LineComponent
import com.patrykandpatrick.vico.core.dimensions.Dimensions
import com.patrykandpatrick.vico.core.dimensions.MutableDimensions

/** A column of a column chart (Vico's LineComponent): its colour, width in dp and margins. */
fun MarkerRenderer(lineColor: Int, size: Float, padding: Dimensions): LineComponent =
    LineComponent(color = lineColor, thicknessDp = size, margins = padding)

/** Margins in dp, start, top, end, bottom. */
object Insets {
    fun of(start: Int, top: Int, end: Int, bottom: Int): Dimensions =
        MutableDimensions(start.toFloat(), top.toFloat(), end.toFloat(), bottom.toFloat())
}
