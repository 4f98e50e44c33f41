/*
 * Maps each supported Priority to an integer and back; init fills priorityToValue first and
 * derives valueToPriority from it, so both lookups agree, and each lookup throws when an entry is
 * missing.
 */
package app.priority

import android.util.SparseArray
import app.model.Priority

object PriorityMapping {

    @JvmField
    val valueToPriority = SparseArray<Priority>()

    @JvmField
    val priorityToValue = HashMap<Priority, Int>()

    init {
        // Integer value for each supported Priority; the reverse table is built from it.
        priorityToValue[Priority.DEFAULT] = 0
        priorityToValue[Priority.VERY_LOW] = 1
        priorityToValue[Priority.HIGHEST] = 2

        for (priority in priorityToValue.keys) {
            // The !! holds because the key was just read from this same map.
            valueToPriority.append(priorityToValue[priority]!!, priority)
        }
    }

    @JvmStatic
    fun toValue(priority: Priority) = priorityToValue[priority]
        ?: throw IllegalStateException(
            "PriorityMapping is missing known Priority value $priority"
        )

    /**
     * Only 0, 1 and 2 resolve to a Priority; any other value, such as 5, throws.
     */
    @JvmStatic
    fun fromValue(value: Int) = valueToPriority[value]
        ?: throw IllegalArgumentException("Unknown Priority for value $value")

}
