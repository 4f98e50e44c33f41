package app.ui.screens2

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import app.alarm.ui.DateHeaderBar.DateHeader
import app.immunization.ImmunizationRecordUIState
import app.immunization.ImmunizationViewModel

/** The immunization history (route immunization_tracker_history). */
object NavigationContent {
    /** Each month a sticky header over its immunizations; tapping one opens its editor. */
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    fun NavigationHost(navController: NavController, viewModel: ImmunizationViewModel) {
        val sections = viewModel.sections.collectAsState(initial = emptyList()).value
        if (sections.isEmpty()) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { Text(stringResource(R.string.no_history)) }
            return
        }
        LazyColumn(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top) {
            stickyHeader { TransactionComponents.SummaryHeader() }
            for (section in sections) {
                stickyHeader { DateHeader(date = section.dateString) }
                @Suppress("UNCHECKED_CAST")
                items(section.records as List<ImmunizationRecordUIState>) { entry ->
                    TransactionComponents.TransactionRow(entry, showDeviceName = true) {
                        navController.navigate("immunization_edit_record?guid=" + entry.guid)
                    }
                }
            }
        }
    }
}
