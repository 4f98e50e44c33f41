/*
 * Composes the settings screen as a full-width LazyColumn with horizontal padding.
 */
package app.backup

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object SettingsContent {
    // Settings content
    @Composable
    internal fun Content() {
        // Passing headerContent means the list holds just the BackupInfoItem, and footerContent is
        // not used here.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            content = LazyColumnContentLambda.headerContent
        )
    }
}
