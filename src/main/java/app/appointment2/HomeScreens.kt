/*
 * Builds the tracker's home screen in Compose. HomeContent collects the view model's flows into
 * state and stacks three things from the top: the most recent question in a card, the completed
 * list with pull-to-refresh, and a row of navigation buttons. Tapping the card calls
 * showBottomSheet, and each row of the bottom sheet that follows dismisses it and then navigates
 * to an add route. A message dialog is shown while the view model's dialog state is visible.
 * HistoryItem draws one record's type, date, time and optional notes, and the list rows come from
 * HistoryRows.appointmentRows, which the list screen also uses.
 */
package app.appointment2

import app.db.DbQueryUtil
import app.theme.AppColors
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import app.ui.home.RefreshLauncher
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.alarm.ui.IconTextButtonRow
import app.appointment.AppointmentQuestionViewModel
import app.appointment.AppointmentRecordUiState
import app.baby.ui.ChildUiState
import androidx.navigation.NavController
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import kotlinx.coroutines.launch
import app.appointment2.HistoryRows.HistoryHeader
import androidx.compose.material3.TextButton
import app.navigation.RouteNavigationAction

/**
 * Groups the home screen composables; HomeContent is the entry point and places the others.
 */
object HomeScreens {
@OptIn(ExperimentalMaterialApi::class, ExperimentalMaterial3Api::class)
@Composable
fun HomeContent(
    navController: NavController,
    questionViewModel: AppointmentQuestionViewModel
) {
    // collectAsState without an initial value needs a StateFlow, so completedFilterFlow,
    // dialogFlow and questionsFlow give their current value at once. The three flows given an
    // initial value show an empty record, an empty child and an empty list until their first
    // emission.
    val completedFilterState = questionViewModel.completedFilterFlow.collectAsState()
    val dialogState = questionViewModel.dialogFlow.collectAsState()
    val questionState = questionViewModel.recentQuestion.collectAsState(initial = AppointmentRecordUiState())
    val childState = questionViewModel.childState.collectAsState(initial = ChildUiState())
    val appointmentList = questionViewModel.completedQuestions.collectAsState(initial = emptyList())
    val allAppointmentList = questionViewModel.questionsFlow.collectAsState()
    val coroutineScope = rememberCoroutineScope()
    // Not refreshing when the screen opens
    val refreshingState: MutableState<Boolean> =
        remember { mutableStateOf(false) }
    // The indicator follows refreshingState, which starts false. RefreshLauncher is passed where a
    // () -> Unit is expected, so it is invoked as a function on each pull, with this composition's
    // coroutine scope and the view model.
    val pullRefreshState = rememberPullRefreshState(
        refreshing = refreshingState.value,
        onRefresh = RefreshLauncher(coroutineScope, questionViewModel)
    )
    // The lists are Room flows: records a sync writes show without a reload on its "sync" result.
    if (dialogState.value.isVisible)
        // The dialog is composed on every recomposition while the state is visible. Dismissing
        // only calls hideDialog, so it stays until that state change is collected.
        DbQueryUtil.MessageDialog(onDismiss = { questionViewModel.hideDialog() })

    // The sheet has its own state and scope so its hide animation can run as a coroutine started
    // from a click handler.
    val sheetState = rememberModalBottomSheetState()
    val sheetScope = rememberCoroutineScope()
    // The sheet is composed only while completedFilterFlow reports isVisible. Here that flag is
    // driven by showBottomSheet from the card and hideBottomSheet on dismissal.
    if (completedFilterState.value.isVisible) {
        ModalBottomSheet(
            onDismissRequest = { questionViewModel.hideBottomSheet() },
            sheetState = sheetState,
            dragHandle = { BottomSheetDefaults.DragHandle() }
        ) {
            AddOptionsSheet(
                navController = navController,
                onDismiss = {
                    sheetScope.launch { sheetState.hide() }.invokeOnCompletion {
                        // hideBottomSheet runs only after the slide-out coroutine completes, so
                        // the sheet leaves composition once it is off screen and not
                        // mid-animation. The navigation in AddOptionsSheet does not wait for this.
                        questionViewModel.hideBottomSheet()
                    }
                }
            )
        }
    }

    // The outer column fills the screen with the theme background, and the inner one stacks the
    // card, the list or empty message, and the buttons from the top.
    Column(
        Modifier
            .fillMaxSize()
            .background(color = MaterialTheme.colorScheme.background)
            .wrapContentSize(Alignment.Center)
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .wrapContentSize(Alignment.Center),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            ItemsPanel(
                child = childState.value,
                appointment = questionState.value,
                navController = navController,
                onRecord = { questionViewModel.showBottomSheet() }
            )
            // With records, HistoryHeader sits above a Box weighted to take all the height left
            // between the card and the buttons. The LazyColumn scrolls inside that Box, and
            // ActionButtons stays at the bottom.
            if (appointmentList.value.isNotEmpty()) {
                HistoryHeader()
                Box(
                    modifier = Modifier
                        .weight(1.0f)
                        .pullRefresh(pullRefreshState),
                    contentAlignment = Alignment.TopStart
                ) {
                    LazyColumn(modifier = Modifier.fillMaxSize()) {
                        // The rows are added into this LazyListScope and get both the completed
                        // list and the full questions list.
                        HistoryRows.appointmentRows(
                            scope = this,
                            appointments = appointmentList.value,
                            questions = allAppointmentList.value,
                            viewModel = questionViewModel,
                            navController = navController
                        )
                    }
                    // The indicator is drawn after the list so it sits over the rows at the top
                    // centre. The pullRefresh modifier on the Box feeds it the drag.
                    PullRefreshIndicator(
                        refreshing = refreshingState.value,
                        state = pullRefreshState,
                        modifier = Modifier.align(Alignment.TopCenter)
                    )
                }
            } else {
                // With no records, two equal weights split the spare height in half, so the
                // message sits midway and the buttons keep their place at the bottom.
                Spacer(modifier = Modifier.weight(1.0f))
                Text(
                    text = stringResource(R.string.no_note_history),
                    modifier = Modifier.align(Alignment.CenterHorizontally)
                )
                Spacer(modifier = Modifier.weight(1.0f))
            }
            // The lambdas are positional in the order onHistory, onAddQuestion, onCompleted, while
            // the row shows history, completed, add question, so reordering them here changes what
            // each button does. The third lambda builds and invokes a RouteNavigationAction on
            // each click.
            ActionButtons(
                { navController.navigate("appointment_tracker_history") },
                { navController.navigate("appointment_question_add_record") },
                { RouteNavigationAction(navController, 9)() }
            )
        }
    }
}

