/*
 * Draws the health history for one period: a header with the period's first and last dates between
 * previous and next arrows, two chips that choose the grouping, and a lazy list of sections. The
 * grouping comes from the view model's imageResult flow. A chip writes a new ImageResult into
 * imageResultState, and the list then reads records (by date) or display (by type). The header's
 * range is recomputed from chartState's period and anchorDate on each recomposition.
 */
package medication

import agenda.HealthRecord
import agenda.HealthSectionUiState
import agenda.HealthTrackerViewModel2
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import app.agenda.HealthTypeSection
import app.baby.ui.SettingsUiState
import app.screens.ListBuilderContent
import com.obreno.apps.baby.R
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/**
 * The health history (`health_tracker_history`): the chosen period with buttons to the previous and
 * the next one, and its diagnoses, medications, symptoms and temperatures, by month or by type. A
 * row opens the record's editor.
 */
@Composable
fun TabContent(navController: NavController, viewModel: HealthTrackerViewModel2) {
    // Both section flows are collected whatever the grouping is, and each starts as an empty list.
    // Until the chosen flow first emits, the screen shows the no-records text.
    val grouping by viewModel.imageResult.collectAsState()
    val chart by viewModel.chartState.collectAsState()
    val byDate by viewModel.records.collectAsState(initial = emptyList())
    val byType by viewModel.display.collectAsState(initial = emptyList())
    val sections = if (grouping.isGroupingByDate) byDate else byType
    val dates = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)
    // This follows both the chart's period and anchorDate, since it is recomputed on every
    // recomposition. The second argument is always false here.
    val range = chart.period.range(viewModel.anchorDate, false)

    Column(Modifier.fillMaxSize()) {
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            IconButton(onClick = { viewModel.showPrevious() }) {
                Icon(Icons.AutoMirrored.Filled.KeyboardArrowLeft, stringResource(R.string.previous_period))
            }
            // Both ends use the medium localized date style, joined by a spaced dash that is not
            // localized.
            Text(dates.format(range.start) + " - " + dates.format(range.end))
            IconButton(onClick = { viewModel.showNext() }) {
                Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, stringResource(R.string.next_period))
            }
        }
        Row(Modifier.padding(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Each chip sets a whole new ImageResult rather than toggling the value, so tapping
            // the chip that is already selected leaves the grouping as it is.
            FilterChip(
                selected = grouping.isGroupingByDate,
                onClick = { viewModel.imageResultState.value = agenda.ImageResult(true) },
                label = { Text(stringResource(R.string.date)) },
            )
            FilterChip(
                selected = !grouping.isGroupingByDate,
                onClick = { viewModel.imageResultState.value = agenda.ImageResult(false) },
                label = { Text(stringResource(R.string.type)) },
            )
        }
        // The LazyColumn below is still composed when there are no sections, so this message sits
        // above an empty list.
        if (sections.isEmpty()) {
            Text(stringResource(R.string.no_records), Modifier.padding(16.dp))
        }
        // The first commit's history lists: by month (type 5) or by type (type 6), as the sections
        // hold them; a row names its device when a record has one.
        val settings = SettingsUiState(sections.any { section ->
            val records = if (section is HealthTypeSection) section.records else (section as HealthSectionUiState).records
            // A section that is not a HealthTypeSection is cast to HealthSectionUiState, and its
            // records are cast to HealthRecord; any other type throws ClassCastException. The flag
            // turns true as soon as one record in any section has a non-empty device name.
            records.any { (it as HealthRecord).deviceName.isNotEmpty() }
        })
        // The list kind follows the first section's type, not the chip, so with no sections it
        // falls back to 5. Wrapping in rememberUpdatedState hands the content State objects that
        // hold the latest sections and settings after each recomposition.
        LazyColumn(
            Modifier.fillMaxSize(),
            content = ListBuilderContent(
                rememberUpdatedState(sections),
                rememberUpdatedState(settings),
                navController,
                if (sections.firstOrNull() is HealthTypeSection) 6 else 5,
            ),
        )
    }
}
