/*
 * Draws two parts of the immunization editor inside lazy list items. RecordSectionItem shows
 * either the date and time fields or the notes field. GroupsSectionItem shows the vaccines picked
 * so far under an Add button. Both read the edit state through a State, so they redraw when it
 * changes. Each edit goes back to BabyRecordViewModel through the immunization setters or
 * toggleFlag.
 */
package app.ui.screens2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.R
import app.alarm.ui.DateField
import app.alarm.ui.NotesField
import app.alarm.ui.TimeField
import app.baby.ui2.BabyRecordViewModel
import app.immunization.ImmunizationRecordEditUiState
import app.immunization.setImmunizationDate
import app.immunization.setImmunizationDateTime
import app.immunization.setImmunizationNotes

/**
 * The immunization editor's rows as ListItemsLambda's kind 14 adds them: mode 1 the date and time,
 * mode 2 the notes.
 */
class RecordSectionItem(
    private val viewModel: BabyRecordViewModel,
    private val state: State<ImmunizationRecordEditUiState>,
    private val mode: Int,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Any mode other than 1 takes the notes branch, so mode 2 and any other value both show
        // the notes.
        if (mode == 1) {
            // With no date and time in the state, the whole block is skipped, its label included,
            // until one is set.
            val dateTime = state.value.dateTime ?: return
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                Text(stringResource(R.string.date), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.bodyLarge)
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                    // The date field gets only the date part, while the time field gets the full
                    // date-time; each reports through its own setter.
                    DateField(dateTime.toLocalDate()) { viewModel.setImmunizationDate(it) }
                    TimeField(dateTime) { viewModel.setImmunizationDateTime(it) }
                }
            }
        } else {
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                Text(stringResource(R.string.notes), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.bodyLarge)
                NotesField(state.value.notes) { viewModel.setImmunizationNotes(it) }
            }
        }
    }
}

/** The vaccines given (ListItemsLambda's kind 14): Add opens the sheet of every type, the picked ones are listed. */
class GroupsSectionItem(
    private val state: State<ImmunizationRecordEditUiState>,
    private val viewModel: BabyRecordViewModel,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Text(stringResource(R.string.vaccines), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.bodyLarge)
            // This is the same toggleFlag that ScreenContent's vaccine sheet calls on dismiss and
            // on Done.
            Button(onClick = { viewModel.toggleFlag() }) {
                Icon(Icons.Default.Add, contentDescription = null)
                Text(stringResource(R.string.add_record))
            }
            // Names are joined in the order that types holds them; two picked types A and B show
            // as "A, B". With none picked, the line is left out.
            if (state.value.types.isNotEmpty()) Text(state.value.types.joinToString(", ") { it.name })
        }
    }
}
