/*
 * Lays out the appointment history screen: a lazy list, or an empty-state message, above a bar
 * holding a two-label segmented control. The filter flow and the two appointment flows are
 * collected as Compose state, so each emission recomposes the screen. The control's selected index
 * is derived from whether the filter is active, and a new selection goes back to the view model
 * through setFilterMode.
 */
package app.appointment2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.alarm.ui.segmentedControl
import app.appointment.AppointmentHistoryViewModel
import androidx.navigation.NavController
import app.navigation.ScreenContentLambda

object HistoryScreen {
    @Composable
    fun ActionBar(selectedIndex: Int, onSelect: (Int) -> Unit) {
        // The divider is drawn above the bar, separating it from the list or message above.
        HorizontalDivider(modifier = Modifier.fillMaxWidth())
        Row(modifier = Modifier.height(60.dp).fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Bottom) {
            segmentedControl(
                modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp),
                labels = listOf(stringResource(2131821126), stringResource(2131821127)),
                icons = listOf(
                    null,
                    null,
                    null,
                    R.drawable.waterdrop_icon
                ),
                selectedIndex = selectedIndex,
                onItemSelection = { onSelect(it) }
            )
        }
    }

    @Composable
    fun HistoryContent(navController: NavController, appointmentHistoryViewModel: AppointmentHistoryViewModel) {
        val filterState = appointmentHistoryViewModel.filterFlow.collectAsState()
        val pastAppointments = appointmentHistoryViewModel.pastAppointments.collectAsState(initial = emptyList())
        val allAppointments = appointmentHistoryViewModel.allAppointments.collectAsState(initial = emptyList())
        // Index 0 means the filter is active and 1 means it is not. For example, filterActive
        // false selects the second label.
        var selectedIndex = 0
        if (!filterState.value.filterActive) {
            selectedIndex = 1
        }
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // Only pastAppointments decides between list and message. Both flows start as empty
            // lists, so the message shows until the first non-empty emission.
            if (pastAppointments.value.isNotEmpty()) {
                // Weight 1 gives the list all remaining height, which keeps the action bar pinned
                // at the bottom.
                LazyColumn(
                    modifier = Modifier.weight(1.0f),
                    content = ScreenContentLambda(filterState, pastAppointments, navController, allAppointments)
                )
                ActionBar(selectedIndex) { appointmentHistoryViewModel.setFilterMode(it) }
                // Returning here skips the empty-state row, so the action bar is drawn exactly
                // once on either path.
                return
            }
            // Nothing to list: show the empty-state message above the action bar
            Row(modifier = Modifier.fillMaxWidth().weight(1.0f), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
                Text(text = stringResource(2131820781))
            }
            ActionBar(selectedIndex) { appointmentHistoryViewModel.setFilterMode(it) }
        }
    }
}
