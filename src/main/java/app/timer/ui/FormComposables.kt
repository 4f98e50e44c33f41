/*
 * Builds the Compose form for editing a solid-feeding record. A screen-level layout registers a
 * top-bar action, collects the view model's uiState flow and stacks three sections in a
 * LazyColumn: inputs with name suggestions, a reaction list, and date and time pickers. Every
 * input reads its value from the collected state and reports changes through a RecordActionHandler
 * built from the view model and an integer code. The only state these composables keep themselves
 * is a remembered focus requester.
 */
package app.timer.ui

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
import androidx.compose.runtime.getValue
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
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import androidx.compose.material3.Text
import androidx.compose.material3.Icon
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import app.alarm.ui.DateFields.DateField
import app.alarm.ui.SegmentedControl
import app.alarm.ui.TimeBlock.render as TimePicker
import androidx.navigation.NavController
import app.ui.ChartMath.payBillKitRegister as TopBarAction
import y.a
import y.j
import app.baby.feeding.FoodReaction
import feeding.SolidFeedingRecordEditUIState
import feeding.BottleFeedingViewModel

/**
 * Groups the composables for the solid-feeding edit screen; the object holds no fields, so every
 * function works only from its parameters and the view model it is given.
 */
object FormComposables {

/**
 * Draws one reaction choice as a full-width row of fixed 52dp height. Tapping anywhere in the row
 * passes this FoodReaction to handler. The check icon appears only when selected is true, and the
 * fixed height keeps the row the same size either way.
 */
@Composable
fun navigationItem(
    food: FoodReaction,
    selected: Boolean,
    handler: RecordActionHandler,
) = Row(
    modifier = Modifier
        .clickable(
            onClick = { handler(food) },
        )
        .fillMaxWidth()
        .padding(
            start = 16.dp,
            end = 16.dp,
        )
        .height(52.dp),
    horizontalArrangement = Arrangement.SpaceBetween,
    verticalAlignment = Alignment.CenterVertically,
) {
    // The label sits at the start, and SpaceBetween pushes the optional check icon to the end
    // edge.
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(id = food.labelRes),
            style = MaterialTheme.typography.j,
            modifier = Modifier.padding(
                vertical = 16.dp,
            ),
        )
    }

    if (selected) {
        Icon(
            imageVector = ImageVector.vectorResource(
                id = R.drawable.check_24px,
            ),
            contentDescription = stringResource(
                R.string.done,
            ),
            tint = MaterialTheme.colorScheme.a,
            modifier = Modifier.size(
                28.dp,
            ),
        )
    }
}

/**
 * Screen entry point: it registers the top-bar action first, then collects state and lays out the
 * sections.
 */
@Composable
fun solidFeedingRecordEditLayout(
    viewModel: BottleFeedingViewModel,
    navController: NavController? = null,
) {
    // Registers the save action for the top bar, wired to the handler built with code 5. This call
    // runs again on each recomposition of the layout.
    TopBarAction(
        action = "top-bar-save",
        onIntent = RecordActionHandler(
            viewModel,
            5,
        ),
    )

    // collectAsState subscribes to the view model's state flow. Each new state recomposes this
    // layout and passes the same snapshot to all three sections below.
    val uiState by viewModel.uiState.collectAsState()

    // Each section is a single lazy item, spaced 16dp apart, in the fixed order: form, reaction,
    // date.
    LazyColumn(
        verticalArrangement = Arrangement.spacedBy(
            16.dp,
        ),
        modifier = Modifier.padding(
            start = 16.dp,
            top = 8.dp,
            end = 16.dp,
            bottom = 8.dp,
        ),
    ) {
        item {
            EditForm(
                uiState = uiState,
                viewModel = viewModel,
            )
        }

        item {
            SummarySection(
                uiState = uiState,
                viewModel = viewModel,
            )
        }

        item {
            DateSection(
                uiState = uiState,
                viewModel = viewModel,
            )
        }
    }
}

