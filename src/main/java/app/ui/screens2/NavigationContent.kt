/*
 * Shows the immunization history. It collects the view model's month sections. When there are
 * none, it shows a centred no-history text. Otherwise it builds a lazy column with one sticky
 * header, followed by the rows that ListBuilderContent adds for list type 8.
 */
package app.ui.screens2

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import app.R
import app.baby.ui.SettingsUiState
import app.immunization.ImmunizationViewModel
import app.screens.ListBuilderContent

/** The immunization history (route immunization_tracker_history). */
object NavigationContent {
    /** Each month a sticky header over its immunizations; tapping one opens its editor. */
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    fun NavigationHost(navController: NavController, viewModel: ImmunizationViewModel) {
        // The flow starts from an empty list, so until it first emits, the screen shows the
        // no-history text.
        val sections = viewModel.sections.collectAsState(initial = emptyList()).value
        if (sections.isEmpty()) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { Text(stringResource(R.string.no_history)) }
            return
        }
        // The months and their rows are the first commit's sectioned immunization list (type 8).
        val list = ListBuilderContent(rememberUpdatedState(sections), rememberUpdatedState(SettingsUiState(true)), navController, 8)
        LazyColumn(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top) {
            // This header is added before list(this), so it is the first item and sits above every
            // row.
            stickyHeader { TransactionComponents.SummaryHeader() }
            list(this)
        }
    }
}
