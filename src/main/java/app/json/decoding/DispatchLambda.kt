/*
 * Runs one of several UI actions chosen by caseIndex, taking its receiver from target and its
 * input from argument, so one class can serve many button and item callbacks. Most cases either
 * pass argument to a callback object, or launch a save, delete or update job in the view model's
 * scope on Dispatchers.IO and then navigate up. Three cases check access for adding a record, then
 * either show a paywall or navigate to an add screen. Two cases replace a state flow value through
 * a compare-and-set loop.
 */
package app.json.decoding

import agenda.ItemsUpdater
import agenda.RecordSaver
import agenda.SymptomPhotoUiState
import agenda.SymptomSaveCoroutine
import agenda.CompleteRecordJob
import agenda.TemperatureEditViewModel
import app.appointment.AppointmentEditViewModel
import app.appointment.CompleteAppointmentCoroutine
import app.appointment.DeleteAppointmentCoroutine
import app.appointment2.DetailCallbacks
import app.backup.BackupStatusViewModel
import app.backup.JoinUiState
import app.backup.PermissionPolicy
import app.backup.StopSleepTimerBehaviorUIState
import app.backup.StopSleepTimerBehaviorViewModel
import app.baby.activity.ActivityDayViewModel
import app.baby.activity.RefreshWidgetsJob
import app.baby.feeding.StoolColor
import app.baby.records.IdNamePair
import app.baby.records.IdNameEntry
import app.baby.records.IdNameRecord
import app.baby.records.IdNameRow
import app.baby.records.NamedEntry
import app.baby.records.NamedItem
import app.baby.ui.ChildUiState
import app.baby.ui2.BabyRecordViewModel
import app.baby.ui2.MilestoneUiState
import app.growth.DeleteGrowthRecord
import app.growth.GrowthRecordEditViewModel
import app.growth.GrowthViewModel
import app.immunization.ImmunizationTrackerViewModel
import app.immunization.ImmunizationUpdateSuspend
import app.nav.Device
import androidx.navigation.NavController
import app.profile.PreferenceStore
import app.screens2.ReminderEventCallbacks
import app.ui.MultiLambda
import app.ui.screens2.NamedEntryCallback
import app.ui2.EditorCallbacks
import app.ui2.FilterCallbacks
import app.ui2.FormEventHandler
import app.ui2.FormFieldUpdateLambda
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import android.content.Context
import android.content.Intent
import kotlin.jvm.internal.Lambda
import access.RecordAction

