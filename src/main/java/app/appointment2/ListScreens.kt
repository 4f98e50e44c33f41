/*
 * Shows the completed questions as a full-screen scrolling list, or a no-history message centred
 * vertically when there are none. It reads the same two view-model flows as the home screen and
 * hands them to HistoryRows.appointmentRows. Unlike the home screen, it has no card, sheet,
 * dialog, buttons or pull-to-refresh.
 */
package app.appointment2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.appointment.AppointmentQuestionViewModel
import androidx.navigation.NavController

object ListScreens {
@Composable
fun ListContent(
    navController: NavController,
    questionViewModel: AppointmentQuestionViewModel
) {
    // completedQuestions starts as an empty list, so the empty message shows until the first
    // emission arrives. questionsFlow is collected with no initial value, so it must be a
    // StateFlow.
    val appointmentList = questionViewModel.completedQuestions.collectAsState(initial = emptyList())
    val allAppointmentList = questionViewModel.questionsFlow.collectAsState()
    Column(
        Modifier
            .fillMaxSize()
            .background(color = MaterialTheme.colorScheme.background)
            .wrapContentSize(Alignment.Center),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .wrapContentSize(Alignment.Center)
        ) {
            if (appointmentList.value.isNotEmpty()) {
                // The weight gives the list all the column's remaining height. In the empty
                // branch, two equal spacers centre the message vertically instead.
                LazyColumn(modifier = Modifier.weight(1.0f)) {
                    HistoryRows.appointmentRows(
                        scope = this,
                        appointments = appointmentList.value,
                        questions = allAppointmentList.value,
                        viewModel = questionViewModel,
                        navController = navController
                    )
                }
            } else {
                Spacer(modifier = Modifier.weight(1.0f))
                Text(
                    text = stringResource(R.string.no_note_history),
                    modifier = Modifier.align(Alignment.CenterHorizontally)
                )
                Spacer(modifier = Modifier.weight(1.0f))
            }
        }
    }
}
}
