package app.overview

import androidx.lifecycle.ViewModel

/** An overview screen's view model as app.diary.edit.DiaryViewModelEmailComposer (kind 5) refreshes it on each value. */
abstract class OverviewViewModel : ViewModel() {
    abstract suspend fun refresh()
}
