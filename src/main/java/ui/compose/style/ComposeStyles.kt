/*
 * Builds chart drawing objects for shaped markers, tinted shapes and text, and keeps each one
 * across recompositions with remember. Every helper converts Compose Color values to ARGB ints
 * before handing them over, and lists its inputs as remember keys. A new object is built only when
 * one of those keys stops being equal to its previous value. Constant keys, such as null or a
 * fixed truncation mode, never change and so never cause a rebuild.
 */
package ui.compose.style

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextUtils
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.database.ReminderHelper
import app.coroutine.NetworkUtils
import app.baby.records.RecordRepository2
import ui.chart.component.MarkerRenderer
import ui.chart.component.MarkerShape
import ui.chart.component.TintedRenderer
import ui.chart.dimensions.ChartInsets
import ui.chart.text.TextPainter

/**
 * Passes its arguments to MarkerRenderer unchanged except for the two colors, and marker may be
 * null. The insets default, NetworkUtils.defaultInsets(), is evaluated on every call and then
 * compared as a key.
 */
@Composable
fun rememberShapedStyle(
    color: Color,
    cornerRadius: Dp,
    shape: MarkerShape,
    marker: RecordRepository2?,
    insets: ChartInsets = NetworkUtils.defaultInsets(),
    strokeWidth: Dp,
    strokeColor: Color,
): MarkerRenderer {
    return remember(
        color,
        cornerRadius,
        shape,
        marker,
        insets,
        strokeWidth,
        strokeColor,
    ) {
        MarkerRenderer(
            color = color.toArgb(),
            radius = cornerRadius,
            shape = shape,
            marker = marker,
            insets = insets,
            strokeWidth = strokeWidth,
            strokeColor = strokeColor.toArgb(),
        )
    }
}

/**
 * Only shape and color come from the caller. Insets, zero stroke width and a transparent stroke
 * are fixed here, and barWidth is always null.
 */
@Composable
fun rememberTintedStyle(
    shape: ReminderHelper,
    color: Color,
): TintedRenderer {
    val insets = NetworkUtils.defaultInsets()
    val strokeWidth = 0.dp
    val strokeColor = Color.Transparent
    return remember(
        shape,
        color,
        null,
        insets,
        strokeWidth,
        strokeColor
    ) {
        TintedRenderer(
            shape = shape,
            color = color.toArgb(),
            barWidth = null,
            insets = insets,
            strokeWidth = strokeWidth,
            strokeColor = strokeColor.toArgb()
        )
    }
}

/**
 * Text is always ellipsized at the end and never given a wrap width. maxLines, insets, padding and
 * alignment come from the arguments.
 */
@Composable
fun rememberTextPaint(
    color: Color,
    fontSize: TextUnit = 12.sp,
    maxLines: Int = 1,
    insets: ChartInsets = NetworkUtils.defaultInsets(),
    padding: ChartInsets = NetworkUtils.defaultInsets(),
    typeface: Typeface?,
    alignment: Paint.Align = Paint.Align.LEFT,
): TextPainter {
    return remember(
        color,
        fontSize,
        null,
        TextUtils.TruncateAt.END,
        maxLines,
        insets,
        padding,
        typeface,
        alignment,
    ) {
        // Sp and Em values are both used as the raw number, so 14.sp and 14.em both give 14f, with
        // no conversion to pixels here. Any other unit, such as TextUnit.Unspecified, falls back
        // to 12f.
        val textSize = when (fontSize.type) {
            TextUnitType.Sp -> fontSize.value
            TextUnitType.Em -> fontSize.value
            else -> 12f
        }
        // Everything is set after construction through apply. textSize, plus the color and
        // typeface on paint, are the only font settings made.
        TextPainter().apply {
            paint.color = color.toArgb()
            this.textSize = textSize
            paint.typeface = typeface
            ellipsize = TextUtils.TruncateAt.END
            this.maxLines = maxLines
            wrapWidth = null
            this.alignment = alignment
            this.insets = insets
            this.padding = padding
        }
    }
}
