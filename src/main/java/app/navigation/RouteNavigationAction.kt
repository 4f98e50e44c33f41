/*
 * Maps an integer index to one navigation step on a NavController, run when the object is invoked
 * with no arguments. Most indexes navigate to a fixed route string. Indexes 1 and 27 pop the back
 * stack, 2 and 28 open change_child with explicit options, and 0 returns a new NavInflater. Any
 * index above 28 or below 0 falls to activity_tracker_history.
 */
package app.navigation

import androidx.navigation.NavController
import app.transition.TransitionIds
import kotlin.jvm.internal.Lambda

class RouteNavigationAction(
    private val navigator: NavController,
    private val switchIndex: Int
) : Lambda<Any>(0), Function0<Any> {
    /**
     * The result type is Any so one branch can hand back the NavInflater instance while the others
     * yield Unit from navigate calls.
     */
    override fun invoke(): Any = when (switchIndex) {
        0 -> NavInflater()
        1 -> {
            navigator.popBackStack()
            // Returning Unit drops the Boolean that popBackStack reports, so callers never see
            // whether anything was popped.
            Unit
        }
        2 -> {
            // Both transition values are set to -1 before being passed as the last two NavOptions
            // arguments; index 28 repeats this exact setup.
            val transitions = TransitionIds()
            transitions.enter = -1
            transitions.exit = -1
            navigator.navigate(
                "change_child",
                NavOptions(true, false, -1, false, false, transitions.enter, transitions.exit)
            )
        }
        3 -> navigator.navigate("pattern_chart")
        // Indexes 4, 5 and 21 all lead to backup_restore, and 6 and 7 both lead to health_tracker.
        4 -> navigator.navigate("backup_restore")
        5 -> navigator.navigate("backup_restore")
        6 -> navigator.navigate("health_tracker")
        7 -> navigator.navigate("health_tracker")
        8 -> navigator.navigate("appointment_tracker_history")
        9 -> navigator.navigate("appointment_tracker_completed_questions")
        10 -> navigator.navigate("development_tracker_info")
        11 -> navigator.navigate("development_tracker_summary")
        12 -> navigator.navigate("growth_tracker_info")
        13 -> navigator.navigate("growth_tracker_chart")
        14 -> navigator.navigate("growth_tracker_history")
        15 -> navigator.navigate("health_tracker_history")
        16 -> navigator.navigate("health_tracker_summary")
        17 -> navigator.navigate("immunization_tracker_history")
        18 -> navigator.navigate("backup_help")
        19 -> navigator.navigate("restore_help")
        20 -> navigator.navigate("sharing")
        21 -> navigator.navigate("backup_restore")
        22 -> navigator.navigate("measurement_units")
        23 -> navigator.navigate("night_time_sleep")
        24 -> navigator.navigate("stop_sleep_timer")
        25 -> navigator.navigate("join")
        26 -> navigator.navigate("app_members")
        27 -> {
            navigator.popBackStack()
            Unit
        }
        28 -> {
            val transitions = TransitionIds()
            transitions.enter = -1
            transitions.exit = -1
            navigator.navigate(
                "change_child",
                NavOptions(true, false, -1, false, false, transitions.enter, transitions.exit)
            )
        }
        else -> navigator.navigate("activity_tracker_history")
    }
}
