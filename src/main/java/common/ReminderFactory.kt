package common

/** The pumping tracker's name for the reminder dialog's view model: RecordViewModel(application, category). */
typealias ReminderFactory = app.baby.ui.RecordViewModel
