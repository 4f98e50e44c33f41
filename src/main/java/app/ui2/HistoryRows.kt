/*
 * Draws the rows of a record history list. HistoryHeaderRow gives column titles, and
 * HistoryEntryRow gives one HealthRecord as date, time and details columns. Both rows use 16dp
 * horizontal padding, 6dp spacing and column weights of 1, 1 and 2, which keeps the header labels
 * lined up over the entry cells. Each function emits its row and then a divider as two siblings,
 * so the caller must place them in a vertical container. An entry row formats the record's
 * dateTime twice, picks an icon from its type and shows its description with an optional note.
 */
package app.ui2

import agenda.HealthRecord
import agenda.RecordType
import app.theme.AppColors
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

@Composable
fun HistoryEntryRow(record: HealthRecord, showSubtitle: Boolean, onClick: () -> Unit) {
    // This is a minimum, not a fixed height, so a row with a subtitle or note grows taller than
    // 60dp.
    val itemHeight = 60.dp
    // clickable comes before padding, so the touch target covers the padded area as well as the
    // content.
    Row(
        Modifier
            .clickable(onClick = onClick)
            .fillMaxWidth()
            .defaultMinSize(minHeight = itemHeight)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        Column(
            Modifier.weight(1f),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.spacedBy(2.dp)
        ) {
            // The pattern gives an abbreviated month and the day without a leading zero, and no
            // year. dateTime() must carry month and day fields, or format throws.
            val dt = DateTimeFormatter.ofPattern("MMM d").format(record.dateTime())
            Text(dt, maxLines = 1, overflow = TextOverflow.Ellipsis)
            // With showSubtitle false the date column holds one line, which changes how tall the
            // row is.
            if (showSubtitle) {
                val agenda = record.label()
                Text(
                    agenda,
                    style = MaterialTheme.typography.bodySmall,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    color = AppColors.secondaryText(),
                )
            }
        }
        Column(
            Modifier.weight(1f),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.spacedBy(2.dp)
        ) {
            // The short localized style follows the device locale, giving for example 14:05 or
            // 2:05 PM, and needs hour and minute fields.
            val tm = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT).format(record.dateTime())
            Text(tm, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
        Row (
            Modifier.weight(2f),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            // The when is used as a value and has no else branch, so a new RecordType constant
            // will not compile until it is given an icon here.
            val iconId = when (record.type) {
                RecordType.MEDICATION -> R.drawable.ic_baseline_restaurant_24
                RecordType.SYMPTOM -> R.drawable.ic_poop
                RecordType.TEMPERATURE ->  R.drawable.ic_baseline_water_24
                RecordType.DIAGNOSIS ->  R.drawable.ic_baseline_medical_services_24
            }
            // The content description is the same generic string for every type, whichever icon is
            // shown.
            Icon(ImageVector.vectorResource(iconId), stringResource(R.string.type), modifier = Modifier.size(28.dp), tint = MaterialTheme.colorScheme.primary)
            Column(
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.spacedBy(2.dp)
            ) {
                Text(record.description(LocalContext.current), maxLines = 1, overflow = TextOverflow.Ellipsis)
                val note = record.note()
                // A null or empty note adds no line, but a note of only spaces still shows as a
                // blank line.
                if (note != null && note.isNotEmpty()) {
                    Text(
                        note,
                        maxLines = 1,
                        style = MaterialTheme.typography.bodySmall,
                        overflow = TextOverflow.Ellipsis,
                        color = AppColors.secondaryText(),
                    )
                }
            }
        }
    }
    // The divider is a sibling of the Row, not inside it, so only a vertical parent places it
    // under the row.
    HorizontalDivider(Modifier.fillMaxWidth())
}

@Composable
fun HistoryHeaderRow() {
    // The padding, spacing and weights here must stay equal to HistoryEntryRow's, or the headers
    // drift away from the columns under them.
    Row(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        Text(stringResource(R.string.date), style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f), color = AppColors.secondaryText())
        Text(stringResource(R.string.time), style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f), color = AppColors.secondaryText())
        Text(stringResource(R.string.details), style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.Bold, modifier = Modifier.weight(2f), color = AppColors.secondaryText())
    }
    HorizontalDivider(Modifier.fillMaxWidth())
}
