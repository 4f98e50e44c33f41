package app.sleep

import app.baby.feeding.SleepRecord

/**
 * The open sleep record that the timer shows and that SleepRecordUpdater closes: the view model
 * keeps it as [SleepViewModel.lastSleep].
 */
var SleepViewModel.currentRecord: SleepRecord?
    get() = lastSleep
    set(value) {
        lastSleep = value
    }
