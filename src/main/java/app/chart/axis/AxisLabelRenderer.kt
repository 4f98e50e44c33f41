/*
 * Draws a horizontal chart axis and reports how much space it needs. draw clips the canvas and
 * walks tiles of viewport.xSpacing, starting at the first tile scrolled into view. For each tile
 * it uses spacing.step and the value range to decide whether to draw a guideline, a tick and a
 * label. It then draws the axis line and the title and restores the canvas. updateInsets and
 * getDesiredHeight size the axis: start and end insets come from the spacing padding, and the
 * height on the axis's own side adds the tick length, the tallest sampled label and the title,
 * capped at a third of the canvas height.
 */
package app.chart.axis

import app.chart.axis.common.AxisPosition
import app.chart.axis.common.AxisPositionBottom
import app.chart.axis.common.AxisPositionTop
import app.chart.axis.common.BaseAxisRenderer
import app.chart.dimensions.ChartDirection
import app.chart.dimensions.ChartViewport
import app.chart.draw.DrawContext2
import app.chart.insets.ChartInsets
import app.chart.measure.ChartContext
import app.chart.text.TextDraw
import app.graphics.getStart
import app.util.MathUtils
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

/**
 * Horizontal axis renderer that draws ticks, guidelines, labels, the axis line and the title.
 */
