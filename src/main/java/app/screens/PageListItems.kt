package app.screens

import android.content.Context
import app.diary.edit.DiaryEntryEditState
import app.diary.edit.SummaryItem
import app.age.Age

/** The entry editor's list (PageListScreen) shows the diary state's suggestions. */
internal val Any?.items: List<SummaryItem> get() = (this as DiaryEntryEditState).suggestions

/** A suggestion card shows as selected when the suggestion is taken. */
internal val SummaryItem.selected: Boolean get() = readOnly

/** The text beside the entry's date: the child's age on that date. */
internal fun Age.label(context: Context): String = format(context)
