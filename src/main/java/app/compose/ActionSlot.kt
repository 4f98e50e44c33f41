package app.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

/** Composable content handed on as a value (a slot such as a leading or trailing icon). */
typealias ActionSlot = @Composable () -> Unit

/**
 * Compose's composable lambda (ComposableLambdaImpl) as the callers build it: a group [key], the
 * compiled [block], and whether it recomposes on its own ([tracked]). It stands for the composable
 * function type the receiving parameter declares.
 */
@Suppress("UNCHECKED_CAST")
fun <T> ActionSlot(key: Int, block: Any, tracked: Boolean): T = composableLambdaInstance(key, tracked, block) as T
