package app.scope

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color

/**
 * The colours of the current material3 theme under the names the screens read:
 * `ColorsLocal.current.primary`, also reached as `ColorsLocal.local.current` and
 * `ColorsLocal.LocalAppColors.current`.
 */
object ColorsLocal {
    val current: ThemeColors
        @Composable @ReadOnlyComposable get() = ThemeColors(MaterialTheme.colorScheme)

    val local: ColorsLocal get() = this

    val LocalAppColors: ColorsLocal get() = this
}

/**
 * A material3 [ColorScheme] read by role. The one-letter names are the scheme's fields in their
 * declared order (a = primary, b = onPrimary, n = background, o = onBackground,
 * s = onSurfaceVariant, w = error, A = outline).
 */
class ThemeColors(private val scheme: ColorScheme) {
    val primary: Color get() = scheme.primary
    val primaryVariant: Color get() = scheme.primaryContainer
    val secondary: Color get() = scheme.secondary
    val background: Color get() = scheme.background
    val onSurfaceVariant: Color get() = scheme.onSurfaceVariant
    val outline: Color get() = scheme.outline

    val a: Color get() = scheme.primary
    val b: Color get() = scheme.onPrimary
    val n: Color get() = scheme.background
    val o: Color get() = scheme.onBackground
    val s: Color get() = scheme.onSurfaceVariant
    val w: Color get() = scheme.error
    @get:JvmName("getOutlineA")
    val A: Color get() = scheme.outline

    /** Accent for icons and links; onAccent for what is drawn on it. */
    val accent: Color get() = scheme.primary
    val onAccent: Color get() = scheme.onPrimary
    val appIcon: Color get() = scheme.primary
    val calendar: Color get() = scheme.primary
    val iconTint: Color get() = scheme.primary
    val buttonIconTint: Color get() = scheme.onPrimary
    val icon: Color get() = scheme.onSurfaceVariant
    val secondaryIconTint: Color get() = scheme.onSurfaceVariant

    val text: Color get() = scheme.onSurface
    val textColor: Color get() = scheme.onSurface
    val captionColor: Color get() = scheme.onSurfaceVariant
    val muted: Color get() = scheme.outline

    val headerBackground: Color get() = scheme.surfaceVariant
    val cardBackground: Color get() = scheme.surfaceContainer
}
