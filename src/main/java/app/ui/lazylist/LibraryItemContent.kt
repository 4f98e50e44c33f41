/*
 * Draws one line-chart entry's point marker and then, for entries inside the layer's visible
 * range, its formatted data label. The untyped constructor fields are cast on use: items to the
 * line style, host to the draw context, selected to the line layer. The label's side is picked
 * from the style's wanted position, then flipped when the label would cross the layer's top or
 * bottom bound.
 */
package app.ui.lazylist

import app.chart.draw.DrawContext2
import app.chart.entry.ChartEntry
import app.chart.text.VerticalPosition

/*
 * The chart library's line layer drawing (points and data labels) that the shrunk build had merged
 * into LazyItemContent as its kind 0. The app uses the real chart library (README, "Library
 * copies"); this file is not built.
 */
internal class LibraryItemContent(
    @JvmField val items: Any?,
    @JvmField val host: Any?,
    @JvmField val selected: Any?,
) {
    fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?) {
        when (0) {
            // 0: draws the point of a chart entry and its data label
            0 -> {
                // p1 is the entry's index, p2 the entry, p3 and p4 the point's x and vertical
                // middle in pixels; a wrong argument type throws ClassCastException.
                val entryIndex = (p1 as Number).toInt()
                val entry = p2 as ChartEntry
                val left = (p3 as Number).toFloat()
                val midY = (p4 as Number).toFloat()
                val s = items as ChartStyle
                val marker = s.point
                val markerSize = s.pointSize
                val c0 = host as DrawContext2
                val p = c0.measure
                if (marker != null) {
                    // The marker is a square of pointSize converted to pixels, centred on (left,
                    // midY); if the size converts to 16 px, half is 8 and the square spans left-8
                    // to left+8.
                    val half = p.toPixels(markerSize) / 2
                    marker.draw(c0, left - half, midY - half, left + half, midY + half)
                }
                val layer = selected as LineLayer
                // Entries before the visible range's first index get no label.
                val label = if (layer.visibleRange.firstIndex <= entryIndex) s.dataLabel else null
                if (label != null) {
                    val base = if (marker == null) 0f else markerSize
                    // The gap from the point is half the larger of line thickness and marker size,
                    // with 0 for the marker when there is none; thickness 2 and marker 10 give 5
                    // units before conversion to pixels.
                    var labelDistance = p.toPixels(maxOf(s.lineThickness, base) / 2)
                    val chartValues = p.chartValuesProvider().getChartValues(null)
                    val text = s.dataLabelFormatter.format(entry.value, chartValues)
                    val tb = layer.bounds
                    val tm = c0.dimensions
                    val labelHeight =
                        label.getHeight(
                            c0,
                            text,
                            width = p.toPixels(tm.labelWidth()).toInt(),
                            rotationDegrees = s.dataLabelRotation,
                        )
                    // Each fit test checks that the label, at that side of the point, stays
                    // between the layer bounds' top and bottom.
                    val fitsAbove = midY - labelDistance - labelHeight >= tb.top
                    val fitsCenter = midY - labelHeight / 2 >= tb.top && midY + labelHeight / 2 <= tb.bottom
                    val fitsBelow = midY + labelDistance + labelHeight <= tb.bottom
                    // Moves the label to another side of the point when it would leave the bounds.
                    val vpos =
                        when (s.dataLabelVerticalPosition) {
                            // Top falls back to Bottom and Bottom to Top without checking that the
                            // fallback fits; Center tries Top before Bottom.
                            VerticalPosition.Top ->
                                if (fitsAbove) VerticalPosition.Top else VerticalPosition.Bottom
                            VerticalPosition.Center ->
                                if (fitsCenter) {
                                    VerticalPosition.Center
                                } else if (fitsAbove) {
                                    VerticalPosition.Top
                                } else {
                                    VerticalPosition.Bottom
                                }
                            VerticalPosition.Bottom ->
                                if (fitsBelow) VerticalPosition.Bottom else VerticalPosition.Top
                        }
                    // The gap becomes a signed offset: negative moves the label up, since y grows
                    // downward, and Center adds none.
                    labelDistance =
                        when (vpos) {
                            VerticalPosition.Top -> -labelDistance
                            VerticalPosition.Center -> 0f
                            VerticalPosition.Bottom -> labelDistance
                        }
                    // The width cap is the same labelWidth in pixels used when measuring the
                    // label's height.
                    label.drawText(
                        c0,
                        text,
                        textX = left,
                        textY = midY + labelDistance,
                        verticalPosition = vpos,
                        maxTextWidth = p.toPixels(tm.labelWidth()).toInt(),
                        rotationDegrees = s.dataLabelRotation,
                    )
                }
            }
        }
    }
}
