/*
 * Compose screens for an appointment edit form. EditorScreen collects the view model's uiState.
 * While isSaving is true it also shows a modal bottom sheet, and its main content is a LazyColumn
 * filled by ListItemsLambda. Each section function draws a bold heading over one input. Inputs
 * report back through FormEventHandler objects, each built from the same view model and an
 * integer, so the integers passed here must match what that handler expects. Keyboard Done actions
 * close the soft keyboard through HideKeyboardAction.
 */
package app.ui2

import app.ui.ListItemsLambda
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.alarm.ui.DateFields
import app.alarm.ui.HideKeyboardAction
import app.alarm.ui.NotesField
import app.alarm.ui.TimeBlock
import app.appointment.AppointmentEditViewModel
import app.baby.records.IdNamePair
import androidx.navigation.NavController
import app.scope.AppText
import androidx.compose.material3.Card as IconButton
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.items
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import app.scope.VectorImage
import androidx.compose.material3.TextField as TextFieldBasic
import app.scope.TypographyLocal
import app.ui.ChartMath
import agenda.EditorUiState
import agenda.amount
import agenda.selectedItem
import agenda.title
import agenda.uiState

object EditorScreens {
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun EditorScreen(viewModel: AppointmentEditViewModel, navController: NavController) {
        // A FormEventHandler built with 3 is passed to ChartMath.payBillKitRegister under the key
        // "top-bar-save". The call sits in the composable body, so it repeats on every
        // recomposition of the screen.
        ChartMath.payBillKitRegister("top-bar-save", FormEventHandler(viewModel, 3))
        // Reading uiState.value below subscribes the screen, so each new state emitted by the view
        // model recomposes it.
        val uiState = viewModel.uiState.collectAsState()
        if (uiState.value.isSaving) {
            // The sheet state and scope are remembered inside the isSaving branch. They are
            // discarded when saving ends and created fresh the next time the sheet appears.
            val sheetState = androidx.compose.material3.rememberModalBottomSheetState()
            val scope = androidx.compose.runtime.rememberCoroutineScope()
            // The dismiss request goes to DismissHandler built with 0, and the drag handle is
            // drawn by ScreenLayoutLambda using the same scope and sheet state.
            ModalBottomSheet(DismissHandler(viewModel, 0), sheetState = sheetState, dragHandle = { ScreenLayoutLambda(scope, sheetState, viewModel)() }) {
                SheetItemsLambda(uiState, viewModel, 0)(this, androidx.compose.runtime.currentComposer, 0)
            }
        }
        LazyColumn(
            modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp),
            verticalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(16.dp),
            content = ListItemsLambda(viewModel, uiState, navController, 12)
        )
    }

    @Composable
    fun NumberInputField(uiState: EditorUiState, onAmountChange: FormEventHandler) {
        // The controller is nullable, for example when no software keyboard is available, and is
        // handed to HideKeyboardAction as is.
        val ctx = androidx.compose.ui.platform.LocalSoftwareKeyboardController.current
        Column(
            modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start
        ) {
            AppText(
                text = stringResource(2131821216),
                fontWeight = FontWeight.Bold,
                style = TypographyLocal.current.sectionTitle
            )
            val amount = uiState.amount
            val fieldModifier = Modifier.fillMaxWidth()
            // The numeric keyboard shows a Done key, which triggers the keyboardActions built on
            // the next line.
            val keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Number, imeAction = ImeAction.Done)
            // The action is keyed on the controller, so it is rebuilt only when the controller
            // instance changes.
            val keyboardActions = KeyboardActions(onDone = remember(ctx) { HideKeyboardAction(ctx, 9) })
            // Remembered on onAmountChange, so the text field keeps the same onValueChange
            // instance until a different handler is passed in. Every keystroke forwards the full
            // current text.
            val onValueChange = remember(onAmountChange) { { text: String -> onAmountChange(text) } }
            // TextFieldBasic is the material3 TextField imported under an alias; singleLine keeps
            // the amount on one line.
            TextFieldBasic(
                value = amount,
                onValueChange = onValueChange,
                modifier = fieldModifier,
                label = EditorFieldLabels.amountLabel,
                keyboardOptions = keyboardOptions,
                keyboardActions = keyboardActions,
                singleLine = true
            )
        }
    }

    @Composable
    fun DateSection(uiState: EditorUiState, viewModel: AppointmentEditViewModel) {
        androidx.compose.foundation.layout.Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(6.dp),
            horizontalAlignment = androidx.compose.ui.Alignment.Start
        ) {
            AppText(
                text = stringResource(2131822004),
                fontWeight = androidx.compose.ui.text.font.FontWeight.Bold,
                style = TypographyLocal.current.sectionTitle
            )
            // Until the state holds a dateTime, the section shows only its heading and no pickers.
            if (uiState.dateTime != null) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    val dateTime = uiState.dateTime
                    // The date field gets only the date part, with handler 0. The time block gets
                    // the full dateTime, with handler 1.
                    val date = dateTime.toLocalDate()
                    app.alarm.ui.DateFields.DateField(null, date, FormEventHandler(viewModel, 0))
                    app.alarm.ui.TimeBlock.render(dateTime, FormEventHandler(viewModel, 1))
                }
            }
        }
    }

    @Composable
    fun TitleSection(uiState: EditorUiState, viewModel: AppointmentEditViewModel) {
        val ctx = androidx.compose.ui.platform.LocalSoftwareKeyboardController.current
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start
        ) {
            AppText(
                text = stringResource(2131821258),
                fontWeight = FontWeight.Bold,
                style = TypographyLocal.current.sectionTitle
            )
            val title = uiState.title
            val fieldModifier = Modifier.fillMaxWidth()
            val keyboardOptions = KeyboardOptions.Default.copy(
                capitalization = KeyboardCapitalization.Sentences,
                imeAction = ImeAction.Done
            )
            val keyboardActions = KeyboardActions(onDone = remember(ctx) { HideKeyboardAction(ctx, 10) })
            TextFieldBasic(
                value = title,
                onValueChange = FormEventHandler(viewModel, 2),
                modifier = fieldModifier,
                label = EditorFieldLabels.titleLabel,
                keyboardOptions = keyboardOptions,
                keyboardActions = keyboardActions,
                singleLine = true
            )
        }
    }

    @Composable
    fun TagSection(uiState: EditorUiState, viewModel: AppointmentEditViewModel) {
        Column(
            modifier = Modifier.wrapContentSize(Alignment.Center).fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.Start
        ) {
            AppText(
                text = stringResource(2131820784),
                fontWeight = FontWeight.Bold,
                style = TypographyLocal.current.sectionTitle
            )
            // Notes edits are routed through a FormEventHandler built with 8.
            NotesField(uiState.notes, FormEventHandler(viewModel, 8))
        }
    }

    @Composable
    fun ItemList(items: List<*>, onItemClick: FormEventHandler) {
        // IconButton here is the material3 Card imported under that alias. Items are converted
        // with toString, so any element type is shown by its string form.
        IconButton(
            modifier = Modifier.padding(bottom = 16.dp),
            content = { CardItemsContent(items.map { it.toString() }, onItemClick)(this) }
        )
    }

    @Composable
    fun ResultList(resultIds: IdNamePair?, dispatcher: FormEventHandler) {
        LazyColumn(
            content = LazyListBuilder(IdNamePair.dosageUnits as List<*>, dispatcher, resultIds)
        )
    }
}

/** The labels inside the medication editor's text fields. */
object EditorFieldLabels {
    /**
     * Both labels are created once as composable lambdas and reused by NumberInputField and
     * TitleSection.
     */
    val amountLabel: @Composable () -> Unit = { AppText(stringResource(R.string.amount)) }
    val titleLabel: @Composable () -> Unit = { AppText(stringResource(R.string.name)) }
}
