/*
 * Renders a fixed-height card for one entry. The top row holds the child's first name and a menu
 * button. When the entry has a category, a block below it shows a category label, the item name
 * with an optional formatted amount, the summary and a relative date. The constructor captures the
 * state and click handler, and Content draws them inside a caller's Column.
 */
package app.screens3

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.R
import app.baby.ui.ChildUiState
import app.format.FormatMode
import app.intent.EntryUiState
import app.scope.AppText
import app.scope.TypographyLocal as AppTypography
import app.alarm.ui.DateStyle
import app.scope.PressableSurface
import app.scope.relativeDateText
import app.ui.detail.DispatchLambda
import app.util.AppUtils.formatDuration

/**
 * onClick is called with no arguments only when the menu button is pressed; the rest of the card
 * has no click handler.
 */
class EntryCardContent(
    private val uiState: EntryUiState,
    private val item: ChildUiState,
    private val onClick: DispatchLambda
) {

    /**
     * Declared as a ColumnScope extension, so it can only be called from inside a Column's content
     * lambda.
     */
    @Composable
    fun ColumnScope.Content() {
        // The fixed 220dp height with SpaceBetween keeps the name row at the top and places the
        // detail block below it, whatever the text lengths.
        Column(
            modifier = Modifier
                .padding(16.dp) // Padding around the content
                .height(220.dp), // Fixed height
            verticalArrangement = Arrangement.SpaceBetween, // Evenly distribute space
            horizontalAlignment = Alignment.Start // Align content to the start
        ) {
            // Row for the name and menu button
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // Name
                AppText(
                    item.firstName,
                    modifier = Modifier.weight(1f),
                    fontWeight = FontWeight.Bold,
                    style = AppTypography.current.subtitle2,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                // Menu Button
                PressableSurface(
                    onClick = { onClick.invoke() },
                    content = EntryMenuButton.icon,
                    modifier = Modifier.height(48.dp) // Fixed height
                )
            }

            // The whole lower block depends only on category being non-empty, so an empty category
            // leaves the card with just the name row. The block shows the fixed category string
            // resource, not the category value itself.
            if (uiState.category.isNotEmpty()) {
                // Second Column: Nested inside the outer Column
                Column(
                    modifier = Modifier
                        .fillMaxSize() // Fill the remaining space
                        .padding(bottom = 16.dp), // Padding inside the middle column
                    verticalArrangement = Arrangement.Center, // Center the content vertically
                    horizontalAlignment = Alignment.Start // Align content to the start
                ) {

                    // Category
                    AppText(
                        stringResource(R.string.category),
                        fontWeight = FontWeight.Bold,
                        style = AppTypography.current.subtitle1,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )

                    // Amount and Item
                    val context: Context = LocalContext.current
                    // If amount is null, the inner let yields null and the elvis falls back to the
                    // bare name. A positive amount joins the name with the totals-formatted
                    // duration. Example: name Milk with amount 0.0 gives Milk, and with amount
                    // 90.0 gives Milk • followed by the formatted text for 90.0. The Context is
                    // read first because asString needs it.
                    val itemName = uiState.item.let { item ->
                        uiState.amount?.let { amount ->
                            if (amount > .0) {
                                "${item.name} • ${
                                    formatDuration(amount, FormatMode.TOTALS).asString(context)
                                }"
                            } else {
                                // Zero or negative amounts show the name alone, so no duration is
                                // appended.
                                item.name
                            }
                        }
                    } ?: uiState.item.name
                    // One line with ellipsis, so a long name plus duration is cut at the end
                    // instead of wrapping inside the fixed-height card.
                    AppText(
                        itemName,
                        modifier = Modifier.padding(top = 4.dp),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        style = AppTypography.current.subtitle2
                    )

                    // Summary
                    AppText(
                        uiState.summary,
                        modifier = Modifier.padding(top = 4.dp),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        style = AppTypography.current.button
                    )

                    // Date
                    relativeDateText(
                        uiState.date,
                        DateStyle.SMALL,
                        false
                    )
                }
            }
        }
    }
}
