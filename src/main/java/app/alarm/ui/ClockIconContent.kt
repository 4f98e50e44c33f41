/*
 * Draws the clock_icon drawable as a private 38 dp icon, with a string resource as its description
 * for accessibility services.
 */
package app.alarm.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

@Composable
private fun ClockIconContent() {
    // The tint repaints the drawable in the theme's primary colour, so the icon follows theme
    // changes.
    Icon(
        painter = painterResource(R.drawable.clock_icon),
        contentDescription = stringResource(R.string.clock_icon_description),
        modifier = Modifier.size(38.dp),
        tint = MaterialTheme.colorScheme.primary
    )
}
