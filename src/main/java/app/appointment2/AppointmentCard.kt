/*
 * Lays out a card with a fixed 220dp height. A top row holds the child's first name and a remove
 * control. Below it is either the appointment record or a centered add-question prompt, depending
 * on whether the record's guid is empty. Because invoke has a ColumnScope receiver, the card can
 * only be drawn from inside a Column's content.
 */
package app.appointment2

import androidx.navigation.NavHostController as J_2
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.R
import app.appointment.AppointmentRecordUiState
import app.baby.ui.ChildUiState
import app.core.ActionLambda
import app.scope.AppText
import app.scope.TypographyLocal
import app.scope.clickableSurface
import app.theme.AppColors

class AppointmentCard(
    private val note: AppointmentRecordUiState,
    private val detail: ChildUiState,
    private val onRemove: ActionCallback,
    private val analytics: J_2,
) {

    @Composable
    operator fun ColumnScope.invoke() {
        // With the height fixed, SpaceBetween pins the name row to the top and places the record
        // or prompt at the bottom.
        Column(
            modifier = Modifier
                .padding(16.dp)
                .height(220.dp),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Weight 1f gives the name all width the remove control leaves, and single-line
                // ellipsis stops a long name from pushing that control out of the row.
                AppText.b(
                    text = detail.firstName,
                    modifier = Modifier
                        .weight(1f),
                    style = TypographyLocal.current.h,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // onRemove reaches the surface only through ActionLambda, together with the value
                // 24, and the control is held to a 48dp height.
                clickableSurface(
                    action = ActionLambda(24, onRemove),
                    modifier = Modifier.height(48.dp),
                    content = ChildRecord.b,
                )
            }
            // An empty guid shows the add-question prompt. Any other guid shows HistoryItem, whose
            // navigation action is built from analytics, the record and the value 2.
            if (note.guid.isNotEmpty()) {
                HistoryItem(record = note, analytics = GuidNavigationAction(analytics, note, 2))
            } else {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(bottom = 16.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    AppText.b(
                        text = stringResource(R.string.appointment_support_add_question_title),
                        color = AppColors.b(),
                    )
                }
            }
        }
    }
}
