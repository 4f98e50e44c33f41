/*
 * Holds one mood's record count and its nullable average duration per record.
 */
package app.intent

import app.baby.feeding.ItemInfo

data class MoodSummary(
    val mood: ItemInfo,
    val total: Int,
    val averageDuration: Double?
)
