package app.baby.ui

/**
 * The reminder dialog's view model is RecordViewModel's reminder mode, built with
 * RecordViewModel(application, category); the tracker screens name it and its category so.
 */
typealias ReminderViewModel = RecordViewModel

typealias ReminderType = Category
