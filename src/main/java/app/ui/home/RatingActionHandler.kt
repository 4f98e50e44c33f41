/*
 * Turns one untyped callback argument into a call on BabyViewModel. Kinds 0 and 1 cast the
 * argument to Intent, and any other kind casts it to Boolean, so an argument of the wrong type
 * throws ClassCastException.
 */
package app.ui.home

import android.content.Intent
import androidx.lifecycle.viewModelScope
import app.baby.viewmodel.BabyViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// kind selects the callback: 0 rate, 1 later, otherwise a boolean state update
internal class RatingActionHandler(private val owner: BabyViewModel, private val kind: Int) :
    Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val intent = p1 as Intent
                owner.onRateClicked()
            }

            1 -> {
                val intent = p1 as Intent
                owner.onLaterClicked()
            }

            else -> {
                val booleanValue = p1 as Boolean
                // viewModelScope cancels this coroutine when the view model is cleared;
                // Dispatchers.Main runs the update on the main thread.
                owner.viewModelScope.launch(Dispatchers.Main) {
                    app.baby.viewmodel.delayedStateUpdate(
                        booleanValue, owner
                    )
                }
            }
        }
    }

}
