/*
 * Compose screen and sections for editing a timed entry backed by AppointmentEditViewModel.
 * timerScreen registers the top-bar save action and collects the view model's state flow. While
 * pickerVisible is set, it shows a duration picker on top of a LazyColumn whose items come from
 * ListItemsLambda. Each section draws a bold title and then its fields. User actions go back to
 * the view model through ChartView, AgeGroup or DispatchLambda objects, which are built around the
 * view model or callback with a numeric code that tells the actions apart.
 */
package app.screens3

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.R
import app.alarm.ui.DateField
import app.alarm.ui.NotesField
import app.alarm.ui.TimeField
import app.appointment.AppointmentEditViewModel
import app.baby.feeding.ItemInfo
import app.duration.formatDuration
import app.durationpicker.DurationPickerDialog
import app.intent.ScreenState
import androidx.navigation.NavController
import androidx.compose.material3.Button as AppButton
import app.scope.AppText
import app.scope.ColorsLocal
import androidx.compose.material3.Divider
import app.scope.TypographyLocal
import app.scope.VectorImage
import app.util.TotalsKind
import app.theme.secondaryTextColor
import app.timepicker.DateFieldState
import app.topbar.TopBarAction
import app.ui.ListItemsLambda
import app.ui.detail.DispatchLambda
import java.util.concurrent.TimeUnit

@Composable
fun timerScreen(viewModel: AppointmentEditViewModel, navController: NavController) {
    // This registers the top-bar action under the id "top-bar-save", using code 0.
    TopBarAction("top-bar-save", ChartView(viewModel, 0))

    // The State holder is kept apart from the delegated value because ListItemsLambda receives the
    // holder itself, so the list can read the state as it changes.
    val uiStateHolder = viewModel.uiStateFlow.collectAsState()
    val uiState by uiStateHolder
    if (uiState.pickerVisible) {
        // The stored seconds are split into whole hours and leftover minutes. For example, 5400
        // seconds gives 1 hour, then 90 minutes minus 60 leaves 30. Leftover seconds are dropped,
        // so 59 seconds becomes 0:00 and takes the 15-minute default.
        val total = TimeUnit.SECONDS.toHours(uiState.durationSeconds.toLong()).toInt()
        val hours = total
        val totalMinutes =
            TimeUnit.SECONDS.toMinutes(uiState.durationSeconds.toLong()).toInt() - hours * 60
        // An unset duration opens the picker at 15 minutes
        val minutes = if (total == 0 && totalMinutes == 0) 15 else totalMinutes
        // The dismiss, confirm and clear callbacks use separate codes: ChartView 1, AgeGroup 1 and
        // ChartView 2.
        DurationPickerDialog(
            durationState = DateFieldState(hours = hours, minutes = minutes),
            onDismiss = ChartView(viewModel, 1),
            onConfirm = AgeGroup(viewModel, 1),
            onClear = ChartView(viewModel, 2)
        )
    }

    // Each list item is produced by ListItemsLambda, which receives the view model, the live state
    // holder, the nav controller and the code 22.
    LazyColumn(
        modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        content = ListItemsLambda(viewModel, uiStateHolder, navController, 22)
    )
}

/**
 * This shows a titled row holding a single button that displays the formatted duration. Tapping
 * the button sends AgeGroup code 0, which is a different code from the picker's confirm callback.
 */
@Composable
fun totalsSection(state: ScreenState, viewModel: AppointmentEditViewModel) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start
    ) {
        AppText(
            text = stringResource(R.string.totalsHeader),
            style = TypographyLocal.current.titleStyle,
            fontWeight = FontWeight.Bold
        )
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            // The formatter is called with TotalsKind.TOTALS, and its result is turned into text
            // with toString.
            val totals = formatDuration(state.durationSeconds, TotalsKind.TOTALS)
            // weight(1f) stretches the button across the whole row, since it is the row's only
            // child.
            AppButton(
                onClick = AgeGroup(viewModel, 0),
                modifier = Modifier.weight(1f)
            ) {
                AppText(
                    text = totals.toString(),
                    style = TypographyLocal.current.detailStyle
                )
            }
        }
    }
}

/**
 * This lists every option in ItemInfo.EMPTY as a clickable row with a divider under it, and puts a
 * check mark beside the option equal to selected.
 */
@Composable
fun optionList(selected: ItemInfo, onSelect: ChartView) {
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start
    ) {
        AppText(
            text = stringResource(R.string.optionsSection),
            style = TypographyLocal.current.titleStyle,
            fontWeight = FontWeight.Bold
        )
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            ItemInfo.EMPTY.forEach { option ->
                val onClick = remember(onSelect, option) { DispatchLambda(11, onSelect, option) }
                Row(
                    modifier = Modifier
                        .clickable(onClick = onClick)
                        .fillMaxWidth()
                        .padding(vertical = 10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // weight(1f) lets the text column take all the width left over, which pushes
                    // the check mark to the end of the row.
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .padding(vertical = 4.dp),
                        verticalArrangement = Arrangement.spacedBy(6.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        AppText(
                            text = option.name,
                            style = TypographyLocal.current.bodyStyle,
                        )
                        AppText(
                            text = option.detail,
                            color = secondaryTextColor(),
                            style = TypographyLocal.current.labelStyle
                        )
                    }
                    // Options are matched with ==, so no row is marked when selected equals none
                    // of them, and every equal option gets a mark.
                    if (selected == option) {
                        Column(
                            modifier = Modifier
                                .padding(vertical = 12.dp),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            VectorImage(
                                imageVector = ImageVector.vectorResource(R.drawable.checkmark),
                                contentDescription = stringResource(R.string.selected),
                                modifier = Modifier.size(28.dp),
                                tint = ColorsLocal.current.calendar
                            )
                        }
                    }
                }
                // A divider follows each option, including the last one.
                Divider(
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }
    }
}

/**
 * This shows the details title and the notes field. Edits to the notes go to the view model
 * through ChartView code 4.
 */
@Composable
fun detailSection(state: ScreenState, viewModel: AppointmentEditViewModel) {
    Column(
        modifier = Modifier
            .wrapContentSize(Alignment.Center)
            .fillMaxWidth()
            .padding(top = 16.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.Start
    ) {
        AppText(
            text = stringResource(R.string.detailsSection),
            style = TypographyLocal.current.titleStyle,
            fontWeight = FontWeight.Bold
        )

        NotesField(state.notes, ChartView(viewModel, 4))
    }
}

/**
 * This always shows the date-and-time title. The date and time fields appear only when
 * selectedDateTime is not null.
 */
@Composable
fun dateSection(state: ScreenState, viewModel: AppointmentEditViewModel) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.Start
    ) {
        AppText(
            text = stringResource(R.string.dateTimesSection),
            style = TypographyLocal.current.titleStyle,
            fontWeight = FontWeight.Bold
        )
        state.selectedDateTime?.let { selectedDate ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // DateField receives only the date part of the value, while TimeField receives the
                // full date-time. Changes come back through codes 5 and 6.
                DateField(date = selectedDate.toLocalDate(), onDateSelected = ChartView(viewModel, 5))
                TimeField(selectedDate, ChartView(viewModel, 6))
            }
        }
    }
}
