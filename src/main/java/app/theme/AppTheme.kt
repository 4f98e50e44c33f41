package app.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import app.scope.ColorsLocal
import app.scope.TextStyles
import app.scope.ThemeColors
import app.scope.TypographyLocal

/**
 * The app's theme: `AppTheme(darkTheme) { ... }` lays material3's light or dark colour scheme under
 * the content; `AppTheme.colors` and `AppTheme.typography` read the theme in effect.
 */
object AppTheme {
    @Composable
    operator fun invoke(darkTheme: Boolean, content: @Composable () -> Unit) {
        MaterialTheme(
            colorScheme = if (darkTheme) darkColorScheme() else lightColorScheme(),
            content = content,
        )
    }

    val colors: ThemeColors
        @Composable @ReadOnlyComposable get() = ColorsLocal.current

    val typography: TextStyles
        @Composable @ReadOnlyComposable get() = TypographyLocal.current
}
