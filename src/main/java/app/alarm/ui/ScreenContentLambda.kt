/*
 * Packs four untyped slots and a kind number into one two-argument function, and invoke casts the
 * slots back to the types that kind expects. Kinds 0 to 9 and 11 treat p1 as the composer and call
 * one screen or section each, passing a fixed value from C.v_2.a0. Kind 10 treats p1 and p2 as an
 * offset and a zoom factor and updates a scale. Any other kind draws a date picker body from a
 * pickerState. The typed constructors fix both the kind and which argument lands in which slot.
 */
package app.alarm.ui

import android.graphics.RectF
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.window.DialogProperties
import app.baby.feeding.DiaperType
import app.ui2.DragStepAction
import app.ui2.EditorSections
import app.ui2.FormFieldUpdateLambda
import app.feeding.FeedingViewModel
import feeding.LastFeedingRecordState
import app.timer.ui.LockedTotalProvider
import app.timer.ui.TimerScreens2
import app.appointment2.HomeScreens
import app.home.ItemsPanelState
import app.items.EditAction
import app.ui.detail.ClickHandler
import app.ui.detail.CompositionScreens
import app.ui.detail.NavigateRouteAction
import app.notes.TypeIcons
import app.numbers.NumberInputValue
import app.pumping.LastPumpingRecordState
import app.pumping.PumpingTimerRecordState
import app.pumping.PumpingViewModel
import app.pumping.screen.PumpingTimer
import app.scaffold.AppBarScaffold
import app.sleep.LastSleepRecordState
import app.sleep.SleepTimerRecordState
import app.sleep.SleepViewModel
import app.sleep.screen.TimeScreen
import app.state.BaseAlertDialogStub
import app.state.ItemsUiState
import app.filter.SummaryUIState
import app.timepicker.DateFieldState
import app.sleeptimer.TimeSelector
import java.time.LocalDateTime
import C.*

