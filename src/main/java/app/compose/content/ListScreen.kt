package app.compose.content

import androidx.navigation.NavHostController as J_2
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.growth.GrowthRecordListViewModel
import app.scope.b
import app.scope.F4_2

abstract class ListScreen {
    companion object {
        @Composable
        fun showList(navController: J_2, viewModel: GrowthRecordListViewModel) {
            // Records start as an empty list until the first emission, so the placeholder shows
            // briefly before data arrives.
            val structure = viewModel.records.collectAsState(emptyMap())
            Column(
                Modifier,
                Arrangement.Top,
                Alignment.Start
            ) {
                // The header is drawn only together with the list, never above the placeholder.
                if (structure.value.isNotEmpty()) {
                    InsertCallable.ListHeader()

                    // weight(1f) gives the list the height left under the header, so it scrolls
                    // within the column.
                    LazyColumn(
                        modifier = Modifier.weight(1f),
                        content = growthHistoryList(structure.value, navController)
                    )
                } else {
                    // Empty list: centered placeholder text
                    Row(
                        Modifier.fillMaxSize(),
                        Arrangement.Center,
                        Alignment.CenterVertically
                    ) {
                        F4_2.b(
                            stringResource(2131820781)
                        )
                    }
                }

            }
        }
    }
}
