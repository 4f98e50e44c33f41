/*
 * Renders one cell of a list, row or chart by a fixed caseIndex. Each branch casts the held State
 * value to the type that its composable needs and draws it, so the same class serves tips,
 * settings, charts, feeding and mood content. The kind of p0 also varies by case: a lazy-item
 * scope, a row scope or a Modifier. A wrong kind throws on the first line of the branch.
 */
package app.ui.home

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.R
import app.baby.viewmodel.TipsUIState
import app.backup.SettingsViewState
import app.baby.feeding.FoodReaction
import feeding.SolidFeedingRecordEditUIState
import app.filter.ChartUIState
import app.intent.MoodSummaryUiState
import app.pumping.PumpingStats
import app.screens3.ColorChips
import app.screens3.NumberList
import app.settings.backup.EmptyAction
import app.settings.backup.ClickableIconRow
import app.timer.ui.SummaryLayouts
import app.ui.datetime.TopBar
import app.ui.screens3.ColorLegend
import app.ui.screens3.SummaryList
import app.ui.screens3.TipsBox

internal class ItemContentLambda(
    private val fileId: State<*>,
    private val caseIndex: Int,
) {
    /* invoke: p0 is the item's scope (LazyItemScope, RowScope) or Modifier, as each case casts it. */
    @Composable
    operator fun invoke(p0: Any?) {
        // HomeListBuilder uses case 0 for every locale and case 1 only for English locales. Both
        // expect TipsUIState.
        when (caseIndex) {
            0 -> {
                val scope = p0 as LazyItemScope
                // TipsCard is ScreenComposables.TipsSection; EnglishTipsCard (case 1) is TipCard.
                ScreenComposables.TipsSection(fileId.value as TipsUIState)
            }
            1 -> {
                val scope = p0 as LazyItemScope
                ScreenComposables.TipCard(fileId.value as TipsUIState)
            }
            2 -> {
                val scope = p0 as LazyItemScope
                // The PIN value may be null. A null value is shown as "N/A", never as an empty
                // field.
                val value = (fileId.value as SettingsViewState).pin
                // The two null arguments leave those slots of the row empty, and EmptyAction.TWO
                // is given as the row's action.
                ClickableIconRow(
                    R.string.pin,
                    null,
                    value ?: "N/A",
                    null,
                    EmptyAction.TWO
                )
            }
            3 -> {
                val modifier = p0 as Modifier
                ColorLegend(fileId.value as ChartUIState)
            }
            4 -> {
                val modifier = p0 as Modifier
                SummaryLayouts.renderColorLegend(fileId.value as ChartUIState)
            }
            5 -> {
                val modifier = p0 as Modifier
                SummaryLayouts.renderColorLegendWide(fileId.value as ChartUIState)
            }
            6 -> {
                // This is the only case that runs inside a RowScope.
                val scope = p0 as RowScope
                val reaction = (fileId.value as SolidFeedingRecordEditUIState).reaction
                // NONE shows a fixed placeholder instead of a string resource. Every other
                // reaction shows the text of its labelRes.
                val label = if (reaction == FoodReaction.NONE) {
                    "\u2013\u2013"
                } else {
                    stringResource(reaction.labelRes)
                }
                Text(label)
            }
            7 -> {
                val modifier = p0 as Modifier
                // Cases 3, 4, 5, 7, 9, 10 and the fallback all take ChartUIState, so one chart
                // state can feed several layouts.
                ColorChips(fileId.value as ChartUIState)
            }
            8 -> {
                val modifier = p0 as Modifier
                NumberList(fileId.value as MoodSummaryUiState)
            }
            9 -> {
                val modifier = p0 as Modifier
                // renderChart, renderChartSummary and renderPumpingStats are ComposeScreens' ColorLegend,
                // TipsBox and SummaryList.
                ColorLegend(fileId.value as ChartUIState)
            }
            10 -> {
                val modifier = p0 as Modifier
                TipsBox(fileId.value as ChartUIState)
            }
            11 -> {
                val modifier = p0 as Modifier
                // Unlike the chart cases, this case needs PumpingStats.
                SummaryList(fileId.value as PumpingStats)
            }
            else -> {
                val modifier = p0 as Modifier
                // Indices 12 and above, and negative ones, end here.
                TopBar(fileId.value as ChartUIState)
            }
        }
    }
}
