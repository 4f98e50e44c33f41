/*
 * Lays out a button label as a gear icon followed by bold settings text, placed side by side with
 * an 8 dp gap and centered vertically.
 */
package app.ui.icons

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.scope.AppText
import app.scope.ColorsLocal
import app.scope.TypographyLocal
import app.scope.VectorImage

object ButtonRowContent {
    @Composable
    operator fun RowScope.invoke() {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            VectorImage(
                imageVector = ImageVector.vectorResource(R.drawable.ic_gear),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = ColorsLocal.current.buttonIconTint,
            )

            AppText(
                text = stringResource(R.string.scans_hud_settings),
                style = TypographyLocal.current.buttonLabel,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}
