/*
 * Builds the sections of a temperature record edit screen as Compose functions. SaveableList
 * observes the view model's state flow and hands it to a lazy list. DateSection, EmptyStateSection
 * and SelectionList draw labelled fields whose edits go through SaveCallable objects. Each
 * SaveCallable is created with the view model and a distinct integer: 0 for the date, 1 for the
 * time, 2 for the notes and 3 for the top-bar save. NumberInputSection shows the temperature text
 * from the UI state and forwards every keystroke to the callback it is given. The values the
 * sections display come from the state or view model passed in, not from state they hold
 * themselves.
 */
package app.ui2

import app.ui.ListItemsLambda
import agenda.TemperatureEditViewModel
import agenda.TemperatureRecordEditUIState
import app.alarm.ui.DateFields.DateField
import app.alarm.ui.HideKeyboardAction
import app.alarm.ui.TimeBlock
import app.alarm.ui.NotesField
import app.baby.records.IdNameEntry
import androidx.navigation.NavController
import app.scope.AppText
import app.scope.ColorsLocal
import androidx.compose.material3.Divider
import app.scope.TypographyLocal
import app.scope.VectorImage
import androidx.compose.material3.TextField as TextFieldBasic
import app.ui.ChartMath
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

/**
 * Groups the editor composables as members, so callers reach them as
 * EditorSections.NumberInputSection and so on.
 */
object EditorSections {
@Composable
fun NumberInputSection(
    uiState: TemperatureRecordEditUIState,
    first: SymptomInput,
    second: SymptomInput,
    onSave: SaveCallable
) {
    // Remembered so the same requester survives recomposition and stays attached to the text field
    // below.
    val focusRequester = remember { FocusRequester() }
    // Keyed on Unit, so it runs once when the section enters composition. Effects run after the
    // composition is applied, so the requester is already attached through the field's modifier
    // and focus lands on the field when the screen opens.
    LaunchedEffect(Unit) { focusRequester.requestFocus() }
    // Get a reference to the keyboard
    val keyboardController = LocalSoftwareKeyboardController.current
    Column(
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Bold heading above the field; its bottom padding adds to the column's 10 dp spacing.
        AppText(
            text = stringResource(R.string.field_number),
            modifier = Modifier.padding(bottom = 6.dp),
            fontWeight = FontWeight.Bold,
            style = TypographyLocal.current.bold
        )
        Row(
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The field is controlled: it shows uiState.temperature and only passes new text to
            // onSave, so typed text appears only once the state is updated from that callback. For
            // example, typing 7 after 36. sends 36.7, and the field keeps showing 36. until the
            // state changes. The Done key runs HideKeyboardAction built from the keyboard
            // controller.
            TextFieldBasic(
                value = uiState.temperature,
                onValueChange = { onSave(it) },
                modifier = Modifier
                    .focusRequester(focusRequester)
                    .fillMaxWidth(),
                singleLine = true,
                keyboardOptions = KeyboardOptions.Default.copy(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Done
                ),
                keyboardActions = KeyboardActions(
                    onDone = HideKeyboardAction(
                        keyboardController, 0
                    )
                )
            )
        }
    }
}

/**
 * collectAsState turns the view model's stateFlow into Compose State, so the list recomposes when
 * a new state is emitted. The State object itself, not a snapshot of its value, goes to
 * ListItemsLambda along with the nav controller and the number 13.
 */
@Composable
fun SaveableList(viewModel: TemperatureEditViewModel, navController: NavController) {
    // Runs on every composition of SaveableList, passing the key top-bar-save and a SaveCallable
    // built with selector 3 to ChartMath.payBillKitRegister.
    ChartMath.payBillKitRegister("top-bar-save", SaveCallable(viewModel, 3))
    // Observe records state
    val uiState = viewModel.stateFlow.collectAsState()
    // The temperatures list
    LazyColumn(
        // Padding around the list
        modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp),
        // Vertical spacing between items
        verticalArrangement = Arrangement.spacedBy(16.dp),
        content = ListItemsLambda(viewModel, uiState, navController, 13)
    )
}

