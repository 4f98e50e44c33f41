/*
 * Lays out the feeding record list screen. The records and the summary are collected from the view
 * model as state, so the screen recomposes when either flow emits. A summary bar comes first.
 * Below it is either a header with a lazy list or a centred empty message, and the screen ends
 * with a divider and a row of mode buttons. Each callback is an action object built from the model
 * and an integer kind that picks its handler.
 */
package app.timer.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import common.SharedAction
import components.ModeSelectionButtons
import components.SummaryBar
import feeding.FeedingTrackerViewModel
import app.screens.ListBuilderContent as RecordListContent
import app.baby.feeding.FoodReaction
import app.baby.ui.SettingsUiState
import selection.SelectionHandler

object RecordsScreen {
    @Composable
    fun RecordsContent(
        navController: NavController,
        model: FeedingTrackerViewModel,
    ) {

        // The initial value is an empty list, so until the flow emits, the empty message is shown.
        val records = model.uiState.collectAsState(initial = emptyList())
        // The rows' settings (no row is drawn as deleted).
        val recentRecords = rememberUpdatedState(SettingsUiState())
        val summaryState = model.summaryState.collectAsState()

        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The integers 28, 0 and 1 choose which handler each callback runs.
            SummaryBar(
                summaryState.value,
                SharedAction(28, model, summaryState),
                TrackerActions(model, 0),
                TrackerActions(model, 1),
            )
            if (records.value.isNotEmpty()) {
                ListRowComposables.renderHeaderRow()
                // weight(1f) makes the list fill the height left between the header and the bottom
                // row.
                LazyColumn(
                    modifier = Modifier.weight(1f),
                    content = RecordListContent(records, recentRecords, navController, 14),
                )
            } else {
                // Two spacers of equal weight, one above and one below, centre the message
                // vertically in the free space.
                Spacer(Modifier.weight(1f))
                Text(
                    text = stringResource(R.string.list_empty_text6),
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                )
                Spacer(Modifier.weight(1f))
            }

            Divider(
                modifier = Modifier.fillMaxWidth(),
            )
            Row(
                modifier = Modifier
                    .height(60.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Bottom,
            ) {
                // There is one label per FoodReaction value, in declaration order. The labels are
                // matched by index to the icons list below.
                val labels = FoodReaction.values().map { stringResource(id = it.labelRes) }
                // Only the last option shows an icon
                val icons = listOf<Int?>(null, null, null, R.drawable.incognito)

                // selectedIndex is passed as 0 on every composition. Taps go to SelectionHandler
                // with kind 18.
                ModeSelectionButtons(
                    modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp),
                    labels = labels,
                    selectedIcons = icons,
                    selectedIndex = 0,
                    onSelect = SelectionHandler(18, model),
                )
            }
        }
    }
}
