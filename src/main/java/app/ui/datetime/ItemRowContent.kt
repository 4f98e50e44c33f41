/*
 * Draws one legend entry for a lazy list item: a small coloured swatch followed by a bold label.
 * The swatch and text share a row spaced 6 dp apart and centred vertically, so the label lines up
 * with the middle of the swatch. It takes no parameters, so every call shows the same colour and
 * text.
 */
package app.ui.datetime

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.R
import app.theme.AppColors

@Composable
fun LazyItemScope.ItemRowContent() {
    Row(
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A 16 dp box clipped to the theme's extraLarge shape and filled with
        // AppColors.legendColor acts as the colour swatch.
        Box(
            modifier = Modifier
                .size(16.dp)
                .clip(MaterialTheme.shapes.extraLarge)
                .background(AppColors.legendColor)
        )
        // The label uses the bodySmall style made bold, so it stays smaller than the body text
        // around it.
        Text(stringResource(R.string.sleep_dream), style = MaterialTheme.typography.bodySmall, fontWeight = FontWeight.Bold)
    }
}
