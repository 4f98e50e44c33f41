/*
 * Holds the food reaction that the history sections are built with.
 */
package feeding

import app.baby.feeding.FoodReaction

data class FeedingTrackerHistoryUIState(
        val reaction: FoodReaction
)
