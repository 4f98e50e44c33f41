/*
 * Builds one lazy-list item for editing a solid feeding record. It draws a date section, then
 * equal food and reaction columns with toggle buttons, then a selection panel while either choice
 * is open, then a summary section, and finally a bordered button for records that are not new.
 * Layout reads state from the shared MutableState holder, while taps go to the view model.
 */
package app.timer.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.ui.detail.DispatchLambda
import app.ui.home.ItemContentLambda
import app.screens.CardItemRenderer
import androidx.navigation.NavController
import androidx.compose.material3.Button as AppButton
import app.R
import app.scope.AppText
import app.scope.ColorsLocal
import app.scope.IconButton
import app.scope.TypographyLocal
import feeding.BottleFeedingViewModel
import feeding.SolidFeedingRecordEditUIState

private class LazyItemContent(
    private val viewModel: BottleFeedingViewModel,
    private val stateFlow: MutableState<SolidFeedingRecordEditUIState>,
    private val navigator: NavController,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // Reading stateFlow.value inside composition subscribes this item to the holder, so any
        // write to it recomposes the whole item.
        val uiState = stateFlow.value
        Timer.dateSection(uiState, viewModel)
        // Both columns get weight 1f, so they split the row width equally, with 16dp between them.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // 喂养食物选择
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(6.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                AppText(
                    stringResource(R.string.feeding_food),
                    fontWeight = FontWeight.Bold,
                    style = TypographyLocal.current.j,
                )
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // Passing true flips food selection and clears reaction selection. The label
                    // comes from TitleSubtitleContent, which reads the same state holder.
                    AppButton(
                        onClick = ToggleFlagAction(viewModel, true),
                        modifier = Modifier.weight(1f),
                        content = TitleSubtitleContent(stateFlow),
                    )
                }
            }

            // 反应选择
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(6.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                AppText(
                    stringResource(R.string.reaction),
                    fontWeight = FontWeight.Bold,
                    style = TypographyLocal.current.j,
                )
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // Passing false does the reverse: it flips reaction selection and clears food
                    // selection, so at most one selection flag is set after any tap.
                    AppButton(
                        onClick = ToggleFlagAction(viewModel, false),
                        modifier = Modifier.weight(1f),
                        content = ItemContentLambda(stateFlow, 6),
                    )
                }
            }
        }

        // 选择面板
        if (stateFlow.value.isSelectingFood || stateFlow.value.isSelectingResponse) {
            // This panel appears only while a selection flag is set. Because each toggle clears
            // the other flag, tapping the same button a second time clears both flags and hides
            // the panel.
            IconButton(
                Modifier.padding(bottom = 16.dp),
                CardItemRenderer(viewModel, stateFlow, 9),
            )
        }

        Timer.summarySection(stateFlow.value, viewModel)

        if (!stateFlow.value.isNew) {
            // This button appears only for a record whose isNew is false. Its click passes 9, the
            // view model and the navigator to DispatchLambda, and its content comes from
            // CurrentScreenState.buttonContent.
            AppButton(
                onClick = DispatchLambda(9, viewModel, navigator),
                modifier = Modifier.padding(top = 16.dp),
                border = BorderStroke(1.dp, ColorsLocal.current.A),
                content = CurrentScreenState.buttonContent,
            )
        }
    }
}
