/*
 * Lays out the inner content of a sync button: a 24dp icon from ic_sync_id tinted from
 * ColorsLocal, followed by the bold scan-sync-QR label, centred vertically with 8dp between them.
 */
package app.settings.backup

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

@Composable
fun RowScope.ButtonIconTextContent() {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        val vector = ImageVector.vectorResource(R.drawable.ic_sync_id)
        // A null contentDescription marks the icon as decorative, so accessibility services
        // announce only the label text.
        VectorImage(
            imageVector = vector,
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = ColorsLocal.current.b
        )
        // The style comes from TypographyLocal.current, so it follows whatever typography the
        // surrounding composition provides.
        AppText(
            text = stringResource(R.string.cta_sync_setup_scan_sync_qr),
            fontWeight = FontWeight.Bold,
            style = TypographyLocal.current.h
        )
    }
}
