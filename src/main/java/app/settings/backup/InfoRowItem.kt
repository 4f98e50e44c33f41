package app.settings.backup

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.database.Device
import app.scope.AppText

/**
 * One fixed 50 dp row per Device.
 */
internal class InfoRowItem(private val item: Device) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Row(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp).height(50.dp).fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            val device = item
            // Falls back from nickname to name, then to "N/A" when both are null, so null names
            // never leave the row without text.
            AppText(text = device.nickname ?: device.name ?: "N/A")
        }
    }
}
