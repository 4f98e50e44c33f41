package app.alarm.ui

import app.sleep.SleepRecordUIState

/**
 * Index-based accessor over [items], selected by [variant].
 *
 * Every variant reads the entry at the given index; variant 23 returns the
 * entry's [SleepRecordUIState.guid], all others return null.
 */
class IndexedListAccessor(private val variant: Int, private val items: List<*>) : (Int) -> Any? {
    override operator fun invoke(idx: Int): Any? {
        // An out-of-range idx throws for every variant. A non-SleepRecordUIState item throws only
        // under variant 23.
        val item = items[idx]
        return if (variant == 23) (item as SleepRecordUIState).guid else null
    }
}
