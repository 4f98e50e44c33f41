/*
 * Builds the height entry of a form as a two-argument composable lambda, with the composer first
 * and a changed Int second. The useNumberField flag picks the form of the entry. When it is true,
 * the entry is a call to p3_2.b with a number keyboard and a Done action. When it is false, the
 * entry is a HeightPickers.RangeSliderFields call. Each branch keeps its callbacks in the
 * composer. It reads the stored one with G() and builds and stores a new wrapper with b0 only when
 * f(...) returns true or G() returned the empty marker.
 */
package app.alarm.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.timepicker.ActionHandler
import app.ui.screens3.HeightPickers
import kotlin.jvm.internal.Lambda
import app.scope.p3_2
import C.*

class HeightInputField(
    val useNumberField: Boolean,
    val height: ActionHandler,
    val keyboardController: SoftwareKeyboardController?,
    val onDoneCallback: Function1<Any?, Any?>,
    val onPickCallback: Function1<Any?, Any?>
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    // p1 must be a C.p_2 and p2 a Number, or the casts throw; the result is Unit on every path.
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as C.p_2
        // Only the bits with values 1, 2 and 8 are kept, so p2 = 2 or 6 gives 2 and lets x()
        // decide whether only L() runs, while p2 = 3 gives 3 and draws.
        if (((p2 as Number).toInt() and 0xb) == 2 && (composer as C.t_2).x()) {
            (composer as C.t_2).L()
        } else {
            // G() results are compared with this marker by identity, so a slot holding it gets a
            // fresh wrapper.
            val empty = C.o_2.a
            val height = this.height
            if (useNumberField) {
                val composerImpl = composer as C.t_2
                // Each R call in this branch is matched by a later p(false): the outer pair
                // encloses the branch and the inner pairs enclose the two cached callbacks.
                composerImpl.R(-484712657)
                // inches to centimetres
                val displayedHeight = ((height.cm + height.inches) * 2.54).toString()
                // The Done IME action here is what triggers the onDone in actions below.
                val options = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Number, imeAction = ImeAction.Done)
                composerImpl.R(-846902859)
                val keyboardController = this.keyboardController
                val controllerChanged = composerImpl.f(keyboardController)
                var onDone = composerImpl.G()
                // The earlier KeyboardLambda is reused unless the controller check or the empty
                // check asks for a new one over the current controller.
                if (controllerChanged || onDone === empty) {
                    onDone = KeyboardLambda(keyboardController, 2)
                    composerImpl.b0(onDone)
                }
                composerImpl.p(false)
                @Suppress("UNCHECKED_CAST")
                val actions = KeyboardActions(onDone = onDone as KeyboardActionScope.() -> Unit)
                composerImpl.R(-846915342)
                val onDoneCallback = this.onDoneCallback
                val callbackChanged = composerImpl.f(onDoneCallback)
                var onValueChange = composerImpl.G()
                // This is the same caching rule as for onDone, here wrapping onDoneCallback in
                // C.k0_2 with 9.
                if (callbackChanged || onValueChange === empty) {
                    onValueChange = C.k0_2(onDoneCallback, 9)
                    composerImpl.b0(onValueChange)
                }
                composerImpl.p(false)
                @Suppress("UNCHECKED_CAST")
                p3_2.b(
                    displayedHeight, onValueChange as Function1<Any?, Any?>, null, false, null, null, null, null, false, null,
                    options, actions, true, 0, 0, null, null, composerImpl, 1572864, 12585984, 8150972
                )
                composerImpl.p(false)
            } else {
                val composerImpl = composer as C.t_2
                composerImpl.R(-484074522)
                // The picker spans the full width with 16 dp above and below, and takes its label
                // from a shared singleton.
                val modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp)
                val label = ProfileSingletons.heightPicker
                composerImpl.R(-846880020)
                val onPickCallback = this.onPickCallback
                val callbackChanged = composerImpl.f(onPickCallback)
                var onPick = composerImpl.G()
                // The callback is cached as in the number branch, but over onPickCallback with 10.
                if (callbackChanged || onPick === empty) {
                    onPick = C.k0_2(onPickCallback, 10)
                    composerImpl.b0(onPick)
                }
                composerImpl.p(false)
                @Suppress("UNCHECKED_CAST")
                HeightPickers.RangeSliderFields(
                    modifier, height, false, null, label, onPick as Function1<Any?, Any?>, 0L, null, composerImpl, 24966
                )
                composerImpl.p(false)
            }
        }
        return Unit
    }
}
