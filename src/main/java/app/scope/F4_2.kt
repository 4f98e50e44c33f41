/*
 * Forwards one flat, positional call to material3's Text inside composer.call, picking for each
 * argument either the value passed or Text's own default according to the defaults mask. Colours
 * and text units arrive as raw Long values and are rebuilt here with Color and TextUnit; the
 * suppression above lets the TextUnit and TextOverflow constructors be reached. Bits 4, 6 and 9
 * (fontStyle, fontFamily and textAlign in Text's order) have no argument here, so those stay at
 * Text's defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.scope

import C.call
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit

/**
 * material3's Text in the compiled form the shrunk build calls it: the arguments, then the composer,
 * the changed flags and the defaults mask. A set bit of [defaults] (numbered over Text's 17
 * parameters) leaves that argument at Text's default.
 */
object F4_2 {
    /**
     * color holds Color's packed value, and fontSize, letterSpacing and lineHeight hold TextUnit's
     * packed value; overflow may be a TextOverflow or its Int value.
     */
    fun b(
        text: String,
        modifier: Modifier?,
        color: Long,
        fontSize: Long,
        fontWeight: FontWeight?,
        letterSpacing: Long,
        textDecoration: TextDecoration?,
        lineHeight: Long,
        overflow: Any,
        softWrap: Boolean,
        maxLines: Int,
        minLines: Int,
        onTextLayout: ((TextLayoutResult) -> Unit)?,
        style: TextStyle?,
        composer: Composer?,
        changed: Int,
        changed1: Int,
        defaults: Int,
    ) {
        // True when the bit is clear. For defaults = 6 (bits 1 and 2 set), modifier and color fall
        // back to Modifier and Color.Unspecified, while given(3) is 6 and 8 = 0, so fontSize is
        // used.
        fun given(bit: Int) = defaults and (1 shl bit) == 0
        composer.call {
            // A null modifier becomes Modifier, and style falls back to LocalTextStyle.current
            // both when its bit is set and when null is passed.
            Text(
                text = text,
                modifier = if (given(1)) modifier ?: Modifier else Modifier,
                color = if (given(2)) Color(color.toULong()) else Color.Unspecified,
                fontSize = if (given(3)) TextUnit(fontSize) else TextUnit.Unspecified,
                fontWeight = if (given(5)) fontWeight else null,
                letterSpacing = if (given(7)) TextUnit(letterSpacing) else TextUnit.Unspecified,
                textDecoration = if (given(8)) textDecoration else null,
                lineHeight = if (given(10)) TextUnit(lineHeight) else TextUnit.Unspecified,
                overflow = if (given(11)) overflow as? TextOverflow ?: TextOverflow(overflow as Int) else TextOverflow.Clip,
                softWrap = if (given(12)) softWrap else true,
                maxLines = if (given(13)) maxLines else Int.MAX_VALUE,
                minLines = if (given(14)) minLines else 1,
                onTextLayout = if (given(15)) onTextLayout else null,
                style = if (given(16) && style != null) style else LocalTextStyle.current,
            )
        }
    }
}
