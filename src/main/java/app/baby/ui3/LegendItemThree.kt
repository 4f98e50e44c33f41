/*
 * Draws the feeding entry of the time chart legend: a 16dp colour swatch in the feeding colour
 * next to a bold label. It is an extension on LazyItemScope, so it can only be called inside a
 * lazy list item block, as LegendRowContent does.
 */
package app.baby.ui3

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import app.theme.AppColors
import app.scope.J3_2
import app.scope.t5_2

/**
 * The swatch and label come from fixed theme and resource values, so each call draws the same
 * entry.
 */
@Composable
fun LazyItemScope.LegendItemThree() {
    // Centring aligns the 16dp swatch with the label's text line, and 6dp separates them.
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        // color swatch of the legend entry
        Box(
            modifier = Modifier
                .size(16.dp)
                .clip(J3_2.a(B.e_2.a))
                .background(color = AppColors.feedingColor)
        )
        // The bold weight is passed directly, so it wins over any weight set in the style
        // t5_2.a.current.l.
        Text(
            text = stringResource(R.string.timechart_legend_feeding),
            fontWeight = FontWeight.Bold,
            style = t5_2.a.current.l
        )
    }
}
