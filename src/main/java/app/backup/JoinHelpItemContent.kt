package app.backup

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.AppColors

/**
 * Lazy list item showing the "how it works" card: a title, a body text,
 * three icon rows, a divider and a closing note.
 */
/**
 * Emits the card's title, body, three icon rows and closing note; the rows share one spacing
 * and icon size so they line up.
 */
@Composable
fun LazyItemScope.JoinHelpItemContent() {
            // Only the bottom side is padded, leaving 8 dp between the title and the body.
            Text(
                stringResource(R.string.card_how_it_works_title), Modifier.padding(bottom = 8.dp),
                color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge
            )
            Text(
                stringResource(R.string.card_how_it_works_body), Modifier.padding(bottom = 22.dp),
                color = AppColors.bodyTextColor(), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.bodyMedium
            )

            // Column holding the rows
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // One value for the gap under each row and under the divider, so all these gaps stay
            // equal at 16 dp.
            val bottomSpacing = 16.dp
            // Horizontal gap between each icon and its text.
            val rowSpacing = 6.dp
            // Every icon is 24 dp square.
            val iconSize = 24.dp

            // Children are aligned to the top of the row, so text that wraps stays level with the
            // top of the icon.
            for ((icon, text) in listOf(
                // First row
                R.drawable.ic_home to R.string.card_how_it_works_have_wifi_step_host,
                // Second row
                R.drawable.ic_wifi to R.string.card_how_it_works_no_wifi_step_watch,
                // Third row
                R.drawable.ic_video to R.string.card_how_it_works_no_wifi_step_share,
            )) {
                Row(Modifier.padding(bottom = bottomSpacing), Arrangement.spacedBy(rowSpacing), Alignment.Top) {
                    Icon(
                        ImageVector.vectorResource(icon), stringResource(R.string.settings_theme_system),
                        Modifier.size(iconSize), tint = MaterialTheme.colorScheme.primary
                    )
                    Text(stringResource(text))
                }
            }

            // Uses the rows' bottom spacing, so 16 dp sits before the closing note.
            Divider(Modifier.padding(bottom = bottomSpacing))
            Text(stringResource(R.string.card_how_it_works_privacy), style = MaterialTheme.typography.bodySmall)
            }
            // The title and body were emitted before the column opened and sit outside it.
}
