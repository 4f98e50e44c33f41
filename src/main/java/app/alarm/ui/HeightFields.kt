package app.alarm.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.alarm.ui.DateFields.DateField
import java.time.LocalDate

/** The child form's preterm section: a "born early" switch and, when on, the due date. */
object HeightFields {
    /**
     * The switch is on while a due date is set; turning it on sets today's date as the due date to
     * pick from, turning it off clears it (null). The due date row shows only when [showDueDate].
     */
    @Composable
    fun HeightSection(dueDate: LocalDate?, showDueDate: Boolean, onDueDateChange: (LocalDate?) -> Unit) {
        Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(stringResource(R.string.born_preterm))
                Spacer(Modifier.weight(1f))
                Switch(checked = dueDate != null, onCheckedChange = { onDueDateChange(if (it) dueDate ?: LocalDate.now() else null) })
            }
            if (showDueDate && dueDate != null) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(stringResource(R.string.due_date))
                    Spacer(Modifier.weight(1f))
                    DateField(DateFieldStyle.Button, dueDate, onDueDateChange)
                }
            }
        }
    }
}
