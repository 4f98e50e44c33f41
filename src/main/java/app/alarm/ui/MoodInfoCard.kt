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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.scope.ColorsLocal
import app.scope.TypographyLocal

/**
 * A summary's line whose label is a text rather than a string resource (a mood's name): [title]
 * on the left, [value] in bold on the right and, when given, [subtitle] under the title. The card
 * is tinted unless [selected] is set. The summaries' cards with a string-resource label hand on to it.
 */
@Composable
fun InfoCard(title: String, subtitle: String? = null, value: String, selected: Boolean) {
    val background = if (selected) Color.Transparent else ColorsLocal.current.cardBackground
    Row(
        modifier = Modifier.fillMaxWidth().background(background).padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column {
            Text(title, style = TypographyLocal.current.title)
            if (subtitle != null) Text(subtitle, color = ColorsLocal.current.captionColor)
        }
        Text(value, fontWeight = FontWeight.Bold, style = TypographyLocal.current.headline)
    }
}
