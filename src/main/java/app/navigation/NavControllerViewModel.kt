/*
 * Keeps one ViewModelStore per string key. When this ViewModel is cleared, it clears every store
 * and then empties the map. It also prints its identity hash and keys for debugging.
 */
package app.navigation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore

internal class NavControllerViewModel : ViewModel() {
    /**
     * Insertion order is kept, so toString lists keys in the order the stores were added.
     */
    val viewModelStores = LinkedHashMap<String, ViewModelStore>()

    override fun onCleared() {
        val values = viewModelStores.values
        for (store in values) {
            store.clear()
        }
        // Emptying the map after clearing the stores means a later lookup for a key finds nothing
        // rather than a cleared store.
        viewModelStores.clear()
    }

    override fun toString(): String {
        val treeMap = StringBuilder()
        treeMap.append("NavControllerViewModel{")
        treeMap.append(
            Integer.toHexString(
                System.identityHashCode(
                    this as Any
                )
            )
        )
        treeMap.append("} ViewModelStores (")
        val set = this.viewModelStores.keys
        val iterator = set.iterator()

        while (iterator.hasNext()) {
            treeMap.append(iterator.next())
            if (iterator.hasNext()) {
                treeMap.append(", ")
            }
        }
        treeMap.append(')')
        return treeMap.toString()
    }

    companion object {
        @JvmField
        val factory = NavControllerViewModelFactory()
    }
}
