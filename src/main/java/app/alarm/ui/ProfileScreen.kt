@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.alarm.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.profile.ProfileUiState
import app.core.StateHolder
import app.ui.topbar.TopBar
import C.*

object ProfileScreen {
    /**
     * Draws the profile form from viewModel.uiState. Bit 4 of defaults marks snackbarHostState as
     * not supplied.
     */
    fun ProfileContent(viewModel: StateHolder, navController: androidx.navigation.NavHostController, snackbarHostState: Boolean, composer: C.p_2, changed: Int, defaults: Int) {
        val composerImpl = composer as C.t_2
        composerImpl.T(-739504509)
        var snackbarHostState = snackbarHostState
        // When not supplied, snackbarHostState falls back to false, so no extra top padding is
        // applied.
        if ((defaults and 4) != 0) {
            snackbarHostState = false
        }
        val uiState = C.v_2.x(viewModel.uiState, composerImpl, 8)
        val title = stringResource(R.string.menu_profile, composerImpl, 6)
        TopBar.TopBarSave("top-bar-save", A.c_2(viewModel, title, uiState, 3), composerImpl, 6)
        // When true, the column is kept clear of the system bars and pushed a further 60dp down.
        val modifier = Modifier.then(
            if (snackbarHostState) Modifier.systemBarsPadding().padding(top = 60.dp) else Modifier
        )

        // outer column
        val policy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, composerImpl, 0)
        val keyHash = composerImpl.P
        val localMap = composerImpl.m()
        val materialized = composerImpl.materializeModifier(modifier)
        val constructor = ComposeUiNode.Constructor
        composerImpl.V()
        if (composerImpl.O) {
            composerImpl.l(constructor)
        } else {
            composerImpl.e0()
        }
        val setKeyHash = C.d_2.e(ComposeUiNode, composerImpl, policy, composerImpl, localMap)
        if (composerImpl.O || composerImpl.G() != keyHash) {
            C.d_2.p(keyHash, composerImpl, keyHash, setKeyHash)
        }
        C.v_2.W(composerImpl, ComposeUiNode.SetModifier, materialized)

        // inner padded column with spaced fields
        val spacing = 16
        // Example: with spacing 16, fields are inset 16dp on every side and separated by 16dp.
        val innerModifier = Modifier.padding(spacing.dp)
        val innerPolicy = columnMeasurePolicy(Arrangement.spacedBy(spacing.dp), Alignment.Start, composerImpl, 6)
        val innerKeyHash = composerImpl.P
        val innerLocalMap = composerImpl.m()
        val innerMaterialized = composerImpl.materializeModifier(innerModifier)
        val innerConstructor = ComposeUiNode.Constructor
        composerImpl.V()
        if (composerImpl.O) {
            composerImpl.l(innerConstructor)
        } else {
            composerImpl.e0()
        }
        val innerSetKeyHash = C.d_2.e(ComposeUiNode, composerImpl, innerPolicy, composerImpl, innerLocalMap)
        if (composerImpl.O || composerImpl.G() != innerKeyHash) {
            C.d_2.p(innerKeyHash, composerImpl, innerKeyHash, innerSetKeyHash)
        }
        C.v_2.W(composerImpl, ComposeUiNode.SetModifier, innerMaterialized)

        ProfileFields.NameField((uiState.value as ProfileUiState).name, ProfileFieldLambda(viewModel, 0), composerImpl, 0)
        val birthDate = (uiState.value as ProfileUiState).birthDate
        // The R(1727854153) group opens and closes whether birthDate is null or not.
        // BirthDateField appears only when a date exists.
        composerImpl.R(1727854153)
        if (birthDate != null) {
            ProfileFields.BirthDateField(birthDate, ProfileFieldLambda(viewModel, 1), composerImpl, 8)
        }
        composerImpl.p(false)
        ProfileFields.GenderField((uiState.value as ProfileUiState).gender, ProfileFieldLambda(viewModel, 2), composerImpl, 0)
        ProfileFields.WeightField((uiState.value as ProfileUiState).weight, ProfileFieldLambda(viewModel, 3), composerImpl, 8)
        // The second argument is true only when a height exists and pickerMode is off.
        HeightFields.HeightSection(
            (uiState.value as ProfileUiState).height,
            (uiState.value as ProfileUiState).height != null && !(uiState.value as ProfileUiState).pickerMode,
            ProfileFieldLambda(viewModel, 4), composerImpl, 8
        )
        composerImpl.R(1727871500)
        // The delete button appears only for a saved profile (not isNew) whose canDelete is true.
        if (!(uiState.value as ProfileUiState).isNew && (uiState.value as ProfileUiState).canDelete) {
            ProfileActions.DeleteButton(A.f_2(12, viewModel, navController), composerImpl, 0)
        }
        composerImpl.p(false)
        // These two p(true) calls close the inner column and then the outer column, the reverse of
        // the order they were opened.
        composerImpl.p(true)
        composerImpl.p(true)
        // When r() returns a scope, it gets a kind-0 ScreenLambda with the same arguments, which
        // calls ProfileContent again with changed plus bit 0.
        val scope = composerImpl.r()
        if (scope != null) {
            scope.d = ScreenLambda(viewModel, navController, snackbarHostState, changed, defaults, 0)
        }
    }
}
