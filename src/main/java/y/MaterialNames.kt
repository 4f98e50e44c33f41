@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package y

import C.call
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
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

/** background. */
val ColorScheme.n: Color get() = background

/** outlineVariant. */
@get:JvmName("getOutlineVariantB")
val ColorScheme.B: Color get() = outlineVariant

/** onSurfaceVariant. */
val ColorScheme.s: Color get() = onSurfaceVariant

/** LocalColorScheme, and surfaceColorAtElevation. */
object j0_2 {
    val a: ProvidableCompositionLocal<ColorScheme> get() = LocalColorScheme

    fun f(scheme: ColorScheme, elevation: Dp): Color = scheme.surfaceColorAtElevation(elevation)
}

/** Typography. */
typealias s5_2 = Typography

/** displayMedium. */
val Typography.b: TextStyle get() = displayMedium

/** displaySmall. */
val Typography.c: TextStyle get() = displaySmall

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

/** labelLarge. */
val Typography.m: TextStyle get() = labelLarge

/** Icon(imageVector, contentDescription, modifier, tint) in compiled form; bits 2 and 3 of [defaults] leave the modifier and the tint at their defaults. */
object c2_2 {
    fun b(
        imageVector: ImageVector,
        contentDescription: String?,
        modifier: Modifier?,
        tint: Any,
        composer: Composer?,
        changed: Int,
        defaults: Int,
    ) = composer.call {
        Icon(
            imageVector,
            contentDescription,
            if (defaults and 4 == 0) modifier ?: Modifier else Modifier,
            if (defaults and 8 == 0) tint as? Color ?: Color((tint as Long).toULong()) else LocalContentColor.current,
        )
    }
}

/** LocalTypography. */
object t5_2 {
    val a: ProvidableCompositionLocal<Typography> get() = LocalTypography
}
