/*
 * Draws a review card row from a BackupUiState: an icon, a bold line filled from the synced and
 * total counts, and a right arrow pushed to the far end of the row. All three parts are drawn in
 * fixed white rather than a theme color. The content lambda is built once per instance and reads
 * its counts from the state given to the constructor.
 */
package app.ui.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.backup.BackupUiState
import app.scope.AppText
import app.scope.PainterImage
import app.scope.TypographyLocal
import app.scope.VectorImage

/**
 * Each composition of content reads syncedCount and totalCount from this state.
 */
internal class ReviewCardContent(private val state: BackupUiState) {

    @JvmField
    val content: @Composable (ColumnScope.() -> Unit) = {
        Row(
            modifier = Modifier
                .padding(16.dp)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // As on the rate card, the 12 dp end padding lies outside the 34 dp icon, spacing it
            // from the text.
            PainterImage(
                painter = painterResource(id = R.drawable.ic_review_card),
                contentDescription = stringResource(id = R.string.card_icon_description),
                modifier = Modifier
                    .padding(end = 12.dp)
                    .size(34.dp),
                tint = Color.White
            )

            // String.format fills the placeholders in order, syncedCount first and totalCount
            // second; extra arguments are ignored if the pattern has fewer placeholders.
            AppText(
                stringResource(id = R.string.review_card_format).format(
                    state.syncedCount(),
                    state.totalCount()
                ),
                color = Color.White,
                fontWeight = FontWeight.Bold,
                style = TypographyLocal.current.titleMedium
            )

            // The weighted spacer takes all width left after the icon and text, so the arrow lands
            // at the right edge of the full-width row.
            Spacer(Modifier.weight(1f))

            // The 28 dp arrow has no padding of its own, so it sits flush against the row's 16 dp
            // inner padding, drawn at half opacity.
            VectorImage(
                imageVector = ImageVector.vectorResource(id = R.drawable.ic_arrow_right),
                contentDescription = stringResource(id = R.string.arrow_description),
                modifier = Modifier
                    .size(28.dp)
                    .alpha(0.5f),
                tint = Color.White
            )
        }
    }
}
