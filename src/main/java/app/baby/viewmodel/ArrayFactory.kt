/*
 * Each call returns a new array of nulls with one slot per flow, length flows.size; kinds 0 to 3
 * give an Any array, and other kinds give a c_2 array.
 */
package app.baby.viewmodel

import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.flow.Flow
import v1.c_2

class ArrayFactory(val flows: Array<out Flow<*>>, val kind: Int) : Lambda<Array<*>>(0), () -> Array<*> {

    override fun invoke(): Array<*> {
        when (kind) {
            0 -> return arrayOfNulls<Any>(flows.size)
            1 -> return arrayOfNulls<Any>(flows.size)
            2 -> return arrayOfNulls<Any>(flows.size)
            3 -> return arrayOfNulls<Any>(flows.size)
            else -> return arrayOfNulls<c_2>(flows.size)
        }
    }
}
