/*
 * Holds the solid-food edit screen's fields and selection flags. FoodNamesLoader fills every field
 * and passes isNew through from its own caller.
 */
package feeding

import app.baby.feeding.FoodReaction
import java.time.LocalDateTime

data class SolidFeedingRecordEditUIState(
    val startDateTime: LocalDateTime? = null,
    val foodName: String = "",
    val quantity: String? = null,
    val reaction: FoodReaction = FoodReaction.NONE,
    val quantitySliderPosition: Float = 0f,
    val notes: String = "",
    val isNew: Boolean = true,
    val isSelectingFood: Boolean = false,
    val isSelectingResponse: Boolean = false,
    val isViewingAllFoodNames: Boolean = false,
)
