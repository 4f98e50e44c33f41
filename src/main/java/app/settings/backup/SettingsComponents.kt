/*
 * Provides the parts of a settings list: a tappable row with optional icon and secondary lines, a
 * section heading, and a labelled switch row. All text is read from string resources, except the
 * value line of ClickableIconRow, which arrives as a ready string. These composables keep no
 * state. They only report taps or switch changes through their callbacks.
 */
package app.settings.backup

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import app.R
import app.theme.AppColors

// Clickable row with an optional leading icon, a label and optional subtitle and value lines.
@Composable
internal fun ClickableIconRow(
    @StringRes labelRes: Int,
    @StringRes subtitleRes: Int? = null,
    value: String? = null,
    @DrawableRes iconRes: Int? = null,
    onClick: () -> Unit
) {
    // clickable comes before padding, so the ripple and touch area cover the padding too. heightIn
    // sets a minimum of 50 dp, and the row grows taller when the subtitle and value lines are
    // shown.
    Row(
        modifier = Modifier
            .clickable { onClick() }
            .padding(horizontal = 16.dp, vertical = 4.dp)
            .heightIn(min = 50.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {

        if(iconRes != null) {
            // Whenever an icon is shown, its description is always the backup string, whatever
            // iconRes is.
            Icon(
                imageVector = ImageVector.vectorResource(iconRes),
                contentDescription = stringResource(R.string.backup),
                modifier = Modifier.size(28.dp),
                tint = MaterialTheme.colorScheme.primary
            )
        }

        // The subtitle and value are stacked under the label in the secondary text color. When
        // both are null, only the label is shown.
        Column (
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ){
            Text(
                text = stringResource(labelRes),
                style = MaterialTheme.typography.bodyLarge
            )

            if (subtitleRes != null) {
                Text(
                    text = stringResource(subtitleRes),
                    color = AppColors.secondaryText(),
                    style = MaterialTheme.typography.bodyLarge
                )
            }

            if (value != null) {
                Text(
                    text = value,
                    color = AppColors.secondaryText(),
                    style = MaterialTheme.typography.bodyLarge
                )
            }
        }
    }
}

@Composable
internal fun SmallText(
    @StringRes textRes: Int,
) {
    // The padding is uneven, 28 dp above and 8 dp below, so the heading sits closer to the items
    // after it than to the content before it.
    Text(
        text = stringResource(textRes),
        modifier = Modifier.padding(16.dp, 28.dp, 16.dp, 8.dp),
        style = MaterialTheme.typography.titleLarge
    )
}

@Composable
internal fun SwitchRow(
    @StringRes labelRes: Int,
    initValue: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) {
    // The height is fixed at 50 dp, unlike the minimum in ClickableIconRow. SpaceBetween pushes
    // the switch to the trailing edge.
    Row(
        modifier = Modifier.padding(16.dp, 4.dp).height(50.dp).fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {

        Text(
            text = stringResource(labelRes),
            style = MaterialTheme.typography.bodyLarge
        )

        // The switch shows initValue directly and keeps no state of its own. The caller must feed
        // the new value back through initValue from onCheckedChange, or the toggle will return to
        // its old position.
        Switch(
            checked = initValue,
            onCheckedChange = onCheckedChange
        )
    }
}
