/*
 * Decides whether to show the in-app review prompt, and shows it. It reads two stored timestamps,
 * checks how much time has passed, waits two seconds, records the new reminder time, broadcasts a
 * dismiss event and then launches the review flow.
 */
package app.ui.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.profile.PreferenceStore
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import kotlinx.coroutines.delay
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit

class RateReminderTask internal constructor(
    private val context: Context,
    private val options: ReviewInfo?,
    private val host: ReviewManager
) {
    suspend fun run() {
        // Create the shared preference store on first use
        if (PreferenceStore.instance == null) {
            PreferenceStore.instance = PreferenceStore(28)
        }
        // With no recorded action time the task ends here and shows nothing.
        val lastActionTime = PreferenceStore.getDateTimePreference(context, "r-action") ?: return
        val lastReminderTime =
            PreferenceStore.getDateTimePreference(context, "r-review") ?: LocalDateTime.MIN

        // Both gaps must hold: at least 5 days since the last action and at least 30 since the
        // last reminder; when no reminder is stored, LocalDateTime.MIN makes the second check
        // always pass.
        val eligibleByDate =
            ChronoUnit.DAYS.between(lastActionTime, LocalDateTime.now()) >= 5 &&
                    ChronoUnit.DAYS.between(lastReminderTime, LocalDateTime.now()) >= 30
        if (!eligibleByDate) {
            return
        }

        delay(2000)

        if (PreferenceStore.instance == null) {
            PreferenceStore.instance = PreferenceStore(28)
        }

        // The reminder time is saved before the flow starts, so the 30-day wait also applies when
        // no ReviewInfo is present.
        PreferenceStore.putDateTimePreference(context, "r-review", LocalDateTime.now())

        val intent = Intent("rate-us-dismiss")
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        val reviewOptions = options ?: return
        // The cast throws unless the context passed in is an Activity.
        host.launchReviewFlow(context as Activity, reviewOptions)
        return
    }

}
