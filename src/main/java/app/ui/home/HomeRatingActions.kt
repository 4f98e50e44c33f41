package app.ui.home

import app.baby.viewmodel.BabyViewModel
import app.baby.viewmodel.app
import app.profile.PreferenceStore
import java.time.LocalDateTime
import kotlinx.coroutines.flow.update

// The rate-the-app card's two answers (RatingActionHandler). Both store the time of the answer as
// "r-action", which RateUsAlertCheck waits 45 days after and RateReminderTask 5 days after, and
// hide the card.

/** "Rate": also stores the version rated ("r-version"), so this version asks no more. */
fun BabyViewModel.onRateClicked() {
    val preferences = PreferenceStore.getInstance()
    preferences.putDateTimePreference(app, "r-action", LocalDateTime.now())
    preferences.putStringPreference(app, "r-version", "1.7 [155]")
    _state.update { it.copy(isRateUsAlertDismissed = true) }
}

/** "Later": asks again once the wait has passed. */
fun BabyViewModel.onLaterClicked() {
    PreferenceStore.getInstance().putDateTimePreference(app, "r-action", LocalDateTime.now())
    _state.update { it.copy(isRateUsAlertDismissed = true) }
}
