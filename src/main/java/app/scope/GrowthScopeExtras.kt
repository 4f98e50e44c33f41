package app.scope

import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight

/** A thin full-width rule between the growth chart's rows. */
@Composable
fun horizontalLine(modifier: Modifier = Modifier) = HorizontalDivider(modifier)

/** A label of the growth chart (a percentile's name), drawn as text. */
@Composable
fun appText(
    text: Any,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontWeight: FontWeight? = null,
    style: TextStyle = TextStyle.Default,
) = Text(text.toString(), modifier, color = color, fontWeight = fontWeight, style = style)
