/*
 * Builds a new object on each invoke, chosen by kind: 0 gives a KeyHolder, 1 gives a Buffer(28),
 * and any other value gives a LogRepository with an empty cache.
 */
package app.logs

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class InstanceFactory(
    arity: Int,
    val kind: Int,
) : Lambda<Any>(arity), Function0<Any> {
    override fun invoke(): Any {
        return when (kind) {
            0 -> KeyHolder()
            1 -> Buffer(28)
            else -> LogRepository().also { it.cache = ArrayList() }
        }
    }

    companion object {
        @JvmField
        val FIRST_FACTORY = InstanceFactory(0, 0)
        @JvmField
        val REPOSITORY_FACTORY = InstanceFactory(0, 2)
        @JvmField
        val SECOND_FACTORY = InstanceFactory(0, 1)
    }
}
