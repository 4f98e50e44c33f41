/*
 * Renders the rows of the appointment history: question cards added to a lazy list, a section
 * header, and record rows showing date, type and notes. Each row's look comes only from the passed
 * UI state and from the pending set in questions. Taps go back out through the view model, the
 * NavController or a callback the caller supplies, and nothing here keeps state between calls.
 */
package app.appointment2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.appointment.AppointmentRecordUiState
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.navigation.NavController
import app.appointment.AppointmentQuestionUiState
import app.appointment.AppointmentQuestionViewModel
import app.appointment.JoinStateFlowLambda
import app.theme.secondaryTextColor
import java.time.format.DateTimeFormatter

object HistoryRows {
    /**
     * The questions' rows: a question just ticked (in questions) shows the other state until its
     * write is made; ticking one writes it, tapping it opens its editor.
     */
    fun appointmentRows(
        scope: LazyListScope,
        appointments: List<AppointmentQuestionUiState>,
        questions: JoinStateFlowLambda,
        viewModel: AppointmentQuestionViewModel,
        navController: NavController
    ) {
        // Each element of appointments becomes one lazy item, so an empty list adds nothing. The
        // shown state is completed XOR pending: completed true and pending shows false, completed
        // false and pending shows true, and a question that is not pending shows its own completed
        // value.
        scope.items(appointments) { question ->
            DetailCard.renderCard(
                question,
                question.completed != (question in questions.questions),
                { viewModel.addQuestion(question) },
                { navController.navigate("appointment_question_edit_record?guid=" + question.guid) }
            )
        }
    }

    /**
     * The title Text has weight 1, so it spans the row's width. The divider sits outside the Row,
     * so it is drawn below the header, not beside it.
     */
    @Composable
    fun HistoryHeader() {
        Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            Text(
                text = stringResource(2131821139),
                modifier = Modifier.weight(1.0f),
                color = secondaryTextColor(),
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleSmall
            )
        }
        HorizontalDivider(modifier = Modifier.fillMaxWidth())
    }

    /**
     * The whole row is clickable and at least 60 dp tall, so a row with only a type line still
     * offers a full-height tap target.
     */
    @Composable
    fun HistoryRow(uiState: AppointmentRecordUiState, onClick: Function0<Unit>) {
        Row(
            modifier = Modifier.clickable(onClick = { onClick() }).fillMaxWidth().defaultMinSize(minHeight = 60.dp).padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The date keeps its natural width, and the text column takes the remaining width
            // through its weight.
            AppTextDate(uiState)
            Column(
                modifier = Modifier.weight(1.1f),
                verticalArrangement = Arrangement.spacedBy(2.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // A null type shows the literal N/A, and a long name is cut to one ellipsized
                // line.
                Text(
                    text = "${uiState.type?.name ?: "N/A"}",
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                // Null or empty notes add no second line, so such rows show only the type name.
                val bodyText = uiState.notes
                // Notes line is only shown when there is something to show
                if (bodyText != null && bodyText.length > 0) {
                    val typography = MaterialTheme.typography.bodySmall
                    Text(
                        text = bodyText,
                        color = secondaryTextColor(),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = typography
                    )
                }
            }
        }
        // One divider follows each row, so consecutive rows are separated without a divider inside
        // the Row.
        HorizontalDivider(modifier = Modifier.fillMaxWidth())
    }

    /**
     * The pattern gives an abbreviated month and an unpadded day, for example "Mar 5" in an
     * English locale. It does not show the year.
     */
    @Composable
    private fun AppTextDate(uiState: AppointmentRecordUiState) {
        Text(
            text = "${DateTimeFormatter.ofPattern("MMM d").format(uiState.date)}",
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}
