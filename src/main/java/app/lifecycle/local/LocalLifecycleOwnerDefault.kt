/*
 * Invoking the shared Default instance throws IllegalStateException, saying LocalLifecycleOwner is
 * not present.
 */
package app.lifecycle.local

import kotlin.jvm.internal.Lambda

internal class LocalLifecycleOwnerDefault : Lambda(0), kotlin.jvm.functions.Function0<Nothing> {
  override fun invoke() =
    error("CompositionLocal LocalLifecycleOwner not present")

  companion object {
    val Default = LocalLifecycleOwnerDefault()
  }
}
