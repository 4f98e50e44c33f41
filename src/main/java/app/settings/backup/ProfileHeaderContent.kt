/*
 * Draws a profile header from a ProfileInfo's resource ids: a cropped 60dp image, then a bold
 * title stacked above a subtitle in the secondary text colour. The outer row centres both parts
 * vertically with a 16dp gap between them.
 */
package app.settings.backup

import app.theme.AppColors
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.scope.AppText
import app.scope.TypographyLocal

@Composable
fun ColumnScope.ProfileHeaderContent(profile: ProfileInfo) {
    // Padding comes before fillMaxSize, so the row fills the parent's bounds while its content
    // sits 16dp inside them.
    Row(
        modifier = Modifier
            .padding(16.dp)
            .fillMaxSize(),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Crop scales the image to cover the whole 60dp square, trimming edges when its aspect
        // ratio is not square.
        Image(
            painter = painterResource(profile.iconRes),
            contentDescription = stringResource(R.string.photo_add_news_icon),
            modifier = Modifier.size(60.dp),
            contentScale = ContentScale.Crop
        )
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The 4dp bottom padding is the only spacing between title and subtitle, because the
            // column uses plain Top arrangement.
            AppText(
                text = stringResource(profile.titleRes),
                modifier = Modifier.padding(bottom = 4.dp),
                fontWeight = FontWeight.Bold,
                style = TypographyLocal.current.i
            )
            AppText(
                text = stringResource(profile.subtitleRes),
                color = AppColors.secondaryText(),
                style = TypographyLocal.current.l
            )
        }
    }
}
