package app.alarm.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.scope.ColorsLocal
import app.scope.TypographyLocal

/**
 * A summary's line: the label of description on the left, count in bold on the right and, when
 * given, total under the label. The card is tinted unless useTransparentBackground is set.
 */
@Composable
fun InfoCard(description: Int, total: String? = null, count: String, useTransparentBackground: Boolean) {
    val background = if (useTransparentBackground) Color.Transparent else ColorsLocal.current.cardBackground
    Row(
        modifier = Modifier.fillMaxWidth().background(background).padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column {
            Text(stringResource(description), style = TypographyLocal.current.title)
            if (total != null) Text(total, color = ColorsLocal.current.captionColor)
        }
        Text(count, fontWeight = FontWeight.Bold, style = TypographyLocal.current.headline)
    }
}
