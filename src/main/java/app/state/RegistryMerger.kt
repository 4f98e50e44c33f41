/*
 * MERGE_REGISTRY ignores the first argument and rebuilds a saved-state map from the second
 * GrowthViewModel. It starts from a copy of its savedStates and refreshes each registry flagged
 * shouldSave. KEEP_SECOND returns the second argument.
 */
package app.state

import app.collection.MapUtils

class RegistryMerger(
    val kind: Int
) : Function2<Any?, Any?, Any?> {

    companion object {
        val MERGE_REGISTRY = RegistryMerger(0)
        val KEEP_SECOND = RegistryMerger(1)
    }

    override fun invoke(first: Any?, second: Any?): Any? = when (kind) {
        0 -> {
            val right = second as GrowthViewModel
            val copy = MapUtils.mutableCopy(right.savedStates)
            // Refresh the saved values of every registry that should be saved.
            for (entry in right.registries.values) {
                if (entry.shouldSave) {
                    val saved = entry.registry.performSave()
                    // An empty save removes the key, so an earlier saved value for that registry
                    // does not survive.
                    if (saved.isEmpty()) {
                        copy.remove(entry.key)
                    } else {
                        copy[entry.key] = saved
                    }
                }
            }
            // null, rather than an empty map, signals that nothing is left to save.
            if (copy.isEmpty()) null else copy
        }
        else -> second
    }
}
