package app.baby.ui2

/** The milestone overview's view model, under the name its route builds it by. */
typealias DevelopmentalRecordViewModel = app.ui.viewmodel.ChildViewModel
