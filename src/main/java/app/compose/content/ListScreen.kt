/*
 * Shows the view model's records as a scrolling list of dated sections under a header, or a
 * centered placeholder text when there are no records. The records flow is collected as state on
 * each recomposition. It is turned into section objects and a settings object, and both are handed
 * through updated-state holders to the lazy list builder together with the nav controller.
 */
package app.compose.content

import androidx.navigation.NavHostController as J_2
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.baby.ui.SettingsUiState
import app.growth.GrowthRecordListViewModel
import app.growth.GrowthSectionUIState
import app.screens.ListBuilderContent
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import app.scope.b
import app.scope.F4_2

abstract class ListScreen {
    companion object {
        @Composable
        fun showList(navController: J_2, viewModel: GrowthRecordListViewModel) {
            // The initial value is an empty map, so the placeholder shows until the flow emits its
            // first map.
            val structure = viewModel.records.collectAsState(emptyMap())
            // A section a day (the view model groups the records by day, newest first), headed
            // with the day's date.
            val sections = structure.value.map { (day, records) ->
                GrowthSectionUIState(day, DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).format(day), ArrayList(records))
            }
            // The rows name their device once the records come from more than one device.
            val settingsState = rememberUpdatedState(
                SettingsUiState(structure.value.values.flatten().distinctBy { it.deviceName }.size > 1)
            )
            Column(
                Modifier,
                Arrangement.Top,
                Alignment.Start
            ) {
                // This tests the map, not the records. A day key mapped to an empty list still
                // counts as non-empty and shows the list.
                if (structure.value.isNotEmpty()) {
                    InsertCallable.ListHeader()

                    // weight(1f) lets the list take the height left below the header inside the
                    // column. The trailing 3 is passed to the builder unchanged.
                    LazyColumn(
                        modifier = Modifier.weight(1f),
                        content = ListBuilderContent(
                            rememberUpdatedState(sections),
                            settingsState,
                            navController,
                            3
                        )
                    )
                } else {
                    // Empty list: centered placeholder text
                    Row(
                        Modifier.fillMaxSize(),
                        Arrangement.Center,
                        Alignment.CenterVertically
                    ) {
                        // The placeholder text is looked up from string resources by its numeric
                        // id.
                        F4_2.b(
                            stringResource(2131820781)
                        )
                    }
                }

            }
        }
    }
}
