package app.baby.records

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import kotlin.reflect.KClass

/** The view-model lookup over a [ViewModelStore] that had been merged into ImmunizationRecordDao. */
class ViewModelLookup {
    val primary: Any
    val secondary: Any
    val tertiary: Any

    constructor(
        store: ViewModelStore,
        factory: ViewModelProvider.Factory,
        extras: CreationExtras
    ) {
        primary = store
        secondary = factory
        tertiary = extras
    }

    /** Returns the view model stored under [key], creating and storing a new one when needed. */
    fun <T : ViewModel> getViewModel(modelClass: KClass<T>, key: String): T {
        val store = primary as ViewModelStore
        val existing = store[key]
        val factory = secondary as ViewModelProvider.Factory
        // isInstance is false for null, so existing is non-null inside this branch.
        if (modelClass.isInstance(existing)) {
            if (factory is ViewModelProvider.OnRequeryFactory) {
                factory.onRequery(existing!!)
            }
            @Suppress("UNCHECKED_CAST")
            return existing as T
        }
        // Adding the key to a copy leaves the caller's extras unchanged.
        val extras = MutableCreationExtras(tertiary as CreationExtras)
        extras[ViewModelProvider.VIEW_MODEL_KEY] = key
        // Older factories may not implement the newer create overloads.
        val created: T = try {
            factory.create(modelClass, extras)
        } catch (e: AbstractMethodError) {
            try {
                factory.create(modelClass.java, extras)
            } catch (e2: AbstractMethodError) {
                factory.create(modelClass.java)
            }
        }
        // ViewModelStore.put clears any view model of another class already stored under this key.
        store.put(key, created)
        return created
    }
}
