/*
 * Draws one checklist row for an appointment question: a check box showing whether it is
 * completed, the question id as its title, an optional one-line description, and a full-width
 * divider below. The row and the check box report taps through separate callbacks, so a tap on the
 * box fires only onIconClick, while a tap elsewhere in the row fires onCardClick. Nothing is
 * stored here, because completion and texts come from the caller on each call.
 */
package app.appointment2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.appointment.AppointmentQuestionUiState
import app.theme.secondaryTextColor

object DetailCard {
@Composable
fun renderCard(
    uiState: AppointmentQuestionUiState,
    completed: Boolean,
    onIconClick: () -> Unit,
    onCardClick: () -> Unit
) {
    // Clickable comes before padding, so the padded margin around the content also responds to
    // taps.
    Row(
        modifier = Modifier
            .clickable { onCardClick() }
            .fillMaxWidth()
            .padding(start = 6.dp, top = 8.dp, end = 16.dp, bottom = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        val checkIcon = if (completed) {
            R.drawable.ic_check_box
        } else {
            R.drawable.ic_check_box_uncheck_outlined
        }
        // Check Box
        IconButton(onClick = { onIconClick() }) {
            // The 36 dp icon sits inside IconButton, whose own click handler takes the tap before
            // the row's clickable sees it.
            Icon(
                imageVector = ImageVector.vectorResource(id = checkIcon),
                contentDescription = stringResource(R.string.desc_show_date_dialog),
                modifier = Modifier
                    .size(36.dp),
                tint = MaterialTheme.colorScheme.primary
            )
        }
        // ID Question
        Column(
            verticalArrangement = Arrangement.spacedBy(2.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Title Details
            Text(uiState.questionId ?: "N/A", overflow = TextOverflow.Ellipsis, maxLines = 1)

            // Extra Details
            if (!uiState.descriptions.isNullOrEmpty()) {
                // Shown only when descriptions is neither null nor empty, which also lets it pass
                // as a non-null String; like the title it is cut to one line with an ellipsis.
                Text(
                    text = uiState.descriptions,
                    color = secondaryTextColor(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
    }

    // Divider
    Divider(modifier = Modifier.fillMaxWidth())
}
}
