package app.diary.edit

/** A memories-list row's entry, opened in its editor by guid: the DiaryEntry. */
typealias DiaryEntryEditState2 = app.diary.DiaryEntry
