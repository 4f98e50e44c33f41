package app.alarm.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.scope.AppText
import app.scope.ColorsLocal
import androidx.compose.material3.Divider
import app.scope.TypographyLocal
import java.time.LocalDate

/**
 * Date section.
 *
 * Always shows a divider and a header row whose switch is on while [date] is set.
 *
 * When [date] is non-null, a second row with a label and the editable date field
 * follows, and below it a hint whose text and style depend on [highlighted].
 */
@Composable
fun DateFieldSection(
    date: LocalDate?,
    highlighted: Boolean,
    onEdit: EditCallback
) {
    val typo = TypographyLocal.current
    val clr = ColorsLocal.current

    // ── Date card ───────────────────────────────────────────────────────────────
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Divider(modifier = Modifier.padding(bottom = 8.dp))

        // Header: "Date" label + switch, on while a date is set
        Row(
            modifier = Modifier
                .padding(horizontal = 0.dp, vertical = 4.dp)
                .height(50.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            AppText(
                text = stringResource(R.string.settings_display_date),
                style = typo.labelStyle
            )
            // The switch holds no state of its own. It shows only whether date is set, and a
            // toggle in either direction just calls onEdit, so it flips only when the caller
            // changes date.
            Switch(
                checked = date != null,
                onCheckedChange = { onEdit() }
            )
        }

        // When date is null, the date row and hint are not shown at all, while the divider and
        // header stay.
        if (date != null) {
            // Date row: [label] ... [date field]
            Row(
                modifier = Modifier
                    .padding(top = 8.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The label is kept to one line with an ellipsis, so long text is cut off instead
                // of wrapping and pushing the date field down.
                AppText(
                    text = stringResource(R.string.date_confirm_label),
                    modifier = Modifier.padding(end = 12.dp),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                // The weighted spacer takes all leftover width, which pushes the date field to the
                // far end even when the label is short.
                Spacer(modifier = Modifier.weight(1f))
                // Editable date field
                DateFields.DateField(DateFieldStyle.TextField, date, onEdit)
            }
            // Hint below the date row; bold and coloured when highlighted
            if (highlighted) {
                // Both hint variants use the same 12dp top padding, so switching highlighted
                // changes the text and style but not where the hint starts.
                AppText(
                    text = stringResource(R.string.date_edit_label),
                    modifier = Modifier.padding(top = 12.dp),
                    weight = FontWeight.Bold,
                    color = clr.accent
                )
            } else {
                AppText(
                    text = stringResource(R.string.date_confirm_button),
                    modifier = Modifier.padding(top = 12.dp),
                    style = typo.bodyStyle
                )
            }
        }
    }
}
