package app.alarm.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import app.R
import app.baby.ui.ChildEditUIState
import app.baby.ui.ChildEditViewModel
import app.ui.ListItemsLambda
import app.baby.ui.runChildSync
import app.ui.HttpFunctions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object ProfileScreen {
    /** The add_child and edit_child routes call the screen by its name. */
    @Composable
    operator fun invoke(viewModel: ChildEditViewModel, navController: androidx.navigation.NavHostController, snackbarHostState: Boolean = false) =
        ProfileContent(viewModel, navController, snackbarHostState)

    /**
     * Draws the profile form from viewModel.uiState. snackbarHostState defaults to false.
     */
    @Composable
    fun ProfileContent(viewModel: ChildEditViewModel, navController: androidx.navigation.NavHostController, snackbarHostState: Boolean = false) {
        val uiState = viewModel.uiState.collectAsState()
        val title = stringResource(R.string.menu_profile)
        // The top bar's save: the title, with the gender's variants picked, is the name of a child
        // left unnamed; the save runs on the view model's scope.
        HttpFunctions.OnBroadcast("top-bar-save") { ListItemsLambda(viewModel, title, uiState, 3)(null) }
        // When true, the column is kept clear of the system bars and pushed a further 60dp down.
        val modifier = Modifier.then(
            if (snackbarHostState) Modifier.systemBarsPadding().padding(top = 60.dp) else Modifier
        )

        // outer column
        Column(modifier, Arrangement.Top, Alignment.Start) {
        // inner padded column with spaced fields
        val spacing = 16
        // Example: with spacing 16, fields are inset 16dp on every side and separated by 16dp.
        val innerModifier = Modifier.padding(spacing.dp)
        Column(innerModifier, Arrangement.spacedBy(spacing.dp), Alignment.Start) {

        FormSections.nameField((uiState.value as ChildEditUIState).name, EditCallback(viewModel, 0))
        val birthDate = (uiState.value as ChildEditUIState).birthday
        // The date row appears only when a date exists.
        if (birthDate != null) {
            FormSections.dateRow(birthDate, EditCallback(viewModel, 1))
        }
        FormSections.genderRow((uiState.value as ChildEditUIState).gender, EditCallback(viewModel, 2))
        FormSections.photoRow((uiState.value as ChildEditUIState).photo, EditCallback(viewModel, 3))
        // The due date shows only when one is set.
        HeightFields.HeightSection(
            (uiState.value as ChildEditUIState).dueDate,
            (uiState.value as ChildEditUIState).dueDate != null,
            EditCallback(viewModel, 4)
        )
        // The delete button appears only for a saved profile (not isNew) whose canDelete is true.
        if (!(uiState.value as ChildEditUIState).isNew && (uiState.value as ChildEditUIState).canDelete) {
            ProfileActions.DeleteButton {
                // The removal runs on the view model's scope and is not awaited before going back.
                viewModel.viewModelScope.launch(Dispatchers.IO) { viewModel.runChildSync() }
                navController.popBackStack()
            }
        }
        }
        }
    }
}
