package app.diary.edit

import app.diary.DiaryState

/**
 * One diary suggestion as the editor lists it: the suggestion ([value]), its [title] worded for the
 * child, and [readOnly] when it is taken already (this entry or an earlier one uses it).
 */
data class SummaryItem(val value: DiaryState, val title: String, val readOnly: Boolean)

/** The editor's suggestion cards name a suggestion ChildRecord; a taken one shows as selected. */
typealias ChildRecord = SummaryItem
