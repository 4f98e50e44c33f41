package app.util

import app.rating.RateUsTracker

/** The process's rate-the-app tracker. */
fun rateUsTracker(): RateUsTracker = RateUsTracker.shared
