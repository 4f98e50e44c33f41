/*
 * Packs many screen actions into one no-argument function. The constructor fixes a case index, a
 * receiver and a payload, and invoke runs the branch for that index. Most branches launch a save
 * or timer coroutine on Dispatchers.IO in the receiver's viewModelScope, then navigate back or run
 * a payload callback. Other branches gate navigation on Feature.ADD_RECORD access, or pass the
 * payload to a handler or setter.
 */
package app.ui.detail

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

// Several small actions merged into one class; caseIndex selects the action.
class DispatchLambda(
    private val caseIndex: Int,
    private val receiver: Any,
    private val payload: Any?,
) : Function0<Unit> {
    /**
     * Each branch casts receiver and payload to the types its case expects. A mismatched pair
     * throws ClassCastException when invoked, not when constructed. Every case returns Unit.
     */
    override fun invoke() {
        // The when is a statement, so an index with no branch falls through without doing anything
        // and invoke still returns Unit.
        when (caseIndex) {
            0 -> {
                val it = receiver as app.appointment.AppointmentEditViewModel
                // launch returns at once, so navigateUp on the next line runs before
                // appointmentEdit finishes. The save keeps running in viewModelScope after the
                // screen is popped, as long as the view model is not cleared.
                it.viewModelScope.launch(kotlinx.coroutines.Dispatchers.IO) { app.diaper.appointmentEdit(it) }
                (payload as androidx.navigation.NavController).navigateUp()
            }
            1 -> {
                val it = receiver as app.diaper.DiaperTrackerViewModel
                // Without ADD_RECORD access only the dialog is shown and nothing navigates. With
                // access, the add-record route is built with typeId set to the string "0".
                if (!it.canAccess(app.billing2.Feature.ADD_RECORD)) {
                    it.showDialog()
                } else {
                    val route = app.navigation.Routes.addDiaperRecord.build(mapOf("typeId" to 0.toString()))
                    (payload as androidx.navigation.NavController).navigate(route)
                }
            }
            2 -> {
                // Here the receiver is the timer state and the payload is the view model, the
                // reverse of most other cases.
                val it = receiver as feeding.FeedingTimerRecordState
                val tracker = payload as feeding.FeedingViewModel
                // A PAUSED bottle timer launches activityTimestampUpdater, and every other phase
                // launches feedingAlertCoroutine, so the current phase alone picks which job runs.
                if (it.bottleState == feeding.TimerPhase.PAUSED) {
                    tracker.viewModelScope.launch(
                        kotlinx.coroutines.Dispatchers.IO
                    ) { app.feeding.activityTimestampUpdater(tracker) }
                } else {
                    tracker.viewModelScope.launch(
                        kotlinx.coroutines.Dispatchers.IO
                    ) { app.feeding.feedingAlertCoroutine(tracker) }
                }
            }
            // The nullable cast with a safe call means a null payload still launches the save but
            // skips navigateUp. Cases 4, 9, 10, 15 and 18 follow the same pattern.
            3 -> {
                val it = receiver as app.baby.ui.RecordViewModel
                it.viewModelScope.launch(
                    kotlinx.coroutines.Dispatchers.IO
                ) { app.feeding.editRecordSaveCoroutine(it) }
                (payload as androidx.navigation.NavController?)?.navigateUp()
            }
            4 -> {
                val it = receiver as app.appointment.AppointmentEditViewModel
                it.viewModelScope.launch(
                    kotlinx.coroutines.Dispatchers.IO
                ) { app.feeding.breastFeedingSaveCoroutine(it) }
                (payload as androidx.navigation.NavController?)?.navigateUp()
            }
            // The payload is a plain callback that runs right after the save is launched, not
            // after it completes. Case 14 works the same way with its own job.
            5 -> {
                val it = receiver as app.appointment.AppointmentEditViewModel
                it.viewModelScope.launch(
                    kotlinx.coroutines.Dispatchers.IO
                ) { app.feeding.feedingTimerSaveJob(it) }
                (payload as () -> Unit).invoke()
            }
            // Same access gate as case 1, but the route is a fixed string. Cases 12, 17 and 19
            // repeat this with their own view models and routes.
            6 -> {
                val it = receiver as feeding.FeedingViewModel
                if (!it.canAccess(app.billing2.Feature.ADD_RECORD)) {
                    it.showDialog()
                } else {
                    (payload as androidx.navigation.NavController).navigate("solid_feeding_add_record")
                }
            }
            7 -> {
                val it = receiver as feeding.BottleFeedingViewModel
                // The cast throws if the payload is not a String, null included.
                it.updateFoodName(payload as String)
            }
            8 -> {
                // The payload must be a FoodReaction, and it is handed to the handler unchanged.
                val it = receiver as app.timer.ui.RecordActionHandler
                it.invoke(payload as app.baby.feeding.FoodReaction)
            }
            9 -> {
                val it = receiver as feeding.BottleFeedingViewModel
                it.viewModelScope.launch(
                    kotlinx.coroutines.Dispatchers.IO
                ) { app.feeding.bottleFeedingSaveCoroutine(it) }
                (payload as androidx.navigation.NavController?)?.navigateUp()
            }
            10 -> {
                val it = receiver as app.appointment.AppointmentEditViewModel
                it.viewModelScope.launch(
                    kotlinx.coroutines.Dispatchers.IO
                ) { app.intent.moodRecordSaver(it) }
                (payload as androidx.navigation.NavController?)?.navigateUp()
            }
            11 -> {
                val it = receiver as app.screens3.EventHandler
                // The payload must be a non-null ItemInfo, which is passed straight to the
                // handler.
                val params = (payload as app.baby.feeding.ItemInfo)
                it.invoke(params)
            }
            12 -> {
                val it = receiver as app.intent.MoodRecentViewModel
                if (!it.canAccess(app.billing2.Feature.ADD_RECORD)) {
                    it.showDialog()
                } else {
                    (payload as androidx.navigation.NavController).navigate("mood_tracker_add_record")
                }
            }
            14 -> {
                val it = receiver as app.baby.ui.RecordViewModel
                it.viewModelScope.launch(
                    kotlinx.coroutines.Dispatchers.IO
                ) { app.pumping.timerActionCoroutine(it) }
                (payload as () -> Unit).invoke()
            }
            15 -> {
                val it = receiver as app.baby.ui.RecordViewModel
                it.viewModelScope.launch(
                    kotlinx.coroutines.Dispatchers.IO
                ) { app.pumping.pumpingRecordInitJob(it) }
                (payload as androidx.navigation.NavController?)?.navigateUp()
            }
            // As in case 2, receiver and payload are swapped. isPaused true launches
            // resumePumpingContinuation, and false launches pausePumpingContinuation.
            16 -> {
                val it = receiver as app.pumping.PumpingTimerRecordState
                val tracker = payload as app.pumping.PumpingViewModel
                if (it.isPaused) {
                    tracker.viewModelScope.launch(
                        kotlinx.coroutines.Dispatchers.IO
                    ) { app.pumping.resumePumpingContinuation(tracker) }
                } else {
                    tracker.viewModelScope.launch(
                        kotlinx.coroutines.Dispatchers.IO
                    ) { app.pumping.pausePumpingContinuation(tracker) }
                }
            }
            17 -> {
                val it = receiver as app.pumping.PumpingViewModel
                if (!it.canAccess(app.billing2.Feature.ADD_RECORD)) {
                    it.showDialog()
                } else {
                    (payload as androidx.navigation.NavController).navigate("pumping_tracker_add_record")
                }
            }
            18 -> {
                val it = receiver as app.appointment.AppointmentEditViewModel
                it.viewModelScope.launch(
                    kotlinx.coroutines.Dispatchers.IO
                ) { app.sleep.sleepRecordSaver(it) }
                (payload as androidx.navigation.NavController?)?.navigateUp()
            }
            19 -> {
                val it = receiver as app.sleep.SleepViewModel
                if (!it.canAccess(app.billing2.Feature.ADD_RECORD)) {
                    it.showDialog()
                } else {
                    (payload as androidx.navigation.NavController).navigate("sleep_tracker_add_record")
                }
            }
        }
        // The explicit Unit satisfies Function0<Unit>; the when statement itself yields no value.
        return Unit
    }
}