class ScreenContentLambda(
    private val primary: Any?,
    private val secondary: Any?,
    private val tertiary: Any?,
    private val extra: Any?,
    private val kind: Int,
) : (Any?, Any?) -> Any {

    // flags is dropped and kind is passed through unchanged, so any int can be built here,
    // including one outside 0..11, which then takes the picker branch.
    constructor(
        primary: Any?,
        secondary: Any?,
        tertiary: Any?,
        extra: Any?,
        flags: Int,
        kind: Int,
    ) : this(primary, secondary, tertiary, extra, kind)

    // Sets kind 1: state, content, onBack and onApply fill primary to extra in order; flags is
    // ignored.
    constructor(
        state: SummaryUIState,
        content: (Any?) -> Unit,
        onBack: () -> Unit,
        onApply: () -> Unit,
        flags: Int,
    ) : this(state, content, onBack, onApply, 1)

    // Sets kind 0 and keeps the argument order in the slots; flags is ignored.
    constructor(
        state: DateFieldState,
        dateDialog: (Any?) -> Unit,
        onDateChange: () -> Unit,
        datePicker: (Any?) -> Unit,
        flags: Int,
    ) : this(state, dateDialog, onDateChange, datePicker, 0)

    // Sets kind 5 but reorders the arguments: onTimeChanged goes to secondary, contentProvider to
    // tertiary and dialog to extra, which is where kind 5 reads them back.
    constructor(
        time: LocalDateTime,
        dialog: BaseAlertDialogStub,
        onTimeChanged: (Any?) -> Unit,
        contentProvider: (Any?) -> Unit,
        flags: Int,
    ) : this(time, onTimeChanged, contentProvider, dialog, 5)

    // Each cast throws ClassCastException when a slot holds a type other than the one its kind
    // reads; no branch checks first.
    override fun invoke(p1: Any?, p2: Any?): Any {
        when (kind) {
            0 -> {
                val composer = p1 as C.p_2
                // The composable kinds do not read p2. The number given to C.v_2.a0 is fixed per
                // kind, 1 here, and its result goes in as the last argument.
                val updatedChanged = C.v_2.a0(1)
                val onDateChange = tertiary as () -> Unit
                val state = primary as DateFieldState
                val dateDialog = secondary as (Any?) -> Unit
                val datePicker = extra as (Any?) -> Unit
                AppBarScaffold(state, dateDialog, onDateChange, datePicker, composer, updatedChanged)
                return Unit
            }

            1 -> {
                val composer = p1 as C.p_2
                val updatedChanged = C.v_2.a0(9)
                val onBack = tertiary as () -> Unit
                val onApply = extra as () -> Unit
                val state = primary as SummaryUIState
                val content = secondary as (Any?) -> Unit
                DateRangeScreen.showDateRange(state, content, onBack, onApply, composer, updatedChanged)
                return Unit
            }

            2 -> {
                val composer = p1 as C.p_2
                val updatedChanged = C.v_2.a0(585)
                val state = extra as ItemsPanelState
                val onDelete = tertiary as androidx.navigation.NavHostController
                val onEdit = secondary as EditAction
                val items = primary as ItemsUiState
                HomeScreens.ItemsPanel(items, onEdit, onDelete, state, composer, updatedChanged)
                return Unit
            }

            3 -> {
                val composer = p1 as C.p_2
                val updatedChanged = C.v_2.a0(9)
                val onValueUp = tertiary as DragStepAction
                val onIncreaseHighlight = extra as FormFieldUpdateLambda
                val onValueDown = secondary as DragStepAction
                val value = primary as NumberInputValue
                EditorSections.NumberInputSection(value, onValueDown, onValueUp, onIncreaseHighlight, composer, updatedChanged)
                return Unit
            }

            4 -> {
                val composer = p1 as C.p_2
                val updatedChanged = C.v_2.a0(1)
                val onTitleChanged = tertiary as NavigateRouteAction
                val onContentChanged = extra as NavigateRouteAction
                val title = primary as String
                val content = secondary as String
                TypeIcons.NoteFields(title, content, onTitleChanged, onContentChanged, composer, updatedChanged)
                return Unit
            }

            5 -> {
                val composer = p1 as C.p_2
                // The slots hold time, onTimeChanged, contentProvider and dialog, but TimeSelector
                // takes dialog second, so the call reorders them.
                val updatedChanged = C.v_2.a0(73)
                val onTimeChanged = secondary as (Any?) -> Unit
                val contentProvider = tertiary as (Any?) -> Unit
                val time = primary as LocalDateTime
                val dialog = extra as BaseAlertDialogStub
                TimeSelector(
                    time,
                    dialog,
                    onTimeChanged,
                    contentProvider,
                    composer,
                    updatedChanged,
                )
                return Unit
            }

            6 -> {
                val composer = p1 as C.p_2
                val updatedChanged = C.v_2.a0(1)
                val onEnableExclusiveMode = tertiary as ClickHandler
                CompositionScreens.Content(
                    primary as Modifier,
                    secondary as DiaperType,
                    onEnableExclusiveMode,
                    extra as (Any?) -> Unit,
                    composer,
                    updatedChanged,
                )
                return Unit
            }

            7 -> {
                val composer = p1 as C.p_2
                val updatedChanged = C.v_2.a0(585)
                val onStopTimer = extra as LockedTotalProvider
                val lastStartTime = tertiary as LocalDateTime
                val lastRecord = secondary as LastFeedingRecordState
                val viewModel = primary as FeedingViewModel
                TimerScreens2.FeedingTimer(viewModel, lastRecord, lastStartTime, onStopTimer, composer, updatedChanged)
                return Unit
            }

            8 -> {
                val composer = p1 as C.p_2
                // Kinds 8 and 9 share one shape: view model, last record, timer record and
                // modifier from primary to extra, with the same a0(3657).
                val updatedChanged = C.v_2.a0(3657)
                val modifier = extra as Modifier
                val timerRecord = tertiary as PumpingTimerRecordState
                val lastRecord = secondary as LastPumpingRecordState
                val viewModel = primary as PumpingViewModel
                PumpingTimer(viewModel, lastRecord, timerRecord, modifier, composer, updatedChanged)
                return Unit
            }

            9 -> {
                val composer = p1 as C.p_2
                val updatedChanged = C.v_2.a0(3657)
                val modifier = extra as Modifier
                val timerRecord = tertiary as SleepTimerRecordState
                val lastRecord = secondary as LastSleepRecordState
                val viewModel = primary as SleepViewModel
                TimeScreen.SleepTimer(viewModel, lastRecord, timerRecord, modifier, composer, updatedChanged)
                return Unit
            }

            10 -> {
                // p1 is read as the gesture centroid and p2 as the zoom factor; primary holds the
                // current scale in its value.
                val centroidOffset = p1 as Offset
                val zoom = (p2 as Number).toFloat()
                val currentScale = primary as C.q0_2
                val targetScale = (currentScale.value as Number).toFloat() * zoom
                // The bounds are inclusive, and a zoom that would leave them changes nothing and
                // calls no callback. Scale 2 times zoom 1.5 gives 3, which is accepted; scale 8
                // times 1.5 gives 12, which is rejected.
                if (targetScale in 0.1f..10.0f) {
                    val scrollOffset = ((secondary as r.M_2).invoke() as Number).toFloat()
                    val centroid = centroidOffset.x
                    val bitmapLeft = (tertiary as RectF).left
                    // The centroid x is moved into bitmap coordinates by adding the number
                    // returned by secondary and subtracting the rect's left edge. With x 100,
                    // offset 50 and left 20 this gives 130.
                    val centerPosition = centroid + scrollOffset - bitmapLeft
                    currentScale.value = targetScale
                    // Zoom times position minus position is how far that point moves once the new
                    // scale applies: zoom 1.5 and position 130 give 65, which is passed to extra
                    // after the scale is set.
                    val scrollDelta: Float? = zoom * centerPosition - centerPosition
                    (extra as q4.j_2).invoke(scrollDelta)
                }
                return Unit
            }

            11 -> {
                val composer = p1 as C.p_2
                val updatedChanged = C.v_2.a0(3073)
                val buttons = extra as K.d_2
                val properties = tertiary as DialogProperties
                val modifier = secondary as Modifier
                val onDismissRequest = primary as () -> Unit
                y.n_2.a(onDismissRequest, modifier, properties, buttons, composer, updatedChanged)
                return Unit
            }

            else -> {
                val composer = p1 as C.p_2
                // p2 and 3 equal to 2 means bit 1 set and bit 0 clear, as in 2 or 6; only then
                // does x() choose L() over drawing, and 3 always draws.
                if (((p2 as Number).toInt() and 3) == 2 && (composer as C.t_2).x()) {
                    (composer as C.t_2).L()
                } else {
                    val pickerState = primary as app.scope.D1_2
                    val selectedMillis = pickerState.b()
                    val displayedMonthMillis = (pickerState.d.value as A.G_2).e
                    val displayMode = pickerState.a()
                    val composerImpl = composer as C.t_2
                    val stateChanged = composerImpl.f(pickerState)
                    var rememberedSelection = composerImpl.G()
                    val empty = C.o_2.a
                    // The selection callback P0_2(pickerState, 1) is rebuilt and stored only when
                    // f reports pickerState changed or the slot holds C.o_2.a; otherwise the
                    // stored one is reused.
                    if (stateChanged || rememberedSelection === empty) {
                        rememberedSelection = app.scope.P0_2(pickerState, 1)
                        composerImpl.b0(rememberedSelection)
                    }
                    val onDateSelectionChange = rememberedSelection as (Any?) -> Unit
                    // f is asked again for the month callback, P0_2 with 2, which has its own slot
                    // under the same rule.
                    val stateChangedAgain = composerImpl.f(pickerState)
                    var rememberedMonth = composerImpl.G()
                    if (stateChangedAgain || rememberedMonth === empty) {
                        rememberedMonth = app.scope.P0_2(pickerState, 2)
                        composerImpl.b0(rememberedMonth)
                    }
                    val onDisplayedMonthChange = rememberedMonth as (Any?) -> Unit
                    val selectableDates = pickerState.c.value as app.scope.B0_2
                    val colors = extra as app.scope.A0_2
                    // C1_2.k receives the selection and displayed month from the state, both
                    // callbacks, secondary, pickerState.a, tertiary, the value of c and extra as
                    // colors, with 0 last.
                    app.scope.C1_2.k(
                        selectedMillis,
                        displayedMonthMillis,
                        displayMode,
                        onDateSelectionChange,
                        onDisplayedMonthChange,
                        secondary as A.E_2,
                        pickerState.a,
                        tertiary as app.scope.K0_2,
                        selectableDates,
                        colors,
                        composerImpl,
                        0,
                    )
                }
                return Unit
            }
        }
    }
}
