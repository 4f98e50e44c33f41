/*
 * Draws the body of a rate card as a composable lambda run inside a column scope: an icon on the
 * left, then a stacked title, message and action row beside it. Every icon and text takes the
 * primary color from ColorsLocal, so the card follows the current theme instead of fixed colors.
 * The last line pairs bold action text with a dimmed right arrow, hinting that the card can be
 * tapped. All strings and images come from resources, so the lambda holds no state of its own.
 */
package app.ui.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.R
import app.scope.AppText
import app.scope.ColorsLocal
import app.scope.PainterImage
import app.scope.TypographyLocal
import app.scope.VectorImage

object RateCardContent {
    @JvmField
    val instance: @Composable (ColumnScope.() -> Unit) = {
        Row(
            modifier = Modifier
                .padding(16.dp)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Padding is applied before size, so the 12 dp gap sits outside the icon; the icon
            // keeps its full 34 dp and its slot takes 46 dp of row width.
            PainterImage(
                painter = painterResource(id = R.drawable.ic_rate_card),
                contentDescription = stringResource(id = R.string.card_icon_description),
                modifier = Modifier
                    .padding(end = 12.dp)
                    .size(34.dp),
                tint = ColorsLocal.current.primary
            )

            // The 6 dp spacing goes between each pair of children, so title, message and action
            // row get two 6 dp gaps and no extra space at top or bottom.
            Column(
                verticalArrangement = Arrangement.spacedBy(6.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // The title uses the titleMedium style with bold weight set on top of it.
                AppText(
                    stringResource(id = R.string.rate_card_title),
                    color = ColorsLocal.current.primary,
                    fontWeight = FontWeight.Bold,
                    style = TypographyLocal.current.titleMedium
                )

                // The message uses the lighter bodyMedium style with no weight override, which
                // sets it apart from the bold title above.
                AppText(
                    stringResource(id = R.string.rate_card_message),
                    color = ColorsLocal.current.primary,
                    style = TypographyLocal.current.bodyMedium
                )

                // A nested row keeps the arrow on the same line as the action text, 2 dp apart and
                // centered on each other vertically.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(2.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    AppText(
                        stringResource(id = R.string.rate_card_action),
                        color = ColorsLocal.current.primary,
                        fontWeight = FontWeight.Bold
                    )

                    // The 2 dp top padding shifts the 24 dp arrow down within the centered row,
                    // and alpha 0.5 draws it at half opacity.
                    VectorImage(
                        imageVector = ImageVector.vectorResource(id = R.drawable.ic_arrow_right),
                        contentDescription = stringResource(id = R.string.arrow_description),
                        modifier = Modifier
                            .padding(top = 2.dp)
                            .size(24.dp)
                            .alpha(0.5f),
                        tint = ColorsLocal.current.primary
                    )
                }
            }
        }
    }
}
