package app.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.TextButton
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import app.R
import app.appointment.AppointmentEditViewModel
import app.intent.ScreenState
import app.scope.AppText
import app.screens3.LazyItemContent

/**
 * The mood editor's list (ListItemsLambda's kind 22, as timerScreen builds it): the date, the
 * moods, the duration and the notes sections, then, for a stored mood, Delete (the view model
 * marks it removed and syncs) which leaves the screen.
 */
@Suppress("UNUSED_PARAMETER")
fun ListItemsLambda(
    viewModel: AppointmentEditViewModel,
    state: State<ScreenState>,
    navController: NavController,
    kind: Int,
): LazyListScope.() -> Unit = {
    item { LazyItemContent(viewModel, state, 0)(this, currentComposer, 0) }
    item { LazyItemContent(state, viewModel)(this, currentComposer, 0) }
    item { LazyItemContent(viewModel, state, 2)(this, currentComposer, 0) }
    item { LazyItemContent(viewModel, state, 3)(this, currentComposer, 0) }
    if (!state.value.isNew) item {
        TextButton(onClick = { viewModel.delete(); navController.popBackStack() }) { AppText(stringResource(R.string.delete)) }
    }
}
