package app.navigation2

import agenda.updateItems
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import app.baby.ui2.BabyRecordViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * ScreenCallbacks' kind 14, the symptom editor's action for a stored entry: removes its records
 * (updateItems, then a sync) on the IO dispatcher and goes back at once.
 */
@Suppress("UNUSED_PARAMETER")
fun ScreenCallbacks(kind: Int, viewModel: BabyRecordViewModel, navController: NavController): () -> Unit = {
    viewModel.viewModelScope.launch(Dispatchers.IO) { updateItems(viewModel) }
    navController.navigateUp()
}
