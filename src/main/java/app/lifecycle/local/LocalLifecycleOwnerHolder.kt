package app.lifecycle.local

import C.F0_2
import C.u1_2
import androidx.lifecycle.y_2
import p5.c_2

// Prefer the local provided by compose-ui when it is present and not annotated with c_2
internal object LocalLifecycleOwnerHolder {
  @Suppress("UNCHECKED_CAST")
  val LocalLifecycleOwner: F0_2 =
    runCatching {
        val classLoader = checkNotNull((y_2::class.java.classLoader))

        // A getter annotated with c_2, or any lookup or cast failure, falls back to a local whose
        // default throws.
        classLoader
          .loadClass("androidx.compose.ui.platform.AndroidCompositionLocals_androidKt")
          .getMethod("getLocalLifecycleOwner")
          .takeIf { !it.annotations.any { it is c_2 } }
          ?.invoke(null) as? F0_2
      }
      .getOrNull() ?: u1_2(LocalLifecycleOwnerDefault.Default)
}
