package app.mood

import app.baby.feeding.ItemInfo

/**
 * A mood of the mood chart's legend: the mood at that index of the app's mood list (ItemInfo.EMPTY,
 * the order of the chart's series), by its name.
 */
class MoodLevel(val label: String) {
    companion object {
        fun fromIndex(index: Int): MoodLevel? = ItemInfo.EMPTY.getOrNull(index)?.let { MoodLevel(it.name) }
    }
}
