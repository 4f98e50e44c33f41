/*
 * Builds the icon for one navigation tab from its vector resource. While the shared flag is true,
 * the home tab's icon is wrapped in a badged box.
 */
package app.navigation2

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import app.screen.Screen
import app.screen.ScreenDefaults

class TabIconContent(
    private val tab: Screen,
    private val selectedTab: MutableState<Boolean>
) {

    @Composable
    operator fun invoke() {
        val icon = ImageVector.vectorResource(tab.iconRes)
        // The home tab shows a badge while the flag is set.
        if (tab == ScreenDefaults.Home && selectedTab.value) {
            // BadgeIconContent draws the same icon, size and description as the plain branch
            // below, so only the badge dot differs between the two.
            BadgedBox(badge = { Badge() }) { BadgeIconContent(icon)(this) }
        } else {
            Icon(
                icon,
                stringResource(2131821000),
                modifier = Modifier.size(28.dp)
            )
        }
    }
}
