package app.profile

/** The child's profile form (its name, as DiaryViewModelEmailComposer kind 1 sets it) is the child editor's view model. */
typealias ProfileViewModel = app.baby.ui.ChildEditViewModel
