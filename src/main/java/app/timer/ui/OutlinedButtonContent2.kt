/*
 * Row-scoped button content that shows a 24dp flag icon tinted with the theme accent color,
 * followed by the mark-unknown-pages settings label. The two are spaced 8dp apart and centered
 * vertically.
 */
package app.timer.ui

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
import androidx.compose.ui.unit.dp
import app.scope.AppText
import app.scope.ColorsLocal
import app.scope.VectorImage

/**
 * The inner Row sits inside the caller's RowScope as a single child, so the icon and label stay
 * grouped and keep their own 8dp spacing whatever arrangement the outer row uses.
 */
val OutlinedButtonContent2: @Composable RowScope.() -> Unit = {
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        VectorImage(
            ImageVector.vectorResource(R.drawable.flag_24px),
            stringResource(R.string.acc_flag),
            Modifier.size(24.dp),
            ColorsLocal.local.current.accent
        )
        AppText(stringResource(R.string.settings_mark_unknown_pages))
    }
}
