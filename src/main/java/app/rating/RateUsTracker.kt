package app.rating

/**
 * What the rate-the-app card (app.baby.viewmodel.RateUsAlertCheck) waits for besides time: the
 * app's launches, which MainActivity counts as it starts ("pref_launch_count"), reaching
 * [minCount] while the prompt is enabled.
 */
class RateUsTracker(var count: Int = 0, var isEnabled: Boolean = true) {
    companion object {
        const val minCount = 5

        /** The process's tracker (app.util.rateUsTracker). */
        val shared = RateUsTracker()
    }
}
