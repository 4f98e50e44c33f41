/*
 * Draws one tappable memories row: the entry title, its date in the locale's medium style and at
 * most two lines of its text, followed by a divider.
 */
package app.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.diary.DiaryEntry
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

object PageFormScreens {
    /** A row of the child's ([firstName]) memories: the entry's title, date and the start of its text; a tap opens it. */
    @Composable
    fun diaryEntryRow(firstName: String, entry: DiaryEntry, onClick: () -> Unit) {
        Column(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(16.dp)) {
            Text(entry.title, style = MaterialTheme.typography.titleMedium)
            // ofLocalizedDate formats in the default locale, so the date's wording and order
            // change with the device language.
            Text(entry.date.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)))
            // When content is null, the line is left out and the row shows only the title and
            // date.
            entry.content?.let { Text(it, maxLines = 2) }
        }
        // The divider sits outside the clickable column, so it is not part of the tap area or its
        // padding.
        HorizontalDivider()
    }
}
