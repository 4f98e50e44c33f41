/*
 * Builds the appointment edit screen as a padded LazyColumn whose content comes from
 * ListItemsLambda, alongside sections for notes, appointment type, and date and time. Each section
 * reads an AppointmentRecordEditUiState snapshot and reports edits through a DetailCallbacks built
 * from the view model and a distinct number: 0 for notes, 3 for the date and 4 for the time.
 * Number 1 is registered under the "top-bar-save" key. showTopBarAndList is the one entry here
 * that collects the view model's state itself.
 */
package app.appointment2

import app.ui.ListItemsLambda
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
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import app.alarm.ui.DateFields
import app.alarm.ui.NotesField
import app.alarm.ui.TimeBlock
import app.appointment.AppointmentEditViewModel
import app.appointment.AppointmentRecordEditUiState
import app.baby.records.IdNameRecord
import androidx.compose.runtime.collectAsState
import app.appointment.uiStateFlow
import app.ui.ChartMath
import app.scope.AppText
import app.scope.ColorsLocal
import androidx.compose.material3.Divider
import app.scope.TypographyLocal
import app.scope.VectorImage

object SummaryScreens {
@Composable
fun showTopBarAndList(
    viewModel: AppointmentEditViewModel,
    navController: NavController,
) {
    // Registers the callback before the list is laid out. As a plain call inside a composable, it
    // runs again on every recomposition, not only the first.
    ChartMath.payBillKitRegister("top-bar-save", DetailCallbacks(viewModel, 1))

    // Collecting the flow as State makes each emitted value trigger recomposition. The State
    // holder is passed on rather than its current value.
    val baseState = viewModel.uiStateFlow.collectAsState()

    LazyColumn(
        modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        content = ListItemsLambda(viewModel, baseState, navController, 10),
    )
}

@Composable
fun showHeader(
    uiState: AppointmentRecordEditUiState,
    viewModel: AppointmentEditViewModel,
) {
    // wrapContentSize centers the content before fillMaxWidth stretches it. The 16 dp top padding
    // separates the notes block from whatever sits above it.
    Column(
        modifier = Modifier
            .wrapContentSize(Alignment.Center)
            .fillMaxWidth()
            .padding(top = 16.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.Start
    ) {

        AppText(
            text = stringResource(R.string.txt_notes),
            fontWeight = FontWeight.Bold,
            style = TypographyLocal.current.body
        )
        // Edits go to a DetailCallbacks built with 0. The shown text comes from the notes of the
        // snapshot passed in.
        NotesField(
            notes = uiState.notes,
            onValueChange = DetailCallbacks(viewModel, 0),
        )
    }
}

@Composable
fun showSelectableList(
    selected: IdNameRecord?,
    actions: DetailCallbacks,
) {

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start
    ) {

        AppText(
            text = stringResource(R.string.txt_type),
            fontWeight = FontWeight.Bold,
            style = TypographyLocal.current.body
        )

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Draws one row per entry of IdNameRecord.appointmentTypes, in that list's order. Each
            // row is 52 dp tall and is followed by a divider, including the last one.
            for (appointmentType in IdNameRecord.appointmentTypes) {
                // Tapping anywhere on the row passes that type to actions. The check mark moves
                // only when the caller passes a new selected value.
                Row(
                    modifier = Modifier
                        .clickable(
                            onClick = { actions(appointmentType) }
                        )
                        .fillMaxWidth()
                        .height(52.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    // Long names are truncated to one line with an ellipsis, leaving room for the
                    // check mark that SpaceBetween pushes to the right.
                    AppText(
                        text = appointmentType.name,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )

                    // The check shows on each type equal to selected, so a null selected marks no
                    // row.
                    if (selected == appointmentType) {

                        Column(
                            modifier = Modifier
                                .padding(
                                    top = 6.dp,
                                    bottom = 6.dp
                                ),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            VectorImage(
                                imageVector = ImageVector.vectorResource(R.drawable.effects_check),
                                contentDescription = stringResource(R.string.txt_context_menu_check),
                                modifier = Modifier.size(28.dp),
                                tint = ColorsLocal.current.primary
                            )
                        }
                    }

                }

                Divider(
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }
    }
}

@Composable
fun showDetails(
    uiState: AppointmentRecordEditUiState,
    viewModel: AppointmentEditViewModel,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.Start
    ) {

        AppText(
            text = stringResource(R.string.txt_timeAt),
            fontWeight = FontWeight.Bold,
            style = TypographyLocal.current.body
        )

        // Without a dateTime, only the label is drawn; the date and time controls appear once
        // uiState.dateTime is set.
        if (uiState.dateTime != null) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {

                // The date field gets the date part of dateTime and reports picks through a
                // DetailCallbacks built with 3. The time block gets the full value and reports
                // through one built with 4.
                DateFields.DateField(
                    date = uiState.dateTime.toLocalDate(),
                    onDateSelected = DetailCallbacks(viewModel, 3),
                )

                TimeBlock.render(
                    date = uiState.dateTime,
                    onClick = DetailCallbacks(viewModel, 4),
                )
            }
        }
    }
}
}
