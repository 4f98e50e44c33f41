/*
 * Shows a bold suggestions title and, below it, one tappable row for each string in items, in list
 * order. Each row is full width and 52dp tall. It shows its string on a single line, cut off with
 * an ellipsis when too long. Tapping a row passes that row's string to onItemClick. The click
 * lambda for each row is remembered against the handler and the string, so an unchanged row reuses
 * its action.
 */
package app.ui2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.scope.AppText
import app.scope.TypographyLocal
import kotlin.jvm.internal.Lambda

internal class CardItemsContent(
    val items: List<String>,
    val onItemClick: FormEventHandler
) {

    @Composable
    operator fun invoke(scope: ColumnScope) {
        AppText(
            text = stringResource(R.string.suggestions),
            modifier = Modifier.padding(16.dp, 16.dp, 16.dp, 8.dp),
            fontWeight = FontWeight.Bold,
            style = TypographyLocal.current.titleStyle
        )
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // An empty items list leaves only the title, and duplicate strings give separate rows
            // that each report the same string.
            for (item in this@CardItemsContent.items) {
                // The handler is read inside the loop so that passing in a new handler instance
                // changes the remember key and rebuilds every row's click action.
                val handler = this@CardItemsContent.onItemClick
                // Click action is kept across recompositions for the same handler and item
                val onClick = remember(handler, item) { { handler(item) } }
                // Because clickable comes before padding, the whole full-width 52dp area responds
                // to taps, including the 16dp side insets.
                Row(
                    modifier = Modifier
                        .clickable(onClick = onClick)
                        .fillMaxWidth()
                        .height(52.dp)
                        .padding(horizontal = 16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // A single ellipsized line keeps long strings from growing past the fixed 52dp
                    // row height.
                    AppText(
                        text = item,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }
        }
    }
}
