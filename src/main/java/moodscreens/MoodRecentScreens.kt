package moodscreens

import app.db.DbQueryUtil
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import app.R
import app.baby.feeding.ItemInfo
import app.baby.feeding.MoodRecord
import app.intent.LastMoodRecordState
import app.intent.MoodRecentViewModel
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import app.ui.detail.DispatchLambda

/** The mood tracker: the last mood, the moods of the last three days, a gated add, the history and the summary. */
object MoodRecentScreens {

    @Composable
    fun MoodRecentContent(navController: NavController, viewModel: MoodRecentViewModel) {
        val last = viewModel.todayRecords.collectAsState(LastMoodRecordState()).value
        val recent = viewModel.recentRecords.collectAsState(emptyList()).value
        // Adding is behind the paywall: a denied add shows the purchase prompt instead.
        if (viewModel.dialogFlow.collectAsState().value.isVisible) {
            DbQueryUtil.MessageDialog(onDismiss = { viewModel.hideDialog() })
        }
        Column(Modifier.fillMaxSize().padding(16.dp)) {
            // The last mood (ForecastMapper's mode 22): its name and when it was felt; a tap edits it.
            Text(stringResource(R.string.lastRecord), style = MaterialTheme.typography.titleMedium)
            if (last.mood != null) {
                Row(Modifier.fillMaxWidth().clickable { navController.navigate("mood_tracker_edit_record?guid=${last.guid}") }.padding(vertical = 8.dp)) {
                    Text(last.mood.name ?: "", Modifier.weight(1f))
                    Text(last.dateText, Modifier.weight(2f))
                }
            }
            Row {
                Button(onClick = DispatchLambda(12, viewModel, navController)) { Text(stringResource(R.string.text_add)) }
                TextButton(onClick = { navController.navigate("mood_tracker_history") }) { Text(stringResource(R.string.history)) }
                TextButton(onClick = { navController.navigate("mood_tracker_summary") }) { Text(stringResource(R.string.summary)) }
            }
            Text(stringResource(R.string.recent_moods), style = MaterialTheme.typography.titleMedium)
            if (recent.isEmpty()) Text(stringResource(R.string.no_records_yet))
            LazyColumn(Modifier.weight(1f)) { items(recent) { MoodRow(it, navController) } }
        }
    }
}

/** One mood record: the mood's name from the moods list, its time and its note; a tap edits it. */
@Composable
fun MoodRow(record: MoodRecord, navController: NavController) {
    Row(
        Modifier.fillMaxWidth().clickable { navController.navigate("mood_tracker_edit_record?guid=${record.guid}") }.padding(vertical = 8.dp)
    ) {
        Text(ItemInfo.EMPTY.firstOrNull { it.id == record.moodId }?.name ?: "", Modifier.weight(1f))
        Text(record.date?.format(DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)) ?: "", Modifier.weight(1f))
        Text(record.notes ?: "", Modifier.weight(1.1f))
    }
}
