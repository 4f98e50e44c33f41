package app.baby.records

import app.state.ListenerHandle
import app.state.ListenerRegistry

/**
 * A listener's entry in a registry under a String key, that had been merged into GrowthRecordDao:
 * unregister needs a registry, a String key and the listener.
 */
class ListenerEntry : ListenerHandle {
    @JvmField
    val container: Any?

    @JvmField
    val option: Any?

    @JvmField
    val delegate: Any?

    constructor(container: Any?, option: Any?, delegate: Any?) {
        this.container = container
        this.option = option
        this.delegate = delegate
    }

    /**
     * Removes this listener from the list under its key. The list is put back only if other
     * entries remain, so an emptied list leaves no key behind, and a missing key does nothing.
     */
    override fun unregister() {
        val registry = container as ListenerRegistry
        val key = option as String
        val list = registry.listeners.remove(key) as MutableList<Any?>?
        list?.remove(delegate)
        if (list != null && list.isNotEmpty()) {
            registry.listeners.put(key, list)
        }
    }
}