/**
 * The heading is always shown, but the date and time pickers appear only when record.dateTime is
 * non-null; with a null dateTime only the heading is drawn.
 */
@Composable
fun DateSection(record: TemperatureRecordEditUIState, viewModel: TemperatureEditViewModel) {
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.Start
    ) {
        AppText(
            text = stringResource(R.string.field_date),
            fontWeight = FontWeight.Bold,
            style = TypographyLocal.current.bold
        )
        record.dateTime?.let {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // DateField receives only the calendar date from toLocalDate, while
                // TimeBlock.render receives the full value. Each reports changes through its own
                // SaveCallable, with selector 0 for the date and 1 for the time.
                DateField(
                    date = it.toLocalDate(),
                    onDateSelected = SaveCallable(viewModel,0)
                )
                TimeBlock.render(
                    it,
                    SaveCallable(viewModel,1)
                )
            }
        }
    }
}

/**
 * Renders the notes heading and a NotesField bound to record.notes, with edits sent through the
 * SaveCallable with selector 2.
 */
@Composable
fun EmptyStateSection(
    record: TemperatureRecordEditUIState,
    viewModel: TemperatureEditViewModel
) {
    Column(
        modifier = Modifier
            .wrapContentSize(Alignment.Center)
            .fillMaxWidth()
            .padding(top = 16.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.Start
    ) {
        AppText(
            text = stringResource(R.string.field_notes),
            fontWeight = FontWeight.Bold,
            style = TypographyLocal.current.bold
        )
        NotesField(
            notes = record.notes,
            onValueChange = SaveCallable(viewModel,2)
        )
    }
}

/**
 * Lists every entry of IdNameEntry.temperatureRoutes as a tappable row and marks the one equal to
 * selected; when selected is null, no row is marked. A tap only calls onSelect with that entry, so
 * changing the selection is up to the caller.
 */
@Composable
fun SelectionList(selected: IdNameEntry?, onSelect: SaveCallable) {
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.Start
    ) {
        AppText(
            text = stringResource(R.string.temperature_route_select_title),
            fontWeight = FontWeight.Bold,
            style = TypographyLocal.current.bold
        )
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
                // remember, keyed on onSelect and the entry, keeps the same click lambda across
                // recompositions and rebuilds it only when either key changes.
                IdNameEntry.temperatureRoutes.forEach { temperatureRouteEntry ->
                    val onClickction = remember(onSelect, temperatureRouteEntry) {
                        { onSelect(temperatureRouteEntry) }
                    }
                    // The whole 52 dp row is the touch target, with 8 dp between the name and the
                    // check mark.
                    Row(
                        modifier = Modifier
                            .clickable(
                                onClick = onClickction
                            )
                            .fillMaxWidth()
                            .height(52.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // weight(1f) gives the name all the width left after the check mark, so
                        // the mark stays at the row's end and a long name is cut to one line with
                        // an ellipsis.
                        Column(
                            modifier = Modifier
                                .weight(1f)
                                .padding(vertical = 4.dp),
                            verticalArrangement = Arrangement.spacedBy(6.dp),
                            horizontalAlignment = Alignment.Start
                        ) {
                            AppText(
                                temperatureRouteEntry.name,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                        }
                        // Check mark on the selected entry
                        if (selected == temperatureRouteEntry) {
                            // The test above uses equals, so an entry equal to a route entry is
                            // marked even when it is a different instance.
                            Column(
                                modifier = Modifier
                                    .padding(vertical = 6.dp),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                VectorImage(
                                    imageVector = ImageVector.vectorResource(R.drawable.checkbox_tick),
                                    contentDescription = stringResource(R.string.selected),
                                    modifier = Modifier
                                        .size(28.dp),
                                    tint = ColorsLocal.current.accent
                                )
                            }
                        }
                    }
                    // A divider follows every row, the last one included.
                    Divider(
                        modifier = Modifier
                            .fillMaxWidth()
                    )
                }
            }
        }
}
}