@Composable
fun EditForm(
    uiState: SolidFeedingRecordEditUIState,
    viewModel: BottleFeedingViewModel,
) {
    // This can be null when no software keyboard controller is available, which is why both onDone
    // blocks use a safe call.
    val keyboardController = LocalSoftwareKeyboardController.current

    // remember keeps one FocusRequester across recompositions, so the same instance is attached to
    // the field and targeted by the effect below.
    val focusRequester = remember { FocusRequester() }

    // Keyed on Unit, this runs once when EditForm enters composition. The food-name field
    // therefore gets focus on first display only, not after each state change.
    LaunchedEffect(
        Unit,
    ) {
        focusRequester.requestFocus()
    }

    // The suggestion list follows the state flag: the full name list when isViewingAllFoodNames is
    // true, otherwise the frequent names.
    val foodNames = if (uiState.isViewingAllFoodNames) {
        viewModel.allFoodNames
    } else {
        viewModel.frequentFoodNames
    }

    Column(
        modifier = Modifier.padding(
            start = 16.dp,
            top = 16.dp,
            end = 16.dp,
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Shows uiState.foodName and sends every edit to the handler with code 0. The text on
        // screen changes only once the new value comes back through uiState. Done only hides the
        // keyboard.
        OutlinedTextField(
            value = uiState.foodName,
            onValueChange = RecordActionHandler(
                viewModel,
                0,
            ),
            modifier = Modifier
                .focusRequester(
                    focusRequester,
                )
                .fillMaxWidth(),
            label = {
                Text(
                    text = stringResource(
                        R.string.food_name,
                    ),
                )
            },
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.Sentences,
                imeAction = ImeAction.Done,
            ),
            keyboardActions = KeyboardActions(
                onDone = {
                    keyboardController?.hide()
                },
            ),
            singleLine = true,
        )
    }

    // notes may be null, and orEmpty shows an empty field in that case. Edits go to the handler
    // with code 4.
    OutlinedTextField(
        value = uiState.notes.orEmpty(),
        onValueChange = RecordActionHandler(
            viewModel,
            4,
        ),
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = 16.dp,
                top = 12.dp,
                end = 16.dp,
            ),
        label = {
            Text(
                text = stringResource(
                    R.string.notes,
                ),
            )
        },
        keyboardOptions = KeyboardOptions(
            imeAction = ImeAction.Done,
        ),
        keyboardActions = KeyboardActions(
            onDone = {
                keyboardController?.hide()
            },
        ),
        singleLine = true,
    )

    // The slider spans 0 to 5. Because onValueChangeFinished is null, each drag position is
    // reported as it happens to the handler with code 2.
    Slider(
        value = uiState.quantitySliderPosition,
        onValueChangeFinished = null,
        onValueChange = RecordActionHandler(
            viewModel,
            2,
        ),
        modifier = Modifier.padding(
            start = 16.dp,
            top = 4.dp,
            end = 16.dp,
        ),
        valueRange = 0f..5f,
        colors = SliderDefaults.colors(
            inactiveTrackColor = MaterialTheme.colorScheme.outlineVariant,
            activeTrackColor = MaterialTheme.colorScheme.a,
        ),
    )

    // When the current list is empty, the results header and the name rows are left out.
    if (foodNames.isNotEmpty()) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            HorizontalDivider(
                modifier = Modifier.fillMaxWidth(),
            )
            Text(
                text = stringResource(
                    R.string.results,
                ),
                style = MaterialTheme.typography.j,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.padding(
                    start = 16.dp,
                    top = 16.dp,
                    end = 16.dp,
                    bottom = 8.dp,
                ),
            )

            // Each name becomes one 52dp row. Tapping it calls updateFoodName directly with that
            // name rather than going through a RecordActionHandler. The text field then shows the
            // name once the state updates.
            foodNames.forEach { foodName ->
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier
                        .clickable(
                            onClick = { viewModel.updateFoodName(foodName) },
                        )
                        .height(
                            52.dp,
                        )
                        .fillMaxWidth()
                        .padding(
                            horizontal = 16.dp,
                        ),
                ) {
                    Text(
                        text = foodName,
                    )
                }
            }
        }
    }

    // The toggle is shown while either list has entries, even when the current list is empty, so
    // the user can still switch to the other one. Items are ordered All, then Frequent, and the
    // selection goes to the handler with code 3.
    if (viewModel.allFoodNames.isNotEmpty() || viewModel.frequentFoodNames.isNotEmpty()) {
        SegmentedControl(
            items = listOf(
                stringResource(
                    R.string.all,
                ),
                stringResource(
                    R.string.frequent,
                ),
            ),
            tint = MaterialTheme.colorScheme.a,
            modifier = Modifier.padding(
                start = 16.dp,
                top = 8.dp,
                end = 16.dp,
                bottom = 16.dp,
            ),
            onSelect = RecordActionHandler(
                viewModel,
                3,
            ),
        )
    }
}

/**
 * Adds a bold heading above the reaction list and wires the list to the handler with code 6,
 * marking uiState.reaction as the selected entry.
 */
@Composable
fun SummarySection(
    uiState: SolidFeedingRecordEditUIState,
    viewModel: BottleFeedingViewModel,
) {
    Column(
        modifier = Modifier.wrapContentSize(
            Alignment.Center,
        ).fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(
            6.dp,
        ),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(
                R.string.reaction,
            ),
            style = MaterialTheme.typography.j,
            fontWeight = FontWeight.Bold,
        )

        navigationBar(
            uiState.reaction,
            RecordActionHandler(
                viewModel,
                6,
            ),
        )
    }
}

/**
 * Emits one navigationItem per FoodReaction value, in declaration order. Because selected is a
 * non-null FoodReaction, exactly one row matches it and shows the check.
 */
@Composable
fun navigationBar(
    selected: FoodReaction,
    handler: RecordActionHandler,
) = Column(
    modifier = Modifier,
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
) {
    // The equality test is the only thing that decides which row is marked; every row shares the
    // same handler.
    FoodReaction.values().forEach { food ->
        navigationItem(
            food,
            selected == food,
            handler,
        )
    }
}

/**
 * The date heading is always shown. The pickers appear only when uiState.startDateTime is
 * non-null; when it is null, the section is just the heading.
 */
@Composable
fun DateSection(
    uiState: SolidFeedingRecordEditUIState,
    viewModel: BottleFeedingViewModel,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(
            6.dp,
        ),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(
                R.string.date,
            ),
            style = MaterialTheme.typography.j,
            fontWeight = FontWeight.Bold,
        )

        uiState.startDateTime?.let { dt ->
            Row(
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
                modifier = Modifier.fillMaxWidth(),
            ) {
                // The date field gets only the calendar date of dt and reports through code 7.
                DateField(
                    date = dt.toLocalDate(),
                    onDateSelected = RecordActionHandler(
                        viewModel,
                        7,
                    ),
                )
                // The time picker receives the full dt rather than just its time part, and reports
                // through code 8.
                TimePicker(
                    date = dt,
                    onClick = RecordActionHandler(
                        viewModel,
                        8,
                    ),
                )
            }
        }
    }
}
}
