/*
 * Composables for the milestone age-group list. GroupListScreen collects the view model's summary,
 * list and child state, and lays out a lazy list that fills the height above an ActionRow
 * segmented control. AgeGroupCard frames one group with a border that is highlighted for the
 * current group, and StatusLabel prints a status with its count. The selected segment index is
 * read from the summary state, and selections go back through a DispatchLambda that wraps the view
 * model.
 */
package app.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.baby.records.RangeStatus
import app.baby.ui.ChildUiState
import app.baby.ui2.MilestoneGroupUiState
import app.baby.ui2.DevelopmentViewModel
import androidx.navigation.NavController
import app.screens.ListBuilderContent
import app.scope.IconButton
import app.scope.ColorsLocal
import app.scope.ColorSchemeLocal
import app.scope.TypographyLocal
import app.scope.AppText
import androidx.compose.material3.Divider
import app.scope.segmentedControl
import app.core.DispatchLambda
import app.scope.Render
import app.scope.border
import app.scope.cardShape
import app.scope.current

object GroupComposables {
    @Composable
    fun AgeGroupCard(
        uiState: MilestoneGroupUiState,
        childUIState: ChildUiState,
        onOpen: NavigateToGroupLambda
    ) {
        uiState.isCurrentGroup()
        val colors = ColorsLocal.current
        // The current group gets the accent border, and every other group gets the plain border
        // colour.
        val borderColor = if (uiState.isCurrentGroup()) colors.accent else colors.border
        val borderStroke = BorderStroke(2.dp, borderColor)
        val scheme = ColorSchemeLocal.current
        val container = scheme.cardShape
        IconButton.Container(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 16.dp,
                    top = 0.dp,
                    end = 16.dp,
                    bottom = 16.dp
                ),
            shape = container,
            border = borderStroke
        ) {
            CardContent(
                callbacks = onOpen,
                item = uiState,
                profile = childUIState
            )
        }
    }

    @Composable
    fun StatusLabel(status: RangeStatus, count: Int) {
        // The label is followed by ": " and the count; for example, a count of 2 gives the label
        // followed by ": 2".
        val uiText = stringResource(status.getLabelRes()) + ": " + count
        val fontWeight = FontWeight.Bold
        val fontSize = TypographyLocal.current.label
        val accent = status == RangeStatus.LATE
        // Only LATE with a positive count uses the status colour; LATE with zero and every other
        // status use the normal text colour.
        val shouldHighlight = if (accent && count > 0) {
            status.getColor()
        } else {
            ColorsLocal.current.text
        }
        AppText.Render(uiText, null, shouldHighlight, 0L, fontWeight, 0L, null, 0L, 0, false, 1, 0, null, fontSize)
    }

    @Composable
    fun ActionRow(kind: Int, record: DispatchLambda) {
        Divider(Modifier.fillMaxWidth())
        val rowModifier = Modifier
            .height(60.dp)
            .fillMaxWidth()
        Row(
            modifier = rowModifier,
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Bottom
        ) {
            val labels = listOf(2131821158, 2131821159)
                .map { stringResource(it) }
            val icons = listOf<Int?>(
                null,
                null,
                null,
                2131231043
            )
            val segmentModifier = Modifier.padding(16.dp, 8.dp, 16.dp, 8.dp)
            // The callback is remembered per record, so it is rebuilt only when the record passed
            // in changes.
            val onSelected = remember(record) { DispatchLambda(28, record) }
            // The kind argument is the highlighted segment index.
            segmentedControl(
                modifier = segmentModifier,
                labels = labels,
                icons = icons,
                selectedIndex = kind,
                onSelected = onSelected
            )
        }
    }

    @Composable
    fun GroupListScreen(
        navController: NavController,
        viewModel: DevelopmentViewModel
    ) {
        // Summary state is collected without an initial value, while the list and child flows fall
        // back to an empty list and a default ChildUiState until they emit.
        val persistedState = viewModel.summaryState.collectAsState()
        val uiFlow = viewModel.uiState.collectAsState(emptyList())
        val infoFlow = viewModel.childState.collectAsState(ChildUiState())
        val selectedDuration = persistedState.value.selectedIndex
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Weight 1 lets the list take all the height left after ActionRow, which keeps the row
            // pinned at the bottom.
            LazyColumn(
                modifier = Modifier.weight(1.0f),
                content = ListBuilderContent(uiFlow, infoFlow, navController, 1)
            )
            // selectedDuration is read from the summary state on each recomposition, so the
            // control follows the persisted selection.
            ActionRow(
                kind = selectedDuration,
                record = DispatchLambda(29, viewModel)
            )
        }
    }
}
