/*
 * FunctionAdapter adapts one stored function to a single-argument call, and arity selects how the
 * argument is converted and what is returned. Most codes cast the argument to one type, call the
 * function and return Unit. Others transform the argument or the result first. The Function2
 * constructor fixes the code at 19.
 */
package app.core

import app.motion.ChangeScope
import app.motion.ScalarVector
import app.timepicker.ActionHandler
import app.timepicker.DateFieldState
import android.graphics.Bitmap
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import java.time.LocalDate

class FunctionAdapter private constructor(
	val arity: Int,
	val function: kotlin.jvm.internal.o_2,
) : kotlin.jvm.internal.o_2(1), (Any?) -> Any? {

	constructor(function: Function0<*>, arity: Int) : this(arity, function as kotlin.jvm.internal.o_2)

	constructor(function: Function1<*, *>, arity: Int) : this(arity, function as kotlin.jvm.internal.o_2)

	constructor(function: Function2<*, *, *>) : this(19, function as kotlin.jvm.internal.o_2)

	override fun invoke(arg: Any?): Any? = when (arity) {
		0 -> {
			// Integer division by one million drops the remainder, so 5,500,000 becomes 5.
			val savedCurrent = (arg as Number).toLong() / 1000000L
			(function as (Any?) -> Any?)(savedCurrent)
		}
		1 -> {
			(function as () -> Any?)()
		}
		2 -> {
			val key = arg as M.n_2
			// The result is returned after its d() value is merged into M.p_2.c under the M.p_2.b
			// lock.
			val nullableKey = (function as (Any?) -> Any?)(key) as M.i_2
			synchronized(M.p_2.b) {
				M.p_2.c = M.p_2.c.j(nullableKey.d())
			}
			nullableKey
		}
		3 -> {
			(function as (LocalDate) -> Unit)(arg as LocalDate)
			Unit
		}
		4, 6, 9, 11, 12, 15, 16, 17, 21, 22, 23 -> {
			(function as (String) -> Unit)(arg as String)
			Unit
		}
		5 -> {
			(function as (Bitmap) -> Unit)(arg as Bitmap)
			Unit
		}
		7 -> {
			(function as (DateFieldState) -> Unit)(arg as DateFieldState)
			Unit
		}
		8, 13, 14 -> {
			(function as (Int) -> Unit)((arg as Number).toInt())
			Unit
		}
		10 -> {
			(function as (ActionHandler) -> Unit)(arg as ActionHandler)
			Unit
		}
		18 -> {
			// Only the height is passed, and the result becomes y with x 0. For example, height 40
			// mapped to 12 gives IntOffset(0, 12).
			val offset = (arg as IntSize).height
			val mappedX = ((function as (Any?) -> Any?)(offset) as Number).toInt()
			IntOffset(0, mappedX)
		}
		19 -> {
			val scope = arg as ChangeScope
			val first = scope.state.value
			// The state value and the scalar vector value become the two arguments.
			val second = (scope.vector as ScalarVector).value
			(function as (Any?, Any?) -> Any?)(first, second)
			Unit
		}
		20 -> {
			val duration = (arg as Number).toLong()
			(function as (Any?) -> Any?)(duration)
		}
		24 -> {
			(function as (Boolean) -> Unit)(arg as Boolean)
			Unit
		}
		else -> {
			// Unmatched codes cast the argument to Throwable?, which fails for other types, and
			// then call the function with no arguments.
			arg as Throwable?
			(function as () -> Any?)()
			Unit
		}
	}
}
