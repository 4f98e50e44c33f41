/*
 * Builds the pumping record editor screen and some of its list items. Screen registers a save
 * action in the top bar and collects the edit state and the detail state from the model. While the
 * edit state says a duration is being edited, it overlays a duration picker, and it hands both
 * collected states to the lazy list's content builder. DateSection and Summary are the date/time
 * and notes items that LazyItemContent picks by kind. User actions go back to the model through
 * VolumeActionHandler, FlagToggleAction or DispatchLambda objects, each carrying a numeric kind.
 */
package app.ui.screens3

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import app.baby.ui.CurrentScreenState
import kotlinx.coroutines.flow.StateFlow
import app.pumping.PumpingRecordEditUIState
import app.pumping.PumpingDetailUIState
import app.alarm.ui.DateField
import app.alarm.ui.NotesField
import app.alarm.ui.TimeBlock
import app.alarm.ui.invoke
import app.timepicker.DateFieldState
import app.ui.detail.DispatchLambda
import app.ui.topbar.topBarAction
import java.util.concurrent.TimeUnit
import app.scope.S_2
import app.navigation.ScreenContentLambda
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.baby.ui.RecordViewModel
import app.scope.b

/**
 * navController is optional, and here it is only forwarded to the list content builder.
 */
@Composable
fun Screen(model: CurrentScreenState,navController: NavController? = null) {

    topBarAction("top-bar-save", VolumeActionHandler(1, model))
    // Both casts assume the model's flows hold these state types; the generic part is unchecked,
    // so a mismatch shows only when a value is read. The flows are collected once here and passed
    // down as State objects, so items read the latest value and recompose when it changes.
    val currentState = (model.uiStateFlow as StateFlow<PumpingRecordEditUIState>).collectAsState()
    val stateTwo = (model.dataAccess as StateFlow<PumpingDetailUIState>).collectAsState()
    // The picker is composed only while isEditingDuration is true, and the next recomposition
    // drops it once the flag turns false; the list below is drawn in both cases.
    if (currentState.value.isEditingDuration) {
        // Split the stored seconds into hours and remaining minutes; an empty duration starts at 15 minutes
        val hours = TimeUnit.SECONDS.toHours(currentState.value.duration.toLong()).toInt()
        // Example: a duration of 5400 gives toHours 1 and toMinutes 90, so minutes is 90 - 60 =
        // 30. A duration of 30 truncates to 0 hours and 0 minutes, so the picker opens at 0:15.
        // Both conversions truncate, so leftover seconds are dropped.
        val minutes = TimeUnit.SECONDS.toMinutes(currentState.value.duration.toLong()).toInt() - hours * 60
        // The picker gets its starting hours and minutes plus three callbacks; the middle one
        // calls toggleVisibility on the model through FlagToggleAction kind 0.
        AppBarScaffold(
            DateFieldState(
                hours,
                if (hours == 0 && minutes == 0) 15 else minutes
            ),
            VolumeActionHandler(2, model),
            FlagToggleAction(0, model),
            VolumeActionHandler(3, model),
        )
    }
    // Item content comes from ScreenContentLambda kind 8. It receives both collected states rather
    // than their values, so items keep reading the current state after this function has run.
    LazyColumn(
        modifier = Modifier
            .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        content = ScreenContentLambda(8,
            navController,
        currentState,
        stateTwo,
        model)
    )
}

/**
 * Passes ChartView.buttonContent as content, a one-dp outline-colored border, a top padding, and
 * DispatchLambda kind 15 (with the model and the optional navController) as onClick to S_2.b.
 */
@Composable
fun Card(model: CurrentScreenState,navController: NavController?) {
    val buttonData = ChartView.buttonContent
    S_2.b(
        onClick =DispatchLambda(15, model,navController),
        modifier = Modifier.padding(top = 16.dp),
        border = BorderStroke(1.dp, MaterialTheme.colorScheme.outline),
        content = buttonData
    )
}

/**
 * The notes item: a bold heading over the notes field. The field shows g.notes and sends edits to
 * VolumeActionHandler kind 0.
 */
@Composable
fun Summary(g: PumpingRecordEditUIState, model: CurrentScreenState) {
    Column(
        modifier = Modifier
            .wrapContentSize(Alignment.Center)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(id = R.string.text_notes),
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.bodyLarge
        )
        NotesField(g.notes, VolumeActionHandler(0, model))
    }
}

/**
 * The date and time item. The heading always shows, but the row below appears only when
 * startDateTime is not null, so a record without a start leaves a bare heading.
 */
@Composable
fun DateSection(g: PumpingRecordEditUIState, model: CurrentScreenState) {
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.Start
    ) {

        Text(
            text = stringResource(id = R.string.text_date_time),
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.bodyLarge
        )
        g.startDateTime?.let { value ->

            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // The date field gets only the calendar date of the start, while TimeBlock
                // receives the whole value. Their changes go to VolumeActionHandler kinds 8 and 9.
                val date = value.toLocalDate()

                // Date field
                DateField(
                    date = date,
                    onDateSelected = VolumeActionHandler(8, model)
                )

                // Time display
                TimeBlock(
                    time = value,
                    dispatch=VolumeActionHandler(9, model)
                )
            }
        }
    }
}

/*
 * The pumping editor's list items as its list (ScreenContentLambda branch 8) names them: the
 * date/notes item SummaryItemContent2(model, state, kind), the total item LazyItemContent(state,
 * model) and the volumes DetailsItemContent(state, details, model), the argument lists of the
 * classes LazyItemContent, SummaryItemContent2 and DetailsItemContent.
 */

/** The date and time item (kind 0) or the notes item (any other kind): LazyItemContent. */
@Suppress("UNCHECKED_CAST")
fun SummaryItemContent2(model: RecordViewModel, state: MutableState<*>, kind: Int): LazyItemContent =
    LazyItemContent(kind, model, state as State<PumpingRecordEditUIState>)

/** The total duration item: SummaryItemContent2. */
@Suppress("UNCHECKED_CAST")
fun LazyItemContent(state: MutableState<*>, model: RecordViewModel): SummaryItemContent2 =
    SummaryItemContent2(state as State<PumpingRecordEditUIState>, model)

/** The volume details item: DetailsItemContent. */
@Suppress("UNCHECKED_CAST")
fun DetailsItemContent(state: MutableState<*>, details: MutableState<*>, model: RecordViewModel): DetailsItemContent =
    DetailsItemContent(state as State<PumpingRecordEditUIState>, details as State<PumpingDetailUIState>, model)

/** Screen under the name and argument names the edit route calls it by (ScreenContent.Screen(model, navController2 = ...)). */
object ScreenContent {
    // Forwards to the top-level Screen, passing navController2 as its navController argument.
    @Composable
    fun Screen(model: RecordViewModel, navController2: NavController?) = app.ui.screens3.Screen(model, navController2)
}
