/*
 * WRAP wraps a Map argument in a GrowthViewModel, and IDENTITY returns its argument unchanged.
 */
package app.state

class MapWrapper(
    val kind: Int
) : Function1<Any?, Any?> {

    companion object {
        val WRAP = MapWrapper(0)
        val IDENTITY = MapWrapper(1)
    }

    override fun invoke(value: Any?): Any? = when (kind) {
        0 -> GrowthViewModel(value as Map<*, *>)
        else -> value
    }
}