class AxisLabelRenderer(
    val position: AxisPosition,
) : BaseAxisRenderer() {

    /**
     * Sets the padding for the clip and the insets, the pass count through getTickCount, and the
     * step that picks which tiles get a marker and how wide a label may be. With AxisSpacingA,
     * ticks sit at the label x; with AxisSpacingB, they sit on tile edges.
     */
    var spacing: AxisSpacing = AxisSpacingB.Default

    /**
     * Draws the axis inside [bounds], clipped to the bounds widened by the tick padding.
     */
    override fun draw(drawContext: DrawContext2) {
        val canvas = drawContext.canvas
        // Saved so the clip set below can be undone at the end; restoreToCount runs only when this
        // count is not negative.
        val saveCount = canvas.save()
        val isTop = position is AxisPositionTop
        // A top axis starts the stack at its top edge, and any other axis starts it one tick
        // length above its bottom edge. The axis thickness and a second tick length are stacked on
        // that start. Example: bottom 500, tick 10 and thickness 2 give stackStart 490, lineEnd
        // 492 and stackEnd 502.
        val stackStart = if (isTop) bounds.top else bounds.bottom - tickLength(drawContext)
        val lineEnd = axisThickness(drawContext) + stackStart
        val stackEnd = tickLength(drawContext) + lineEnd
        val context = drawContext.context
        val values = context.chartValuesProvider.getChartValues(null)
        val xStep = values.model.xStep
        val chartBounds = drawContext.chartBounds
        // Horizontally, the clip is the bounds widened by the padding on both sides. Vertically,
        // it covers both the axis bounds and the chart bounds, so guidelines over the chart are
        // not cut off.
        canvas.clipRect(
            bounds.left - spacing.getPadding(tickThickness(drawContext)),
            min(bounds.top, chartBounds.top),
            spacing.getPadding(tickThickness(drawContext)) + bounds.right,
            max(bounds.bottom, chartBounds.bottom),
        )
        val tileSize = drawContext.viewport.xSpacing
        val scroll = drawContext.scroll
        // Index of the first tile reached by the scroll, rounded down; scroll 250 with 100 px
        // tiles gives 2.
        val firstTile = (abs(scroll) / tileSize).toInt()
        val labelY = if (isTop) stackEnd else stackStart
        // Labels sit at tile centres in the vertical direction and on tile edges in the horizontal
        // direction.
        val half = when (drawContext.viewport.direction) {
            ChartDirection.Horizontal -> 0f
            ChartDirection.Vertical -> tileSize / 2
        }
        val layoutStart = bounds.getStart(context.isLtr)
        val multiplier = context.layoutDirectionMultiplier
        // Example: multiplier 1, start 0, tile 100, firstTile 2, half 50 and scroll 250 give (200
        // + 50) - 250 = 0.
        var textX = (tileSize * firstTile + half) * multiplier + layoutStart - scroll

        // For AxisSpacingB the tick is the tile edge without the half-tile offset, so the example
        // above gives 200 - 250 = -50 in the vertical direction.
        var tickX = when (spacing) {
            is AxisSpacingA -> textX
            is AxisSpacingB -> {
                val start = bounds.getStart(context.isLtr)
                context.layoutDirectionMultiplier * tileSize * firstTile + (0 * tileSize + start) - scroll
            }
        }

        val minX = values.minX
        val maxX = values.maxX

        // Tiles across the bounds, rounded up, plus one so that partly shown tiles are covered;
        // width 350 with 100 px tiles gives 5. Labels need a pass index below this count even if
        // getTickCount returns more.
        val tiles = ceil(bounds.width() / drawContext.viewport.xSpacing).toInt() + 1
        for (i in 0 until spacing.getTickCount(tiles)) {
            val x = (firstTile + i) * xStep
            val labelX = x + minX
            // No tick is drawn at the first x value in the horizontal direction.
            val notSkipped = !(x == 0f && drawContext.viewport.direction == ChartDirection.Horizontal)
            // entry is the tile index firstTile + i as a float; a zero xStep makes it NaN, so no
            // marker is shown.
            val entry = x / xStep
            // Only tile indexes that are multiples of spacing.step get markers, for example 0, 2
            // and 4 for step 2. Tile 0 is left out in the horizontal direction.
            val showMarker = entry >= 0f && entry % spacing.step == 0f && notSkipped
            val showLabel = showMarker && labelX >= minX && labelX <= maxX && i < tiles

            // A guideline is drawn only when a strip of its thickness centred on tickX lies within
            // the chart bounds.
            guideline?.let { guideline ->
                if (showMarker &&
                    chartBounds.contains(
                        tickX - context.toPixels(guideline.thicknessDp) * 1f / 2,
                        chartBounds.top,
                        context.toPixels(guideline.thicknessDp) * 1f / 2 + tickX,
                        chartBounds.bottom,
                    )
                ) {
                    guideline.drawVertical(drawContext, chartBounds.top, chartBounds.bottom, tickX, 1f)
                }
            }

            tick?.let { tick ->
                if (showMarker) {
                    tick.drawVertical(drawContext, stackStart, stackEnd, tickX, 1f)
                }
            }

            label?.let { labelComponent ->
                if (showLabel) {
                    val text = valueFormatter.format(labelX, values)
                    // Top axes pass ALIGN_LEFT and anchor at stackEnd; other axes pass ALIGN_RIGHT
                    // and anchor at stackStart.
                    val align =
                        if (isTop) TextDraw.ALIGN_LEFT else TextDraw.ALIGN_RIGHT
                    // A label may span spacing.step tiles centred on textX; step 2 with 100 px
                    // tiles allows 100 px on each side.
                    var maxWidth = spacing.step * tileSize
                    val startMarker = textX - maxWidth / 2
                    val endMarker = textX + maxWidth / 2

                    // Keep the label within the chart bounds when scrolling is disabled
                    if (!context.isScrollEnabled) {
                        val maskLeft = chartBounds.left
                        val maskRight = chartBounds.right
                        // When the label box crosses one chart edge, the width is cut by twice the
                        // overflow so the label stays centred inside the chart. Example: left 20,
                        // textX 50 and width 200 give an overflow of 70 and a new width of 60,
                        // spanning 20 to 80. Only one side is corrected.
                        if (maskLeft > startMarker) {
                            maxWidth -= (maskLeft - startMarker) * 2
                        } else if (maskRight < endMarker) {
                            maxWidth -= (endMarker - maskRight) * 2
                        }
                    }

                    labelComponent.drawText(
                        drawContext, text, textX, labelY,
                        verticalPosition = align,
                        maxWidth = maxWidth.toInt(),
                        maxHeight = (bounds.height() - tickLength(drawContext) - axisThickness(drawContext) / 2).toInt(),
                        rotationDegrees = labelRotation,
                    )
                }
            }

            // Both positions advance one tile, scaled by the layout direction multiplier.
            tickX = context.layoutDirectionMultiplier * tileSize + tickX
            textX = context.layoutDirectionMultiplier * tileSize + textX
        }

        // The line spans the chart width. It is offset inward by half its thickness from the bounds edge.
        line?.let { line ->
            line.drawHorizontal(
                drawContext,
                chartBounds.left, chartBounds.right,
                if (isTop) {
                    bounds.top + axisThickness(drawContext) / 2
                } else {
                    bounds.bottom - axisThickness(drawContext) / 2
                }
            )
        }

        // The title is drawn only when both the text and titleComponent exist. A bottom axis
        // anchors it at its top edge, and any other axis at its bottom edge.
        title?.let { title ->
            titleComponent?.drawText(
                drawContext,
                title,
                bounds.centerX(),
                if (position is AxisPositionBottom) bounds.top else bounds.bottom,
                verticalPosition = if (position is AxisPositionBottom) TextDraw.ALIGN_LEFT else TextDraw.ALIGN_RIGHT,
                maxWidth = bounds.width().toInt(),
            )
        }

        if (saveCount >= 0) {
            canvas.restoreToCount(saveCount)
        }
    }

    /**
     * Updates the insets required to show the axis.
     */
    override fun updateInsets(chartContext: ChartContext, outInsets: ChartInsets, viewport: ChartViewport) {
        // Each side gets half the padding, for example 4 px for a padding of 8, while draw widens
        // its clip by the full padding.
        outInsets.end = spacing.getPadding(tickThickness(chartContext)) / 2
        outInsets.start = outInsets.end

        // Only the axis's own side gets height; a position that is neither top nor bottom leaves
        // both sides at zero.
        outInsets.bottom = if (position is AxisPositionBottom) {
            getDesiredHeight(chartContext, viewport)
        } else {
            0f
        }
        outInsets.top = if (position is AxisPositionTop) {
            getDesiredHeight(chartContext, viewport)
        } else {
            0f
        }
    }

    fun getDesiredHeight(chartContext: ChartContext, viewport: ChartViewport): Float {
        // Labels may only be as wide as the visible space of their tiles when scrolling
        val maxLabelWidth = if (chartContext.isScrollEnabled) {
            // The zoomed tile spacing is truncated to whole pixels and multiplied by the step, so
            // 45.7 px with step 2 gives 90.
            viewport.scaled(chartContext.zoom).xSpacing.toInt() * spacing.step
        } else {
            Int.MAX_VALUE
        }

        return when (sizeConstraint) {
            // A null sizeConstraint throws here; any other value takes the same branch.
            null -> throw NoWhenBranchMatchedException()
            else -> {
                val labelHeight = label?.let { labelDraw ->
                    val tm = chartContext.chartValuesProvider.getChartValues(null)
                    // Only three values are sampled: minX, the midpoint and maxX (0, 5 and 10 for
                    // the range 0 to 10). The tallest of the three formatted labels is kept.
                    listOf(tm.minX, (tm.maxX + tm.minX) / 2, tm.maxX)
                        .map { valueFormatter.format(it, tm) }.maxOf { text ->
                            labelDraw.getHeight(
                                chartContext, text, maxLabelWidth, rotationDegrees = labelRotation
                            )
                        }
                } ?: 0f

                val titleHeight = title?.let { unitDraw ->
                    titleComponent?.getHeight(
                        chartContext, unitDraw, bounds.width().toInt()
                    )
                } ?: 0f

                // The axis thickness is counted only for a top axis.
                val desiredHeight = tickLength(chartContext) +
                    (labelHeight + titleHeight + (if (position is AxisPositionTop) axisThickness(chartContext) else 0f))
                // Capped at a third of the canvas height, for example 300 px on a 900 px canvas,
                // then kept between the pixel values of 0 and Float.MAX_VALUE.
                val maxHeight = chartContext.canvasBounds.height() / 3f
                val insets = MathUtils.coerceIn(
                    if (desiredHeight > maxHeight) maxHeight else desiredHeight,
                    chartContext.toPixels(0f),
                    chartContext.toPixels(Float.MAX_VALUE)
                )

                insets
            }
        }
    }

    /**
     * This axis draws nothing in the overlay pass.
     */
    override fun drawOverlay(drawContext: DrawContext2) {
    }
}
