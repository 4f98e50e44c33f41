/*
 * Draws the body of one health-record card: a header row with the child's first name and a "+"
 * button, then the details for the display state. An instance holds the display state, the child
 * state and the add-record handler. Compose calls its invoke from inside the enclosing card's
 * column. Tapping the button calls the handler with no arguments. The card's own content and click
 * behaviour come only from these three values.
 */
package app.ui2

import agenda.HealthTrackerDisplayUIState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.baby.ui.ChildUiState
import androidx.compose.material3.IconButton as AppIconButton
import app.scope.AppText
import app.scope.TypographyLocal as LocalAppTypography

/**
 * The three values are fixed at construction, so a new instance is needed to show a different
 * record, child or handler.
 */
internal class RecordCardContent(
    private val item: HealthTrackerDisplayUIState,
    private val detail: ChildUiState,
    private val onAddRecord: AddRecordHandler
) {
    // Card body; scope is the receiver of the enclosing card's content
    @Composable
    operator fun invoke(
        scope: ColumnScope
    ) {
        Column(
            modifier = Modifier
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // SpaceBetween puts the name at the start and the button at the end of the full-width
            // row.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives the name only the width left after the button is measured, and
                // a single line with an ellipsis. A long name is cut short and the button keeps
                // its place.
                AppText(
                    text = detail.firstName,
                    overflow = TextOverflow.Ellipsis,
                    style = LocalAppTypography.current.bodyStyle,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.weight(1f),
                    maxLines = 1
                )
                // A fixed 48 dp height keeps the tap target usable whatever the text size is. The
                // click forwards straight to onAddRecord.
                AppIconButton(
                    modifier = Modifier
                        .height(48.dp),
                    onClick = { onAddRecord.invoke() },
                    content = {
                        AppText(
                            text = "+",
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                )
            }
            // Details are drawn under the header row inside the same padded column.
            DetailsContent(item)
        }
    }
}
