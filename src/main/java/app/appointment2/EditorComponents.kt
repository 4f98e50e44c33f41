/*
 * Builds the appointment editor screen in Compose: a padded lazy list filled by ListItemsLambda,
 * plus name and contact sections whose fields write back into AppointmentEditViewModel. Each field
 * reports edits through an EditorFieldCallback whose kind picks the target, 0 for name and 2 for
 * contact. Kind 1 is registered as the top bar save action each time the screen composes. Both
 * fields capitalize sentences and hide the soft keyboard on the Done action.
 */
package app.appointment2

import app.ui.ListItemsLambda
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import app.appointment.AppointmentEditViewModel
import app.appointment.AppointmentUiState
import androidx.navigation.NavController
import app.scope.AppText
import androidx.compose.material3.Divider
import androidx.compose.material3.TextField as TextFieldBasic
import app.scope.TypographyLocal
import app.ui.ChartMath

object EditorComponents {
    @Composable
    fun showEditorScreen(viewModel: AppointmentEditViewModel, navController: NavController) {
        // Runs before the list on every composition, so the save registration is repeated on each
        // recomposition.
        payBillKitRegister(viewModel)
        // Collected as Compose State and passed whole to the list builder below, rather than read
        // here.
        val uiMath = viewModel.uiStateFlow.collectAsState()
        LazyColumn(
            modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Builds list content from the view model, the collected state, the navigation
            // controller and the literal 9, then applies it to this LazyListScope.
            ListItemsLambda(viewModel, uiMath, navController, 9).invoke(this)
        }
    }

    /**
     * The caller owns the text, so typing only appears once onChange feeds a new value back into
     * value. The field has the ICON_LAMBDA_ALT icon and no label.
     */
    @Composable
    fun showEditorTextField(value: String, onChange: (String) -> Unit) {
        val controller = LocalSoftwareKeyboardController.current // Get keyboard controller
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            TextFieldBasic(
                value,
                onChange,
                modifier = Modifier.fillMaxWidth(),
                leadingIcon = { EditorLambda.ICON_LAMBDA_ALT() },
                keyboardOptions = KeyboardOptions.Default.copy(
                    capitalization = KeyboardCapitalization.Sentences,
                    imeAction = ImeAction.Done // Set IME action to Done
                ),
                keyboardActions = KeyboardActions(onDone = { controller?.hide() }) // Hide keyboard on done
            )
        }
    }

    /**
     * Same as showEditorTextField except for the TEXT_LAMBDA label and the ICON_LAMBDA icon.
     */
    @Composable
    fun showSecureTextField(value: String, onChange: (String) -> Unit) {
        val controller = LocalSoftwareKeyboardController.current // Get keyboard controller
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            TextFieldBasic(
                value,
                onChange,
                modifier = Modifier.fillMaxWidth(),
                label = { EditorLambda.TEXT_LAMBDA() },
                leadingIcon = { EditorLambda.ICON_LAMBDA() },
                keyboardOptions = KeyboardOptions.Default.copy(
                    capitalization = KeyboardCapitalization.Sentences,
                    imeAction = ImeAction.Done // Set IME action to Done
                ),
                keyboardActions = KeyboardActions(onDone = { controller?.hide() }) // Hide keyboard on done
            )
        }
    }

    /**
     * Divider, bold name prompt and name field, 16dp apart below 22dp of top padding; edits go
     * through callback kind 0 into the state's name.
     */
    @Composable
    fun showHeaderSection(state: AppointmentUiState, viewModel: AppointmentEditViewModel) {
        Column(
            modifier = Modifier
                .wrapContentSize(Alignment.Center)
                .fillMaxWidth()
                .padding(0.dp, 22.dp, 0.dp, 0.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Divider()
            AppText(
                stringResource(R.string.prompt_name),
                style = TypographyLocal.current.label,
                fontWeight = FontWeight.Bold
            )
            showEditorTextField(state.name, EditorFieldCallback(0, viewModel)::invoke)
        }
    }

    /**
     * Holds only the contact field, below 16dp of top padding; callback kind 2 falls into the
     * callback's else branch, which writes the contact.
     */
    @Composable
    fun showContactSection(state: AppointmentUiState, viewModel: AppointmentEditViewModel) {
        Column(
            modifier = Modifier
                .wrapContentSize(Alignment.Center)
                .fillMaxWidth()
                .padding(0.dp, 16.dp, 0.dp, 0.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.Start
        ) {
            showSecureTextField(state.contact, EditorFieldCallback(2, viewModel)::invoke)
        }
    }

    /** Registers the listener for the top bar save action. */
    @Composable
    private fun payBillKitRegister(viewModel: AppointmentEditViewModel) {
        // Kind 1 is the save branch: it requires an Intent argument and saves only while the
        // contact is non-empty.
        ChartMath.payBillKitRegister(
            "top-bar-save",
            EditorFieldCallback(1, viewModel)::invoke,
        )
    }
}
