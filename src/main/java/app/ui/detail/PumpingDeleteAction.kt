package app.ui.detail

import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import app.baby.ui.RecordViewModel
import app.pumping.pumpingRecordInitJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * DispatchLambda's case 15 as the pumping editor's delete button calls it (DispatchLambda.kt is not
 * built yet): the record is stored as removed and synced in the background, and the editor closes.
 */
@Suppress("UNUSED_PARAMETER")
fun DispatchLambda(caseIndex: Int, receiver: RecordViewModel, payload: NavController?): () -> Unit = {
    receiver.viewModelScope.launch(Dispatchers.IO) { pumpingRecordInitJob(receiver) }
    payload?.navigateUp()
}