/**
 * Puts the record passed in, here the most recent question, into a full-width card padded on three
 * sides. The whole item is the click target for onRecord.
 */
@Composable
fun ItemsPanel(
    child: ChildUiState,
    appointment: AppointmentRecordUiState,
    navController: NavController,
    onRecord: () -> Unit
) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
        shape = MaterialTheme.shapes.large,
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant)
    ) {
        HistoryItem(appointment = appointment, onClick = onRecord)
    }
}

/**
 * Each row calls onDismiss before navigating, so the sheet starts closing while the new route
 * opens. The final spacer adds 32 dp below the last row.
 */
@Composable
fun AddOptionsSheet(
    navController: NavController,
    onDismiss: () -> Unit
) {
    Column {
        IconTextButtonRow(R.drawable.baseline_event_24, R.string.add_appointment) {
            onDismiss()
            navController.navigate("appointment_add_record")
        }
        HorizontalDivider()
        IconTextButtonRow(R.drawable.baseline_question_answer_24, R.string.add_question) {
            onDismiss()
            navController.navigate("appointment_question_add_record")
        }
        Spacer(modifier = Modifier.height(32.dp))
    }
}

/**
 * Shows a record as a bold title, its date and its time on one line each, plus an optional notes
 * row. A click anywhere in the column calls onClick.
 */
@Composable
fun HistoryItem(
    appointment: AppointmentRecordUiState,
    onClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .clickable { onClick() }
            .fillMaxSize()
            .padding(bottom = 16.dp), verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {

        // The title resource is used as a Java format string with one argument: the type's name,
        // or "N/A" when type is null.
        val text =
            String.format(
                stringResource(R.string.appointment_title_format),
                appointment.type?.name ?: "N/A"
            )

        // Both formatters use the default locale and format the same appointment.date, so that
        // value must carry both date and time fields. A value without time fields would make the
        // SHORT time formatter below throw.
        val formatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)
        val string = formatter.format(appointment.date)
        Text(text = text, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
        Text(
            text = string,
            modifier = Modifier.padding(top = 12.dp),
            fontWeight = FontWeight.Bold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.titleMedium
        )

        val tFormatter = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
        val sString = tFormatter.format(appointment.date)
        Text(
            text = sString,
            modifier = Modifier.padding(top = 4.dp),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.bodyMedium
        )

        // Any non-null notes, including an empty string, show the icon row. The null check also
        // lets appointment.notes be passed to Text as a non-null String.
        if (appointment.notes != null)
            Row(
                modifier = Modifier.padding(top = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon and the text share AppColors.noteColor(), so the row reads as one
                // colour.
                Icon(
                    imageVector = ImageVector.vectorResource(id = R.drawable.baseline_notes_24),
                    contentDescription = stringResource(R.string.notes),
                    modifier = Modifier.size(16.dp),
                    tint = AppColors.noteColor()
                )
                Text(
                    text = appointment.notes,
                    color = AppColors.noteColor(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.bodySmall
                )
            }
    }
}

/** The tracker's buttons: the appointment history, the completed questions and a new question. */
@Composable
fun ActionButtons(onHistory: () -> Unit, onAddQuestion: () -> Unit, onCompleted: () -> Unit) {
    // SpaceBetween pushes the first and last buttons to the row's edges and leaves the middle one
    // between them.
    Row(modifier = Modifier.fillMaxWidth().padding(16.dp), horizontalArrangement = Arrangement.SpaceBetween) {
        TextButton(onClick = onHistory) { Text(stringResource(R.string.open_history)) }
        TextButton(onClick = onCompleted) { Text(stringResource(R.string.completed)) }
        TextButton(onClick = onAddQuestion) { Text(stringResource(R.string.add_question)) }
    }
}
}
