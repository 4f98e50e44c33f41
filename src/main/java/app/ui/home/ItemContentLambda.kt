package app.ui.home

import C.p_2
import C.q0_2
import C.t_2
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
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
import app.settings.backup.SettingsComponents
import app.timer.ui.SummaryLayouts
import app.ui.datetime.TopBar
import app.ui.detail.ColorLegend
import app.ui.screens3.ComposeScreens
import kotlin.jvm.internal.Lambda
import app.scope.F4_2
import C.*

/**
 * A single class holds thirteen item bodies, and caseIndex picks one. Each case casts fileId.value
 * to its own state type, so pairing an index with the wrong holder throws ClassCastException. Any
 * index above 11, or a negative one, falls through to TopBar.
 */
internal class ItemContentLambda(
    private val fileId: q0_2<*>,
    private val caseIndex: Int,
) : Lambda<Unit>(3), (Any?, Any?, Any?) -> Unit {
    /* invoke */
    override fun invoke(p0: Any?, p1: Any?, p2: Any?) {
        // p1 is the composer and p2 is an Int flag word. A non-Number p2 throws.
        val composer = p1 as p_2
        val value = (p2 as Number).toInt()
        when (caseIndex) {
            0 -> {
                val scope = p0 as LazyItemScope
                // The mask keeps bits 0x01, 0x10 and 0x40. For example, 0x10 gives 16 and passes,
                // while 0x11 gives 17 and renders. x() is checked only when the mask matches.
                if ((value and 0x51) == 16 && (composer as t_2).x()) {
                    composer.L()
                } else {
                    ScreenComposables.TipsCard(fileId.value as TipsUIState, composer, 8)
                }
            }
            1 -> {
                val scope = p0 as LazyItemScope
                if ((value and 0x51) == 16 && (composer as t_2).x()) {
                    composer.L()
                } else {
                    ScreenComposables.EnglishTipsCard(fileId.value as TipsUIState, composer, 8)
                }
            }
            2 -> {
                val scope = p0 as LazyItemScope
                if ((value and 0x51) == 16 && (composer as t_2).x()) {
                    composer.L()
                } else {
                    // A null pin is shown as "N/A".
                    val value = (fileId.value as SettingsViewState).pin
                    SettingsComponents.SettingsItem(
                        R.string.pin,
                        null,
                        value ?: "N/A",
                        null,
                        EmptyAction.TWO,
                        composer,
                        24582,
                        10
                    )
                }
            }
            3 -> {
                val modifier = p0 as Modifier
                if ((value and 0x51) == 16 && (composer as t_2).x()) {
                    composer.L()
                } else {
                    ColorLegend(fileId.value as ChartUIState, composer, 8)
                }
            }
            4 -> {
                val modifier = p0 as Modifier
                if ((value and 0x51) == 16 && (composer as t_2).x()) {
                    composer.L()
                } else {
                    SummaryLayouts.renderColorLegend(fileId.value as ChartUIState, composer, 8)
                }
            }
            5 -> {
                val modifier = p0 as Modifier
                if ((value and 0x51) == 16 && (composer as t_2).x()) {
                    composer.L()
                } else {
                    SummaryLayouts.renderColorLegendWide(fileId.value as ChartUIState, composer, 8)
                }
            }
            6 -> {
                val scope = p0 as RowScope
                if ((value and 0x51) == 16 && (composer as t_2).x()) {
                    composer.L()
                } else {
                    val contentDescription = composer as t_2
                    // This R(...) is matched by the p(false) after the label is chosen. Keep both
                    // around the branch.
                    contentDescription.R(-909689238)
                    val reaction = (fileId.value as SolidFeedingRecordEditUIState).reaction
                    // NONE shows two en dashes, and stringResource is not called in that case.
                    val label = if (reaction == FoodReaction.NONE) {
                        "\u2013\u2013"
                    } else {
                        stringResource(reaction.labelRes, contentDescription, 0)
                    }
                    contentDescription.p(false)
                    F4_2.b(label, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, null, contentDescription, 0, 0, 131070)
                }
            }
            7 -> {
                val modifier = p0 as Modifier
                if ((value and 0x51) == 16 && (composer as t_2).x()) {
                    composer.L()
                } else {
                    ColorChips(fileId.value as ChartUIState, composer, 8)
                }
            }
            8 -> {
                val modifier = p0 as Modifier
                if ((value and 0x51) == 16 && (composer as t_2).x()) {
                    composer.L()
                } else {
                    NumberList(fileId.value as MoodSummaryUiState, composer, 8)
                }
            }
            9 -> {
                val modifier = p0 as Modifier
                if ((value and 0x51) == 16 && (composer as t_2).x()) {
                    composer.L()
                } else {
                    ComposeScreens.renderChart(fileId.value as ChartUIState, composer, 8)
                }
            }
            10 -> {
                val modifier = p0 as Modifier
                if ((value and 0x51) == 16 && (composer as t_2).x()) {
                    composer.L()
                } else {
                    ComposeScreens.renderChartSummary(fileId.value as ChartUIState, composer, 8)
                }
            }
            11 -> {
                val modifier = p0 as Modifier
                if ((value and 0x51) == 16 && (composer as t_2).x()) {
                    composer.L()
                } else {
                    // This is the only case here that casts to PumpingStats.
                    ComposeScreens.renderPumpingStats(fileId.value as PumpingStats, composer, 0)
                }
            }
            else -> {
                val modifier = p0 as Modifier
                if ((value and 0x51) == 16 && (composer as t_2).x()) {
                    composer.L()
                } else {
                    TopBar(fileId.value as ChartUIState, composer, 8)
                }
            }
        }
    }
}
