/*
 * A zero-argument factory. Type 0 produces a GrowthViewModel around a new empty mutable map, and
 * any other type produces null. NEW_MAP and NULL_VALUE are the shared instances.
 */
package app.state

class MapFactory(val type: Int) : kotlin.jvm.functions.Function0<Any?> {
    override fun invoke(): Any? = when (type) {
        NEW_MAP_TYPE -> GrowthViewModel(mutableMapOf<Any?, Any?>())
        else -> null
    }

    companion object {
        private const val NEW_MAP_TYPE = 0
        private const val NULL_VALUE_TYPE = 1

        val NEW_MAP = MapFactory(NEW_MAP_TYPE)
        val NULL_VALUE = MapFactory(NULL_VALUE_TYPE)
    }
}
