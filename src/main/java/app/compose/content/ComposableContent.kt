// updateChangedFlags is a @PublishedApi internal member of the Compose runtime
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.compose.content

import androidx.navigation.NavHostController as J_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import app.baby.activity.ActivityDayViewModel
import app.baby.activity.ActivityListViewModel
import app.activity.ui.ActivityDayScreen
import app.activity.ui.ActivityListScreen
import app.activity.ui.ActivityRecordsScreen
import app.baby.ui.BackupMode
import app.baby.ui.BackupScope
import app.backup.BackupViewModel
import app.backup.SyncViewModel
import app.backup.ui.BackupModeOption
import app.backup.ui.BackupOverviewScreen
import app.backup.ui.BackupScopeSection
import app.backup.ui.BackupScreen
import app.backup.ui.BackupSection
import app.backup.ui.SyncScreen
import app.filter.ChartUIState
import app.compare.DoseComparison
import app.appointment.AppointmentEditViewModel as AppointmentViewModel
import app.diaper.DiaperRecordEditUIState
import app.diaper.DiaperRecordUIState
import app.diaper.DiaperTrackerViewModel
import app.diaper.HistoryViewModel
import app.diaper.ui.DiaperHistoryScreen
import app.diaper.ui.DiaperOverviewScreen
import app.diaper.ui.DiaperRecordCard
import app.diaper.ui.DiaperRecordEditScreen
import app.diaper.ui.DiaperRecordsScreen
import app.diaper.ui.DiaperSummaryScreen
import app.diaper.ui.DiaperTrackerScreen
import app.entry.EntryHeader
import app.entry.EntryItem
import app.entry.EntryStyle
import feeding.FeedingDetailEditUiState
import feeding.FeedingTimerRecordState
import app.feeding.FeedingTimerViewModel
import app.format.DisplayFormatter
import app.growth.GrowthChartUiState
import app.growth.GrowthRecordEditViewModel
import app.growth.GrowthRecordListViewModel
import app.growth.GrowthStatsViewModel
import app.immunization.ImmunizationTrackerViewModel
import app.immunization.ui.DoseItem
import app.immunization.ui.ImmunizationEntryDetails
import app.immunization.ui.ImmunizationEntryRow
import app.immunization.ui.ImmunizationTrackerScreen
import app.medication.MedicationEditViewModel
import app.medication.MedicationListViewModel
import app.medication.ui.MedicationEditScreen
import app.medication.ui.MedicationListScreen
import app.medication.ui.MedicationOverviewScreen
import app.record.RecordViewModel
import app.session.TimerSessionPanel
import app.timer.ui.FeedingTimerRecord
import app.timer.ui.FeedingTimerRecordRow
import app.timer.ui.TimerSide
import app.timer.ui.ToggleStateAction
import app.timer.ui.VolumeSettingsContent

/**
 * Recomposition lambda shared by several composables; [selector] picks the composable
 * that is called again with the captured [first] and [second] arguments.
 */
