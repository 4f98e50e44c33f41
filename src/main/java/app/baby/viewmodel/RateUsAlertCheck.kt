/*
 * Decides whether the rate-us alert should appear by combining stored preferences with the rate-us
 * tracker. If it should, the first request time is recorded. Listeners are told the outcome
 * through a local "rate-us-display" or "rate-us-dismiss" broadcast. The file also has two small
 * function objects: one sets a shared BooleanRef when a flow fails, and one runs a ScopeAction
 * callback, ignoring velocity.
 */
package app.baby.viewmodel

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.profile.PreferenceStore
import app.rating.RateUsTracker
import app.scope.ScopeAction
import app.util.rateUsTracker
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit
import kotlin.jvm.internal.Ref

/**
 * Determines if the ratings alert should be displayed and broadcasts the outcome.
 */
class RateUsAlertCheck(private val viewModel: BabyViewModel) {

    operator fun invoke(): Boolean {
        val tracker = rateUsTracker()
        val context = viewModel.app
        // True unless the stored "r-version" string exactly equals the fixed string; a missing
        // preference counts as true.
        val isNewVersion = PreferenceStore.getInstance().getStringPreference(
            context,
            "r-version"
        )?.equals("1.7 [155]") != true
        val hasWaitedAMonthForAnAction = PreferenceStore.getInstance().getDateTimePreference(
            context,
            "r-action"
        ).let {
            // A missing "r-action" date passes; otherwise at least 45 whole days must have passed,
            // so 44 fails and 45 passes.
            it == null || ChronoUnit.DAYS.between(it, LocalDateTime.now()) >= 45
        }

        val hasBeenTwoWeeksSinceFirstOpen = PreferenceStore.getInstance().getDateTimePreference(
            context,
            "pref_first_launch_date"
        ).let {
            // A missing first-launch date fails; otherwise the date must be more than 14 days in
            // the past.
            it != null && LocalDateTime.now() > it.plusDays(14)
        }

        val requiredChecksForRatingAlert = hasBeenTwoWeeksSinceFirstOpen &&
            tracker.count >= RateUsTracker.minCount &&
            tracker.isEnabled &&
            isNewVersion &&
            hasWaitedAMonthForAnAction

        if (requiredChecksForRatingAlert) {
            val preferences = PreferenceStore.getInstance()
            // "r-request" is written only when absent, so later displays keep the first request
            // time.
            if (preferences.getDateTimePreference(
                    context,
                    "r-request"
                ) == null
            ) {
                preferences.putDateTimePreference(
                    context,
                    "r-request",
                    LocalDateTime.now()
                )
            }

            val intent = Intent("rate-us-display")
            LocalBroadcastManager.getInstance(context).sendBroadcast(
                intent
            )
        } else {
            val intent = Intent("rate-us-dismiss")
            LocalBroadcastManager.getInstance(context).sendBroadcast(
                intent
            )
        }

        return requiredChecksForRatingAlert
    }
}

/**
 * Marks that the observed flow failed.
 */
class ErrorFlagHandler(private val failed: Ref.BooleanRef) {

    operator fun invoke(error: Throwable) {
        // The error is dropped; only the flag reaches whoever shares this BooleanRef.
        failed.element = true
    }
}

/**
 * Runs the callback of a [ScopeAction], ignoring the reported velocity.
 */
class ScopeActionInvoker(private val scopeAction: ScopeAction) {

    operator fun invoke(velocity: Float) {
        scopeAction.callback.invoke()
    }
}
