package app.symptoms

import agenda.SymptomRecordEditUiState
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.baby.ui2.BabyRecordViewModel
import app.ui2.EditorCallbacks
import app.ui2.LazyListContentLambda

/**
 * The symptom editor's sheet: every symptom by name, the chosen ones checked; a tap adds or removes
 * one (EditorCallbacks 5).
 */
@Composable
fun SymptomSheetContent(state: State<SymptomRecordEditUiState>, viewModel: BabyRecordViewModel) {
    LazyColumn(content = LazyListContentLambda(EditorCallbacks(viewModel, 5), state.value.symptoms))
}