class ComposableContent(
    @Suppress("UNUSED_PARAMETER") ignored: Int, // the first argument is not used
    val selector: Int,
    val first: Any?,
    val second: Any?
) : Function2<Composer, Int, Unit> {

    /**
     * Builds a selector 28 instance with 0 as the unused first argument, so invoke later reads
     * first as a State holding FeedingDetailEditUiState and second as the AppointmentViewModel.
     */
    constructor(first: State<*>, second: AppointmentViewModel) : this(0, 28, first, second)

    /**
     * The Compose runtime calls this to run the chosen composable again with the same captured
     * arguments. Each branch casts first and second to the types its composable needs, so pairing
     * a selector with other argument types fails with ClassCastException on the first
     * recomposition rather than at construction.
     */
    override fun invoke(composer: Composer, changed: Int) {
        // Only branch 28 reads the incoming changed value. Every other branch ignores it and
        // derives the mask it passes on from a fixed constant through updateChangedFlags.
        when (selector) {
            0 -> {
                val currentChanged = updateChangedFlags(73)
                // Selector 0 is the only branch that pairs two chart state objects instead of a
                // navigation controller or view model.
                GrowthChart(
                    first as ChartUIState,
                    second as GrowthChartUiState,
                    composer,
                    currentChanged
                )
            }
            // Selectors 1 to 3 share one shape: first is the J_2 controller and second is that
            // screen's view model, passed in that order.
            1 -> {
                val currentChanged = updateChangedFlags(73)
                GrowthRecordListScreen(
                    first as J_2,
                    second as GrowthRecordListViewModel,
                    composer,
                    currentChanged
                )
            }
            2 -> {
                val currentChanged = updateChangedFlags(73)
                GrowthRecordEditScreen(
                    first as J_2,
                    second as GrowthRecordEditViewModel,
                    composer,
                    currentChanged
                )
            }
            3 -> {
                val currentChanged = updateChangedFlags(73)
                GrowthStatsScreen(
                    first as J_2,
                    second as GrowthStatsViewModel,
                    composer,
                    currentChanged
                )
            }
            // This screen, like selectors 8, 18 and 21, takes the flags value first and the
            // composer second, before the view model and J_2. Its argument order differs from most
            // other branches.
            4 -> {
                DiaperOverviewScreen(
                    updateChangedFlags(73),
                    composer,
                    first as AppointmentViewModel,
                    second as J_2
                )
            }
            5 -> {
                val currentChanged = updateChangedFlags(73)
                DiaperTrackerScreen(
                    first as J_2,
                    second as DiaperTrackerViewModel,
                    composer,
                    currentChanged
                )
            }
            // Selectors 6 and 7 carry captured UI state instead of a view model. Here the card
            // gets a DiaperRecordUIState together with an EntryItem.
            6 -> {
                val currentChanged = updateChangedFlags(73)
                DiaperRecordCard(
                    first as DiaperRecordUIState,
                    second as EntryItem,
                    composer,
                    currentChanged
                )
            }
            // first must be J_2 and second the edit UI state object itself, not a view model
            // wrapping it.
            7 -> {
                val currentChanged = updateChangedFlags(73)
                DiaperRecordEditScreen(
                    first as J_2,
                    second as DiaperRecordEditUIState,
                    composer,
                    currentChanged
                )
            }
            8 -> {
                DiaperSummaryScreen(
                    updateChangedFlags(73),
                    composer,
                    first as AppointmentViewModel,
                    second as J_2
                )
            }
            // Selectors 9, 10, 11 and 14 put the view model first and J_2 second, while 12 and 13
            // keep J_2 first, so each selector must be built with its own order.
            9 -> {
                val currentChanged = updateChangedFlags(73)
                DiaperRecordsScreen(
                    first as RecordViewModel,
                    second as J_2,
                    composer,
                    currentChanged
                )
            }
            10 -> {
                val currentChanged = updateChangedFlags(73)
                DiaperHistoryScreen(
                    first as HistoryViewModel,
                    second as J_2,
                    composer,
                    currentChanged
                )
            }
            11 -> {
                val currentChanged = updateChangedFlags(73)
                ActivityRecordsScreen(
                    first as RecordViewModel,
                    second as J_2,
                    composer,
                    currentChanged
                )
            }
            12 -> {
                val currentChanged = updateChangedFlags(73)
                ActivityListScreen(
                    first as J_2,
                    second as ActivityListViewModel,
                    composer,
                    currentChanged
                )
            }
            13 -> {
                val currentChanged = updateChangedFlags(73)
                ActivityDayScreen(
                    first as J_2,
                    second as ActivityDayViewModel,
                    composer,
                    currentChanged
                )
            }
            14 -> {
                val currentChanged = updateChangedFlags(73)
                ImmunizationTrackerScreen(
                    first as ImmunizationTrackerViewModel,
                    second as J_2,
                    composer,
                    currentChanged
                )
            }
            15 -> {
                // Selectors 15 and 17 use the constant 1, selectors 16 and 22 use 9, and 24 and
                // the else branch use 57 instead of 73. The value is fixed per branch and is never
                // taken from the incoming changed.
                val currentChanged = updateChangedFlags(1)
                ImmunizationEntryRow(
                    first as EntryHeader,
                    second as EntryStyle,
                    composer,
                    currentChanged
                )
            }
            16 -> {
                val currentChanged = updateChangedFlags(9)
                ImmunizationEntryDetails(
                    first as EntryItem,
                    second as DisplayFormatter,
                    composer,
                    currentChanged
                )
            }
            17 -> {
                val currentChanged = updateChangedFlags(1)
                // Both arguments must be DoseItem values, and swapping them at construction swaps
                // which item fills each parameter of DoseComparison.
                DoseComparison(
                    first as DoseItem,
                    second as DoseItem,
                    composer,
                    currentChanged
                )
            }
            18 -> {
                MedicationOverviewScreen(
                    updateChangedFlags(73),
                    composer,
                    first as AppointmentViewModel,
                    second as J_2
                )
            }
            // Like selectors 1 to 3, selectors 19, 20, 23 and 25 take J_2 first and the view model
            // second.
            19 -> {
                val currentChanged = updateChangedFlags(73)
                MedicationListScreen(
                    first as J_2,
                    second as MedicationListViewModel,
                    composer,
                    currentChanged
                )
            }
            20 -> {
                val currentChanged = updateChangedFlags(73)
                MedicationEditScreen(
                    first as J_2,
                    second as MedicationEditViewModel,
                    composer,
                    currentChanged
                )
            }
            // Unlike selectors 4, 8 and 18, this branch reads the AppointmentViewModel from second
            // and J_2 from first, so the instance must be built with those arguments in reverse
            // order.
            21 -> {
                BackupOverviewScreen(
                    updateChangedFlags(73),
                    composer,
                    second as AppointmentViewModel,
                    first as J_2
                )
            }
            22 -> {
                val currentChanged = updateChangedFlags(9)
                BackupScopeSection(
                    first as BackupScope,
                    second as BackupSection,
                    composer,
                    currentChanged
                )
            }
            23 -> {
                val currentChanged = updateChangedFlags(73)
                BackupScreen(
                    first as J_2,
                    second as BackupViewModel,
                    composer,
                    currentChanged
                )
            }
            24 -> {
                // The cast is to Modifier.Companion, so second must be the Modifier object itself.
                // Any chained modifier fails this cast, whereas selector 26 accepts any Modifier.
                val currentChanged = updateChangedFlags(57)
                BackupModeOption(
                    first as BackupMode,
                    second as Modifier.Companion,
                    composer,
                    currentChanged
                )
            }
            25 -> {
                val currentChanged = updateChangedFlags(73)
                SyncScreen(
                    first as J_2,
                    second as SyncViewModel,
                    composer,
                    currentChanged
                )
            }
            26 -> {
                // Any Modifier fits here, including a chained one.
                val currentChanged = updateChangedFlags(9)
                FeedingTimerRecord(
                    first as FeedingTimerRecordState,
                    second as Modifier,
                    composer,
                    currentChanged
                )
            }
            27 -> {
                val currentChanged = updateChangedFlags(73)
                FeedingTimerRecordRow(
                    first as FeedingTimerRecordState,
                    second as FeedingTimerViewModel,
                    composer,
                    currentChanged
                )
            }
            28 -> {
                // When the masked incoming flags equal 2 and the composer reports that it may
                // skip, skipToGroupEnd keeps what this group emitted last time. None of the casts
                // or callbacks below run in that case.
                if ((changed and 11) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val viewModel = second as AppointmentViewModel
                    // Reading value during composition registers this scope as a reader of the
                    // State, so a later change to it schedules this lambda to run again.
                    val state = (first as State<FeedingDetailEditUiState>).value
                    // The three callbacks are built anew on every pass that is not skipped, and
                    // all of them are bound to the same view model. ActionDispatchLambda with 17
                    // goes to onDelete, and ToggleStateAction with 0 and 1 goes to the left and
                    // right timer stops.
                    val stopAction = ActionDispatchLambda(17, viewModel)
                    val primaryToggle = ToggleStateAction(viewModel, 0)
                    val secondaryToggle = ToggleStateAction(viewModel, 1)
                    // isFutureRecord is fixed to false. changed and defaultsMask are passed as
                    // fixed values rather than derived from the incoming changed.
                    VolumeSettingsContent(
                        state = state,
                        isFutureRecord = false,
                        onDelete = stopAction,
                        onStopLeftTimer = primaryToggle,
                        onStopRightTimer = secondaryToggle,
                        composer = composer,
                        changed = 0,
                        defaultsMask = 2
                    )
                }
            }
            else -> {
                // Any selector outside 0 to 28, including a negative one, ends here. A mistyped
                // selector therefore fails with ClassCastException unless its arguments happen to
                // be an AppointmentViewModel and a TimerSide.
                val currentChanged = updateChangedFlags(57)
                TimerSessionPanel(
                    first as AppointmentViewModel,
                    second as TimerSide,
                    composer,
                    currentChanged
                )
            }
        }
    }
}
