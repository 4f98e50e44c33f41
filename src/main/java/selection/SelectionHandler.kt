package selection

import app.baby.feeding.FoodReaction
import feeding.FeedingTrackerViewModel
import kotlinx.coroutines.flow.update

/**
 * The feeding history's reaction selector callback (case [kind] 18, the only one its callers use):
 * the tapped index, in FoodReaction's declaration order, becomes the reaction the list keeps to.
 */
class SelectionHandler(private val kind: Int, private val model: FeedingTrackerViewModel) : (Int) -> Unit {
    override fun invoke(index: Int) {
        model.reactionState.update { it.copy(reaction = FoodReaction.values()[index]) }
    }
}
