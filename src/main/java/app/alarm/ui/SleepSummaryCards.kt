package app.alarm.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.scope.ColorsLocal
import app.scope.TypographyLocal

/* The cards of the sleep summary's overview (app/ui/datetime/ItemListBuilder.kt). */

/**
 * One figure of the sleep summary: the icon of [drawableId], an optional [title] (the time span),
 * [subTitle] and [supportingText] under it, and [value] in bold at the end. [isChecked] tints the card.
 */
@Composable
fun InfoCard(
    title: String? = null,
    drawableId: Int,
    subTitle: String,
    supportingText: String? = null,
    value: String,
    isChecked: Boolean,
) {
    val background = if (isChecked) ColorsLocal.current.cardBackground else Color.Transparent
    Row(
        modifier = Modifier.fillMaxWidth().background(background).padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(painterResource(drawableId), contentDescription = null, modifier = Modifier.size(32.dp))
        Column(Modifier.weight(1f)) {
            if (title != null) Text(title, color = ColorsLocal.current.captionColor, style = TypographyLocal.current.bodySmall)
            Text(subTitle, style = TypographyLocal.current.titleMedium)
            if (supportingText != null) Text(supportingText, color = ColorsLocal.current.captionColor)
        }
        Text(value, fontWeight = FontWeight.Bold, style = TypographyLocal.current.headline)
    }
}

/** A labelled figure of the summary's max/min row: the label of [titleRes] over [value]. */
@Composable
fun SummaryStat(titleRes: Int, value: String) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(stringResource(titleRes), color = ColorsLocal.current.captionColor)
        Text(value, fontWeight = FontWeight.Bold, style = TypographyLocal.current.titleMedium)
    }
}
