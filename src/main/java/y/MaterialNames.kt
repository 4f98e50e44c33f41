@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package y

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.LocalColorScheme
import androidx.compose.material3.LocalTypography
import androidx.compose.material3.Typography
import androidx.compose.material3.surfaceColorAtElevation
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

/*
 * material3 1.3 names as the shrunk build left them in the UI written in Compose's compiled form.
 * The one-letter members are the fields in their declared order; callers reach them through
 * `import y.*`.
 */

/** ColorScheme. */
typealias h0_2 = ColorScheme

/** primary. */
val ColorScheme.a: Color get() = primary

/** outline. */
@get:JvmName("getOutlineA")
val ColorScheme.A: Color get() = outline

/** LocalColorScheme, and surfaceColorAtElevation. */
object j0_2 {
    val a: ProvidableCompositionLocal<ColorScheme> get() = LocalColorScheme

    fun f(scheme: ColorScheme, elevation: Dp): Color = scheme.surfaceColorAtElevation(elevation)
}

/** Typography. */
typealias s5_2 = Typography

/** titleLarge. */
val Typography.g: TextStyle get() = titleLarge

/** titleMedium. */
val Typography.h: TextStyle get() = titleMedium

/** bodyLarge. */
val Typography.j: TextStyle get() = bodyLarge

/** bodyMedium. */
val Typography.k: TextStyle get() = bodyMedium

/** bodySmall. */
val Typography.l: TextStyle get() = bodySmall

/** LocalTypography. */
object t5_2 {
    val a: ProvidableCompositionLocal<Typography> get() = LocalTypography
}
