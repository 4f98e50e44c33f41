/*
 * Draws a reminder settings section: a bold heading, then a column with one tappable row for each
 * string in items. Each row's click handler is a DispatchLambda built from code 27, the
 * ReminderEventCallbacks instance and that row's string. The Composer and Int parameters are there
 * to fit the Function3 shape. The body reads only the two constructor fields.
 */
package app.screens2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.json.decoding.DispatchLambda

internal class ReminderCardContent(
    private val items: List<String>,
    private val onItemClick: ReminderEventCallbacks,
) : Function3<ColumnScope?, Composer?, Int, Unit> {
    @Composable
    override operator fun invoke(
        scope: ColumnScope?,
        p2: Composer?,
        p3: Int,
    ) {
        val _items = items
        val stringResource_reminderSettings = stringResource(R.string.reminder_settings)
        // The bottom padding is half the other sides (8 dp against 16 dp), which places the
        // heading closer to the list below it.
        val extendedPadding = Modifier.padding(
            start = 16.dp, top = 16.dp,
            end = 16.dp, bottom = 8.dp)

        Text(
            text = stringResource_reminderSettings,
            modifier = extendedPadding,
            fontWeight = FontWeight.Bold,

            style = MaterialTheme.typography.j
        )

        Column(

            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Rows follow list order. Duplicate strings give duplicate rows, and an empty list
            // leaves only the heading on screen.
            for (item in _items) {
                val modifier2 = Modifier
                // Modifier order matters here: clickable comes before padding, so the whole
                // full-width 52 dp row, including its 16 dp side insets, responds to taps.
                Row(
                    modifier = modifier2
                        .clickable(
                            onClick = DispatchLambda(27, onItemClick, item)
                        )
                        .fillMaxWidth()
                        .height(52.dp)
                        .padding(horizontal = 16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(6.dp)
                ) {
                    // A single line with an ellipsis keeps long entries inside the fixed 52 dp row
                    // height.
                    Text(
                        text = item,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }

            }

        }
    }
}
