/*
 * Reports whether a key is missing from the held Bundle; every switch index runs the same
 * containsKey check and negates it.
 */
package app.navigation

import android.os.Bundle
import kotlin.jvm.internal.Lambda

internal class MissingArgumentPredicate(
    private val switchIndex: Int,
    private val arguments: Bundle,
) : Lambda<Boolean>(arity = 1), Function1<String, Boolean> {
    override fun invoke(p1: String): Boolean = when (switchIndex) {
        0 -> !arguments.containsKey(p1)
        else -> !arguments.containsKey(p1)
    }
}
