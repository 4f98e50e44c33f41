/*
 * Turns a refresh request for one of eleven view model types into a plain () -> Unit that can be
 * handed around as a click or event callback. Each public constructor stores a numeric tag next to
 * the view model as Any. invoke switches on that tag, casts the view model back and launches its
 * refresh in the stored scope. With the primary constructor private, the tag always matches the
 * view model's real type.
 */
package app.ui.home

import agenda.HealthTrackerViewModel
import app.appointment.AppointmentQuestionViewModel as AppointmentTrackerViewModel
import app.baby.activity.ActivityDayViewModel as ActivityTrackerViewModel
import app.baby.viewmodel.BabyViewModel as HomeViewModel
import app.diaper.DiaperTrackerViewModel
import app.growth.GrowthViewModel as GrowthTrackerViewModel
import app.immunization.ImmunizationTrackerViewModel
import app.intent.MoodRecentViewModel as MoodTrackerViewModel
import app.pumping.PumpingViewModel as PumpingTrackerViewModel
import app.sleep.SleepViewModel as SleepTrackerViewModel
import feeding.FeedingViewModel as FeedingTrackerViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Launches the refresh of one tracker screen's view model; kind tells which screen.
internal class RefreshLauncher private constructor(
    private val kind: Int,
    private val scope: CoroutineScope,
    private val viewModel: Any
) : () -> Unit {
    /**
     * Tags 0 through 10 must line up with the branches in invoke. A new view model type needs both
     * a constructor and a branch; otherwise its tag reaches the else branch and the cast to the
     * sleep view model fails inside the coroutine.
     */
    constructor(scope: CoroutineScope, viewModel: HomeViewModel) : this(0, scope, viewModel)
    constructor(scope: CoroutineScope, viewModel: AppointmentTrackerViewModel) : this(1, scope, viewModel)
    constructor(scope: CoroutineScope, viewModel: GrowthTrackerViewModel) : this(2, scope, viewModel)
    constructor(scope: CoroutineScope, viewModel: HealthTrackerViewModel) : this(3, scope, viewModel)
    constructor(scope: CoroutineScope, viewModel: ImmunizationTrackerViewModel) : this(4, scope, viewModel)
    constructor(scope: CoroutineScope, viewModel: ActivityTrackerViewModel) : this(5, scope, viewModel)
    constructor(scope: CoroutineScope, viewModel: DiaperTrackerViewModel) : this(6, scope, viewModel)
    constructor(scope: CoroutineScope, viewModel: FeedingTrackerViewModel) : this(7, scope, viewModel)
    constructor(scope: CoroutineScope, viewModel: MoodTrackerViewModel) : this(8, scope, viewModel)
    constructor(scope: CoroutineScope, viewModel: PumpingTrackerViewModel) : this(9, scope, viewModel)
    constructor(scope: CoroutineScope, viewModel: SleepTrackerViewModel) : this(10, scope, viewModel)

    /**
     * Each call launches a new coroutine and returns at once without waiting. Repeated calls can
     * therefore run refreshes side by side, and any failure surfaces through the scope, not to the
     * caller.
     */
    override fun invoke() {
        when (kind) {
            0 -> scope.launch { (viewModel as HomeViewModel).refresh() }
            1 -> scope.launch { (viewModel as AppointmentTrackerViewModel).refresh() }
            2 -> scope.launch { (viewModel as GrowthTrackerViewModel).refresh() }
            3 -> scope.launch { (viewModel as HealthTrackerViewModel).refresh() }
            4 -> scope.launch { (viewModel as ImmunizationTrackerViewModel).refresh() }
            5 -> scope.launch { (viewModel as ActivityTrackerViewModel).refresh() }
            6 -> scope.launch { (viewModel as DiaperTrackerViewModel).refresh() }
            7 -> scope.launch { (viewModel as FeedingTrackerViewModel).refresh() }
            8 -> scope.launch { (viewModel as MoodTrackerViewModel).refresh() }
            9 -> scope.launch { (viewModel as PumpingTrackerViewModel).refresh() }
            else -> scope.launch { (viewModel as SleepTrackerViewModel).refresh() }
        }
    }
}
