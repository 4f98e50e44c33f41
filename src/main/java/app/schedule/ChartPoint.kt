package app.schedule

import androidx.compose.ui.graphics.Color

/**
 * One record's band inside a pattern-chart slot: where it starts and ends, as fractions (0..1) of
 * the slot's width, and its colour. A record outside the slot is a transparent 0..0 point.
 */
data class ChartPoint(val start: Float, val end: Float, val color: Color)
