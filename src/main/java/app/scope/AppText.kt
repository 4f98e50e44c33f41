package app.scope

import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow

/**
 * The app's text: material3's Text, called as `AppText(...)`. `AppText.current` is the text style in
 * effect at the call site. `textStyle` and `weight`, where given,
 * are the style and the font weight under their other names.
 */
object AppText {
    val current: TextStyle
        @Composable @ReadOnlyComposable get() = LocalTextStyle.current

    @Composable
    operator fun invoke(
        text: String,
        modifier: Modifier = Modifier,
        color: Color = Color.Unspecified,
        fontWeight: FontWeight? = null,
        style: TextStyle = LocalTextStyle.current,
        overflow: TextOverflow = TextOverflow.Clip,
        softWrap: Boolean = true,
        maxLines: Int = Int.MAX_VALUE,
        textAlign: TextAlign? = null,
        textStyle: TextStyle? = null,
        weight: FontWeight? = null,
    ) = Text(
        text = text,
        modifier = modifier,
        color = color,
        fontWeight = fontWeight ?: weight,
        textAlign = textAlign,
        overflow = overflow,
        softWrap = softWrap,
        maxLines = maxLines,
        style = textStyle ?: style,
    )

    /** The same text, as other callers name it. */
    @Composable
    fun text(
        text: String,
        modifier: Modifier = Modifier,
        color: Color = Color.Unspecified,
        style: TextStyle = LocalTextStyle.current,
        overflow: TextOverflow = TextOverflow.Clip,
        maxLines: Int = Int.MAX_VALUE,
    ) = invoke(text, modifier, color, style = style, overflow = overflow, maxLines = maxLines)

    /** The same text, as other callers name it. */
    @Composable
    fun b(
        text: String,
        modifier: Modifier = Modifier,
        color: Color = Color.Unspecified,
        style: TextStyle = LocalTextStyle.current,
        overflow: TextOverflow = TextOverflow.Clip,
        maxLines: Int = Int.MAX_VALUE,
    ) = invoke(text, modifier, color, style = style, overflow = overflow, maxLines = maxLines)
}