// Shared no-argument lambda; caseIndex selects which action runs with target and argument.
class DispatchLambda(val caseIndex: Int, val target: Any?, val argument: Any?) : Lambda<Any>(0), Function0<Any> {
    /**
     * The chosen branch's value is returned: Unit for the job-launching cases, and whatever the
     * callback returns for the forwarding cases. Each cast throws if target or argument is not the
     * type that case expects, so a caller must pair caseIndex with matching objects. Any index not
     * listed, such as 0 or 25, falls to the last branch, which treats target as a StoolColor
     * callback.
     */
    override fun invoke(): Any {
        return when (caseIndex) {
            1 -> {
                val viewModel = target as AppointmentEditViewModel
                // The job runs in the background and navigateUp follows at once without waiting
                // for it. The job is tied to viewModelScope, so it stops if that scope is
                // cancelled.
                viewModel.viewModelScope.launch(Dispatchers.IO, block = DeleteAppointmentCoroutine(viewModel, null))
                (argument as NavController).navigateUp()
                // The explicit Unit keeps the branch result from being the Boolean that navigateUp
                // returns.
                Unit
            }

            2 -> {
                val viewModel = target as AppointmentEditViewModel
                viewModel.viewModelScope.launch(Dispatchers.IO, block = CompleteAppointmentCoroutine(viewModel, null))
                (argument as NavController).navigateUp()
                Unit
            }

            3 -> {
                (target as DetailCallbacks).invoke(argument as IdNameRecord)
            }

            4 -> {
                // Only the milestone field of the UI state is passed on, not the whole state.
                val stateUiState = argument as MilestoneUiState
                (target as Device).invoke(stateUiState.milestone)
            }

            5 -> {
                val stateUiState = argument as MilestoneUiState
                (target as MultiLambda).invoke(stateUiState.milestone)
            }

            6 -> {
                val viewModel = target as GrowthRecordEditViewModel
                viewModel.viewModelScope.launch(Dispatchers.IO, block = DeleteGrowthRecord(viewModel, null))
                (argument as NavController).navigateUp()
                Unit
            }

            7 -> {
                // Adding a record is gated. Without access, the view model shows its paywall and
                // no navigation happens. With access, the growth add screen opens by its route
                // string.
                val action = RecordAction.ADD_RECORD
                val viewModel = target as GrowthViewModel
                val access = viewModel.canAccess(action)
                if (!access) {
                    viewModel.triggerPaywall()
                } else {
                    (argument as NavController).navigate("growth_add_record")
                }
            }

            8 -> {
                (target as FilterCallbacks).invoke(argument as IdNameRow)
            }

            9 -> {
                val viewModel = target as AppointmentEditViewModel
                viewModel.viewModelScope.launch(Dispatchers.IO, block = CompleteRecordJob(viewModel, null))
                (argument as NavController).navigateUp()
                Unit
            }

            10 -> {
                val viewModel = target as AppointmentEditViewModel
                viewModel.viewModelScope.launch(Dispatchers.IO, block = ItemsUpdater(viewModel, null))
                (argument as NavController).navigateUp()
                Unit
            }

            11 -> {
                (target as FormEventHandler).invoke(argument as String)
            }

            12 -> {
                (target as FormEventHandler).invoke(argument as IdNamePair)
            }

            13 -> {
                (target as EditorCallbacks).invoke(argument as SymptomPhotoUiState)
            }

            14 -> {
                val viewModel = target as BabyRecordViewModel
                viewModel.viewModelScope.launch(Dispatchers.IO, block = RecordSaver(viewModel, null))
                (argument as NavController?)?.navigateUp()
                Unit
            }

            15 -> {
                (target as EditorCallbacks).invoke(argument as NamedItem)
            }

            16 -> {
                val viewModel = target as TemperatureEditViewModel
                viewModel.viewModelScope.launch(Dispatchers.IO, block = SymptomSaveCoroutine(viewModel, null))
                (argument as NavController?)?.navigateUp()
                Unit
            }

            17 -> {
                (target as FormFieldUpdateLambda).invoke(argument as IdNameEntry)
            }

            18 -> {
                val viewModel = target as BabyRecordViewModel
                viewModel.viewModelScope.launch(Dispatchers.IO, block = ImmunizationUpdateSuspend(viewModel, null))
                (argument as NavController?)?.navigateUp()
                Unit
            }

            19 -> {
                (target as NamedEntryCallback).invoke(argument as NamedEntry)
            }

            20 -> {
                // This is the same access gate as the growth case, leading to the immunization add
                // route.
                val action = RecordAction.ADD_RECORD
                val viewModel = target as ImmunizationTrackerViewModel
                val access = viewModel.canAccess(action)
                if (!access) {
                    viewModel.triggerPaywall()
                } else {
                    (argument as NavController).navigate("immunization_add_record")
                }
            }

            21 -> {
                (target as MultiLambda).invoke(argument as ChildUiState)
            }

            // Navigation to the add-child route happens before the state update below.
            22 -> {
                (target as NavController).navigate("add_child")
                val k = argument as BackupStatusViewModel
                val state = k.state
                // The compare-and-set loop reads the current value, builds a copy, and retries if
                // another writer replaced the value in between, so a stale copy never overwrites a
                // newer value.
                while (true) {
                    val expect = state.value
                    val update = (expect as JoinUiState).copy()
                    if (state.compareAndSet(expect, update)) break
                }
            }

            23 -> {
                (target as Context).startActivity(argument as Intent)
            }

            24 -> {
                val viewModel = target as StopSleepTimerBehaviorViewModel
                val behavior = argument as PermissionPolicy
                // Lazily creates the shared preference store.
                if (PreferenceStore.instance == null) {
                    // The store is created only when no instance exists yet. Later calls reuse
                    // PreferenceStore.instance.
                    PreferenceStore.instance = PreferenceStore(28)
                }
                val preferenceStore = PreferenceStore.instance!!
                val context = viewModel.getApplication<android.app.Application>().applicationContext
                // The selected behavior's value is saved under pref_sleep_timer_behavior before
                // the UI state changes, so the stored preference is written even if the state
                // update is retried.
                preferenceStore.putIntPreference(behavior.value, context, "pref_sleep_timer_behavior")
                val state = viewModel.uiState
                while (true) {
                    val expect = state.value
                    // copy(behavior) builds the new UI state with the selected behavior. The loop
                    // retries in the same way as the add-child case.
                    val update = (expect as StopSleepTimerBehaviorUIState).copy(behavior)
                    if (state.compareAndSet(expect, update)) break
                }
            }

            // This follows the same launch-then-navigate pattern as case 1, here with a widget
            // refresh job.
            26 -> {
                val viewModel = target as AppointmentEditViewModel
                viewModel.viewModelScope.launch(Dispatchers.IO, block = RefreshWidgetsJob(viewModel, null))
                (argument as NavController).navigateUp()
                Unit
            }

            27 -> {
                (target as ReminderEventCallbacks).invoke(argument as String)
            }

            28 -> {
                val action = RecordAction.ADD_RECORD
                val viewModel = target as ActivityDayViewModel
                val access = viewModel.canAccess(action)
                // This uses the same access gate as the growth case; with access it opens the
                // activity tracker add route.
                if (!access) {
                    viewModel.triggerPaywall()
                } else {
                    (argument as NavController).navigate("activity_tracker_add_record")
                }
            }

            else -> {
                (target as Function1<StoolColor, Unit>).invoke(argument as StoolColor)
            }
        }
    }
}
