@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.scope

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import app.alarm.ui.segmentedControl as alarmSegmentedControl

/*
 * Names the list and milestone-summary screens (app/ui/screens/GroupComposables.kt) read from this
 * package, each handing on to material3 or to the app's own piece.
 */

/** A card container: material3's Card with the given shape and border around a column. */
object IconButton {
    @Composable
    fun Container(
        modifier: Modifier = Modifier,
        shape: Shape,
        border: BorderStroke?,
        content: @Composable ColumnScope.() -> Unit,
    ) = Card(modifier = modifier, shape = shape, border = border, content = content)
}

/** The theme's shapes as `ColorSchemeLocal.current` (a card is drawn in `cardShape`). */
val ColorSchemeLocal.current: ThemeShapes
    @Composable @ReadOnlyComposable get() = ThemeShapes(MaterialTheme.shapes)

val ThemeShapes.cardShape: Shape get() = card

/** The colour of a card's plain border (the outline variant of the scheme). */
val ThemeColors.border: Color get() = outline

/**
 * The app's segmented control (app.alarm.ui.segmentedControl) as the summary screens call it,
 * reporting the chosen index through [onSelected].
 */
@Composable
fun segmentedControl(
    modifier: Modifier,
    labels: List<String>,
    icons: List<Int?> = emptyList(),
    selectedIndex: Int,
    onSelected: (Int) -> Any?,
) = alarmSegmentedControl(
    modifier = modifier,
    labels = labels,
    icons = icons,
    selectedIndex = selectedIndex,
    onItemSelection = { onSelected(it) },
)

/**
 * material3's Text with Text's arguments in order (less font style, family and alignment): the
 * text units come packed, 0 for unspecified; overflow as its number (0 clips); minLines 0 is one.
 */
@Composable
fun AppText.Render(
    text: String,
    modifier: Modifier?,
    color: Color,
    fontSize: Long,
    fontWeight: FontWeight?,
    letterSpacing: Long,
    textDecoration: TextDecoration?,
    lineHeight: Long,
    overflow: Int,
    softWrap: Boolean,
    maxLines: Int,
    minLines: Int,
    onTextLayout: ((TextLayoutResult) -> Unit)?,
    style: TextStyle,
) {
    fun unit(packed: Long) = if (packed == 0L) TextUnit.Unspecified else TextUnit(packed)
    Text(
        text = text,
        modifier = modifier ?: Modifier,
        color = color,
        fontSize = unit(fontSize),
        fontWeight = fontWeight,
        letterSpacing = unit(letterSpacing),
        textDecoration = textDecoration,
        lineHeight = unit(lineHeight),
        overflow = when (overflow) { 2 -> TextOverflow.Ellipsis; 3 -> TextOverflow.Visible; else -> TextOverflow.Clip },
        softWrap = softWrap,
        maxLines = maxLines.coerceAtLeast(1),
        minLines = minLines.coerceIn(1, maxLines.coerceAtLeast(1)),
        onTextLayout = onTextLayout ?: {},
        style = style,
    )
}

/** Text in the theme's current style, as the empty-list placeholders call it. */
@Composable
fun F4_2.b(text: String) = Text(text)
