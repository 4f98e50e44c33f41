package app.screens

import android.content.Context
import agenda.EditorUiState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.TextButton
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewModelScope
import app.appointment.AppointmentEditViewModel
import app.appointment.AppointmentRecordEditUiState
import app.appointment.AppointmentUiState
import app.appointment.CompleteAppointmentCoroutine
import app.intent.ScreenState
import app.diaper.DiaperRecordEditUIState
import app.immunization.ImmunizationRecordEditUiState
import app.json.decoding.DispatchLambda
import app.baby.activity.ActivityRecordEditUIState
import app.scope.AppText
import kotlinx.coroutines.Dispatchers
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.navigation.NavController
import app.R
import app.backup.BackupViewModel
import app.backup.SettingsViewModel
import app.baby.ui.ChildUiState
import app.baby.ui.RecordViewModel
import app.pumping.PumpingRecordEditUIState
import app.settings.backup.BackupProgressCard
import app.settings.backup.BackupRestoreAction
import app.settings.backup.ClickableIconRow
import app.settings.backup.DataResetAction
import app.settings.backup.ExportStarter
import app.settings.backup.LeaveAppDialog
import app.ui.screens3.Card
import kotlinx.coroutines.launch

/**
 * Items of the first commit's lists, by kind (the last argument); the three others change type
 * with the kind, as each caller hands them in. Each kind is written from its caller and hands on to
 * the composables that draw that item.
 */
class LazyItemRenderer(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val kind: Int,
) {
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        when (kind) {
            // ContentLambda case 2 (backup list): the records' backup card with "Back up now".
            5 -> Column {
                BackupProgressCard(
                    (first as State<*>).value as Pair<Int, Int>,
                    second as NavController,
                    BackupRestoreAction(third as BackupViewModel, 0)
                )
            }
            // ContentLambda case 3 (settings list): the CSV export, and leaving the app (DataResetAction).
            6 -> Column {
                val viewModel = first as SettingsViewModel
                val coroutineScope = rememberCoroutineScope()
                ClickableIconRow(R.string.export_csv) {
                    coroutineScope.launch { ExportStarter(viewModel, second as Context, third as State<ChildUiState>).start() }
                }
                ClickableIconRow(R.string.settings_option_manage, onClick = DataResetAction(2, viewModel))
                if (viewModel.uiState.collectAsState().value.showLeaveAppDialog) {
                    LeaveAppDialog(DataResetAction(0, viewModel), DataResetAction(1, viewModel))
                }
            }
            // ListItemsLambda kind 9 (question editor): a stored question is completed or deleted; the editor closes.
            1 -> if (!((first as State<*>).value as AppointmentUiState).isNew) Row {
                val viewModel = second as AppointmentEditViewModel
                TextButton(onClick = {
                    viewModel.viewModelScope.launch(Dispatchers.IO, block = CompleteAppointmentCoroutine(viewModel, null))
                    (third as NavController).navigateUp()
                }) { AppText(stringResource(R.string.completed)) }
                DeleteButton(viewModel, third as NavController)
            }
            // ListItemsLambda kinds 10 and 12 (appointment and medication editors): a stored record's delete.
            2 -> if (!((first as State<*>).value as AppointmentRecordEditUiState).isNew) DeleteButton(second as AppointmentEditViewModel, third as NavController)
            3 -> if (!((first as State<*>).value as EditorUiState).isNew) DeleteButton(second as AppointmentEditViewModel, third as NavController)
            // ListItemsLambda kind 22 (mood editor): DispatchLambda's case 10 stores the mood removed and closes the editor.
            13 -> if (!((first as State<*>).value as ScreenState).isNew) TextButton(onClick = app.ui.detail.DispatchLambda(10, second as AppointmentEditViewModel, third)) {
                AppText(stringResource(R.string.delete))
            }
            // ListItemsLambda kind 14 (immunization editor): DispatchLambda's case 18 marks the records removed, syncs and closes the editor.
            4 -> if (!((first as State<*>).value as ImmunizationRecordEditUiState).isNew) TextButton(onClick = { DispatchLambda(18, second, third)() }) {
                AppText(stringResource(R.string.delete))
            }
            // ListItemsLambda kind 16 (activity editor).
            7 -> if (!((first as State<*>).value as ActivityRecordEditUIState).isNew) DeleteButton(second as AppointmentEditViewModel, third as NavController)
            // ListItemsLambda kind 17 (diaper editor, below its details): DispatchLambda's case 0 stores the diaper removed and closes the editor.
            8 -> if (!((first as State<*>).value as DiaperRecordEditUIState).isNew) TextButton(onClick = app.ui.detail.DispatchLambda(0, second as AppointmentEditViewModel, third)) {
                AppText(stringResource(R.string.delete))
            }
            // ScreenContentLambda case 8 (pumping editor): a stored session's delete Card.
            14 -> if (!((third as State<*>).value as PumpingRecordEditUIState).isNew) {
                Card(first as RecordViewModel, second as NavController?)
            }
        }
    }

    /** Delete: the view model marks the record removed and syncs; the editor then closes. */
    @Composable
    private fun DeleteButton(viewModel: AppointmentEditViewModel, navController: NavController) =
        TextButton(onClick = { viewModel.delete(); navController.navigateUp() }) { AppText(stringResource(R.string.delete)) }
}
