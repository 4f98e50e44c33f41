/*
 * Factory whose every call yields a fresh Compose Boolean state starting as false.
 */
package app.sleeptimer

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object DefaultFlagState : Function0<MutableState<Boolean>> {
    override fun invoke(): MutableState<Boolean> {
        return mutableStateOf(false)
    }
}
