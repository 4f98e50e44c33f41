package lookup

import app.baby.feeding.ItemInfo

/** Finds a mood of the moods list (loaded from the raw moods table at start) by its id. */
object TypeLookup {
    @JvmStatic
    fun findByValue(id: Int?): ItemInfo = ItemInfo.EMPTY.first { it.id == id }
}
