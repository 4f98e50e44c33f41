/*
 * Renders a title and then one full-width, 52 dp clickable row per PermissionPolicy value; a click
 * passes that value to the view model's setBehavior. Which row shows the icon depends only on the
 * behavior read from the collected stateFlow. A click changes the icon only after the view model
 * publishes a state whose behavior matches the clicked value.
 */
package app.settings.backup

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import app.backup.PermissionPolicy
import app.backup.StopSleepTimerBehaviorViewModel
import com.obreno.apps.baby.R

/**
 * Lists every [PermissionPolicy] as a selectable row and marks the current one with an icon.
 */
@Composable
fun showOptionsList(viewModel: StopSleepTimerBehaviorViewModel) {
    // collectAsState subscribes while this composable is in composition and recomposes it on each
    // emitted state. The delegate always reads the latest value.
    val state by viewModel.stateFlow.collectAsState()
    Column {
        Text(
            text = stringResource(R.string.new_shared_content_behavior),
            modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
        )

        // values() gives the constants in declaration order, so the rows follow that order and a
        // new constant gets a row without changes here. With no constants, only the title shows.
        PermissionPolicy.values().forEach {
            Column {
                // The click handler captures this row's constant and does not touch the icon
                // itself.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(52.dp)
                        .clickable { viewModel.setBehavior(it) },
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    Text(
                        text = stringResource(it.labelRes),
                        modifier = Modifier.padding(horizontal = 16.dp)
                    )
                    // The icon is drawn only where the constant equals state.behavior; other rows
                    // leave their right side empty.
                    if (it == state.behavior) {
                        Icon(
                            ImageVector.vectorResource(2131230942),
                            contentDescription = stringResource(R.string.finish_leaving_app),
                            modifier = Modifier.padding(end = 16.dp).size(28.dp),
                            tint = MaterialTheme.colorScheme.primary
                        )
                    }
                }
                // The divider sits inside each item's column, so it appears under every row,
                // including the last.
                HorizontalDivider()
            }
        }
    }
}
