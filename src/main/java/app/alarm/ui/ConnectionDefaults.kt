package app.alarm.ui

import androidx.navigation.NavController
import app.baby.ui.ChildListViewModel
import app.baby.ui.ChildUiState
import app.baby.ui.setCurrentChildJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A child row's click on the change-child screen (kind 0): the row's child becomes the current one,
 * then the screen closes.
 */
class ConnectionDefaults(
    private val viewModel: ChildListViewModel,
    private val item: ChildUiState,
    private val coroutineScope: CoroutineScope,
    private val navController: NavController,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        coroutineScope.launch {
            withContext(Dispatchers.IO) { setCurrentChildJob(viewModel, item.guid) }
            navController.popBackStack()
        }
    }
}

/** The change-child rows read a child's first name and thumbnail under these names. */
internal val ChildUiState.name: String get() = firstName
internal val ChildUiState.photo: ByteArray? get() = thumbnail
