/*
 * Wraps ScreenPreview as a (Composer, Int) function object whose invoke calls it without passing
 * on either argument.
 */
package app.ui.datetime

import androidx.compose.runtime.Composer
import kotlin.jvm.internal.Lambda

class ScreenPreviewLambda(arity: Int) : Lambda<Unit>(arity), (Composer, Int) -> Unit {
	override fun invoke(composer: Composer, changed: Int) {
		ScreenPreview()
	}
}
