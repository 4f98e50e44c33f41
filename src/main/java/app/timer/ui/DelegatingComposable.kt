/*
 * Holds a kind selector and two untyped arguments, and on invoke dispatches to one of thirteen
 * composable calls, casting payload and extra to the types that branch needs. A payload or extra
 * of the wrong type for its kind is only caught at invoke, as a ClassCastException. Most branches
 * receive the stored changed flags with bit 0 set.
 */
package app.timer.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.navigation.NavController
import app.compose.ActionSlot
import app.app.ui.DateInterval
import app.screens3.EventHandler
import app.app.ui.FeedingDetailsHost
import app.baby.feeding.FoodReaction
import app.baby.feeding.ItemInfo
import app.app.ui.ModifierRenderer2
import app.ui.screens3.ScreenContent
import app.app.ui.ScreenSlot
import app.screens3.TimerScreensKt
import app.baby.ui.RecordViewModel
import app.compose.OnAddRecord
import app.filter.SummaryUIState

class DelegatingComposable : Function2<Composer, Int, Unit> {
    private val kind: Int
    private val payload: Any?
    private val changed: Int
    private val extra: Any?

    constructor(changed: Int, ignored: Int, kind: Int, payload: Any?, extra: Any?) {
        this.kind = kind
        this.payload = payload
        this.changed = changed
        this.extra = extra
    }

    constructor(changed: Int, kind: Int, payload: Any?, extra: Any?) {
        this.kind = kind
        this.payload = payload
        this.extra = extra
        this.changed = changed
    }

    /**
     * Fixes kind 2, so invoke renders the mode-selection buttons with navController as extra and
     * onAddRecord as payload.
     */
    constructor(navController: NavController, onAddRecord: OnAddRecord, changed: Int) {
        this.kind = 2
        this.extra = navController
        this.payload = onAddRecord
        this.changed = changed
    }

    override fun invoke(composer: Composer, value: Int) {
        // The value argument is not read; flags come only from the stored changed field.
        val updatedFlags = updateChangedFlags(changed or 1)
        when (kind) {
            // Kinds 0 and 7 take the flags first, then the composer, then the view model and nav
            // controller.
            0 -> TrackingScreens.itemCard(updatedFlags, composer, payload as RecordViewModel, extra as NavController)
            1 -> SummaryLayouts.renderColumn(payload as SummaryUIState, extra as DateInterval, composer, updatedFlags)
            2 -> FeedingScreens.ModeSelectionButtons(extra as NavController, payload as OnAddRecord, composer, updatedFlags)
            3 -> RecordRenderer.clickable(payload as Modifier, extra as FeedingDetailsHost, composer, updatedFlags)
            4 -> FormComposables.navigationItem(payload as FoodReaction, extra as PanelState, composer, updatedFlags)
            5 -> TimerScreensKt.optionList(payload as ItemInfo, extra as EventHandler, composer, updatedFlags)
            // Kind 6 passes extra through uncast, leaving its type to the slot.
            6 -> (payload as ScreenSlot).invoke(extra, composer, updatedFlags)
            7 -> ScreenContent.Card(updatedFlags, composer, payload as RecordViewModel, extra as NavController)
            8 -> ModifierRenderer2.render(payload as Modifier, extra as ActionSlot, composer, updatedFlags)
            // Kinds 9 and 10 pass the raw changed value together with a separately computed flag
            // word instead of updatedFlags.
            9 -> (payload as app.scope.E0_2).b(extra as Modifier, composer, changed, updateChangedFlags(433))
            10 -> app.scope.C1_2.e(payload as Modifier, changed, extra as Function1<*, *>, composer, updateChangedFlags(7))
            11 -> app.scope.C1_2.i(payload as app.scope.A0_2, extra as A.E_2, composer, updatedFlags)
            else -> app.scope.F4_2.a(payload as TextStyle, extra as Function2<Composer, Int, Unit>, composer, updatedFlags)
        }
    }
}
