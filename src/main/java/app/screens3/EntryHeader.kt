package app.screens3

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R

/** The column headers over the mood history: mood, time, note (the widths of MoodRow). */
@Composable
fun EntryHeader() {
    Row(Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
        Text(stringResource(R.string.csv_mood), Modifier.weight(1f), style = MaterialTheme.typography.titleSmall)
        Text(stringResource(R.string.time), Modifier.weight(1f), style = MaterialTheme.typography.titleSmall)
        Text(stringResource(R.string.notes), Modifier.weight(1.1f), style = MaterialTheme.typography.titleSmall)
    }
}
