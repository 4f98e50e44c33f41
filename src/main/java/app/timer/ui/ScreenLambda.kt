/*
 * Lets one class stand for many composable bodies. It holds an integer kind and two untyped
 * values, and invoke casts those values to the types the chosen screen or helper expects. The
 * secondary constructors fix the kind and the order of the values for some callers. Each kind
 * therefore fixes the types that first and second must have, and a mismatch throws
 * ClassCastException when the composable runs.
 */
package app.timer.ui

import M6.h
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.navigation.NavController
import app.appointment.AppointmentEditViewModel
import app.ui.detail.NavigateRouteAction
import detail.TermsContent
import feeding.FeedingRecordUiState
import feeding.FeedingTrackerViewModel
import feeding.FeedingViewModel
import app.intent.MoodRecentViewModel
import app.intent.MoodTotalsViewModel
import app.pumping.PumpingDetailUIState
import app.pumping.PumpingRecordUIState
import app.pumping.PumpingTrackerViewModel
import app.pumping.PumpingViewModel
import pumpingscreens.AppointmentAction
import pumpingscreens.AppointmentValueAction
import pumpingscreens.DistanceScreen
import app.ui.screens3.MainScreen
import pumpingscreens.PumpingTrackerScreen
import app.ui.screens3.SummaryComposables
import app.animation2.G0_2
import app.animation2.S0_2
import app.animation2.u0_2
import app.animation2.w0_2
import screens.ItemList
import screens.MoodRecentScreen
import screens.timerScreen
import app.sleep.SleepHistoryViewModel
import app.sleep.SleepViewModel
import sleepscreens.DateListScreen
import app.ui.datetime.ListScreen
import app.style.ViewModelAction
import app.scope.F4_2
import app.scope.F_2
import app.scope.s5_2

// Renders the composable selected by [kind] with the two captured values
class ScreenLambda(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
) {
    /**
     * The changed argument is dropped; kind and values pass through unchanged.
     */
    constructor(changed: Int, kind: Int, first: Any?, second: Any?) : this(kind, first, second)

    /**
     * The navController is stored as first and the view model as second, which matches the casts
     * in kind 4.
     */
    constructor(viewModel: AppointmentEditViewModel, navController: NavController, changed: Int) :
        this(4, navController, viewModel)

    /**
     * This fixes kind 18, which hands the modifier and the content on to F_2.b.
     */
    constructor(modifier: Modifier.Companion, content: @Composable () -> Unit, changed: Int) :
        this(18, modifier, content)

    @Composable
    operator fun invoke() {
        // Any kind that is not listed, including values above 18, takes the else branch and casts
        // first to s5_2.
        when (kind) {
            0 -> RecordsScreen.RecordsContent(first as NavController, second as FeedingTrackerViewModel)
            1 -> ListRowComposables.renderTitleColumn(first as FeedingRecordUiState, second as Modifier.Companion)
            2 -> ListRowComposables.renderDetails(first as FeedingRecordUiState, second as Modifier)
            3 -> FeedingScreens.MainNavContent(first as NavController, second as FeedingViewModel)
            // The stored order is reversed in the call: second, the view model, is passed before
            // first, the controller.
            4 -> timerScreen(second as AppointmentEditViewModel, first as NavController)
            5 -> ItemList(first as NavController, second as MoodTotalsViewModel)
            6 -> MoodRecentScreen(first as NavController, second as MoodRecentViewModel)
            7 -> {
                val viewModel = second as AppointmentEditViewModel
                // first must be a State. Its value is read during composition, so this branch
                // recomposes when the state changes.
                DistanceScreen(
                    uiState = (first as State<PumpingDetailUIState>).value,
                    onStart = AppointmentAction(viewModel, 0),
                    onPause = AppointmentAction(viewModel, 1),
                    onStop = AppointmentAction(viewModel, 2),
                    onReset = AppointmentAction(viewModel, 3),
                    onConfirm = AppointmentValueAction(viewModel, 0),
                    onDismiss = AppointmentValueAction(viewModel, 1),
                )
            }
            8 -> PumpingTrackerScreen(first as NavController, second as PumpingTrackerViewModel)
            9 -> SummaryComposables.DistanceSummary(first as PumpingRecordUIState, second as Modifier.Companion)
            10 -> MainScreen(first as NavController, second as PumpingViewModel)
            11 -> (first as @Composable (G0_2) -> Unit)((second as w0_2).a)
            // Makes first the value of the local u0_2.a for everything composed inside second.
            12 -> CompositionLocalProvider(u0_2.a provides (first as h), content = second as @Composable () -> Unit)
            13 -> S0_2.a(first as TextStyle, second as @Composable () -> Unit)
            14 -> ListScreen.ScreenContent(first as NavController, second as SleepHistoryViewModel)
            15 -> DateListScreen.ScreenContent(first as NavController, second as SleepViewModel)
            16 -> TermsContent(first as NavigateRouteAction, second as ViewModelAction)
            // first is an extension lambda on RowScope, so it is called with second as its
            // receiver.
            17 -> (first as @Composable RowScope.() -> Unit).invoke(second as RowScope)
            18 -> F_2.b(first as Modifier.Companion, second as @Composable () -> Unit)
            else -> F4_2.a((first as s5_2).j, second as @Composable () -> Unit)
        }
    }
}
