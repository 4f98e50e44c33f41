@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package K

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

/*
 * The Compose runtime's composable-lambda holders under the names the shrunk build left them
 * (ComposableLambdaImpl and ComposableLambdaKt), handing on to androidx.compose.runtime 1.7.6.
 */

/** A composable lambda: [block] under a group [key], recomposed on its own when [tracked]. */
typealias d_2 = ComposableLambda

/** ComposableLambdaImpl(key, tracked, block). */
fun d_2(key: Int, tracked: Boolean, block: Any): ComposableLambda = composableLambdaInstance(key, tracked, block)

/** ComposableLambdaKt: `d` is rememberComposableLambda in compiled form. */
object e_2 {
    fun d(key: Int, composer: Composer, block: Any): ComposableLambda = composableLambda(composer, key, true, block)
}
