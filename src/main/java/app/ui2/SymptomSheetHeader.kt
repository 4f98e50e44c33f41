/*
 * Builds the header row that sits above the symptom bottom sheet. The caller passes in three
 * things: the coroutine scope and `SheetState` that drive the sheet's hide animation, and the view
 * model that Done closes once that animation's job ends. Nothing is stored here, and each
 * recomposition reads the title string and the sheet state afresh.
 */
package app.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.R
import app.baby.ui2.BabyRecordViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The symptom sheet's top row: its title and a Done button that hides the sheet, then closes it in
 * the view model (EditorActions 0).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SymptomSheetHeader(scope: CoroutineScope, sheetState: SheetState, viewModel: BabyRecordViewModel) {
    // The row needs the full width so that `SpaceBetween` can push the title to the start edge and
    // the Done button to the end edge.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The explicit `fontWeight` overrides the weight that `bodyLarge` would give, so the title
        // is bold while keeping that style's size.
        Text(
            text = stringResource(R.string.symptoms),
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.bodyLarge,
        )
        // `invokeOnCompletion` runs once the hide job ends, even if it is cancelled or fails, so
        // the view-model close still happens when the animation is interrupted. The trailing `()`
        // invokes the `EditorActions` object right away.
        TextButton(onClick = {
            scope.launch { sheetState.hide() }.invokeOnCompletion { EditorActions(viewModel, 0)() }
        }) {
            Text(stringResource(R.string.done))
        }
    }
}
