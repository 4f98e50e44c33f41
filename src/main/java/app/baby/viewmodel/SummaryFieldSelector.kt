/*
 * Maps a diary entry to one of two entry fields, chosen by an integer kind; the companion holds
 * shared instances for kinds 0 and 1.
 */
package app.baby.viewmodel

import app.diary.DiaryEntryWithDevice

class SummaryFieldSelector(private val kind: Int) : (DiaryEntryWithDevice) -> Any? {
    /**
     * Kind 0 selects childGUID; every other kind selects createdAt.
     */
    override fun invoke(input: DiaryEntryWithDevice): Any? = when (kind) {
        0 -> {
            input.entry.childGUID
        }
        else -> {
            input.entry.created
        }
    }

    companion object {
        @JvmField
        val firstSummarySelector = SummaryFieldSelector(0)

        @JvmField
        val secondSummarySelector = SummaryFieldSelector(1)
    }
}
