/*
 * Exposes the current material3 theme's text styles to the screens under many names, reading
 * MaterialTheme.typography anew each time current is accessed. local and LocalAppTypography hand
 * back the same object, so all three paths reach the same getter. TextStyles only forwards: each
 * property reads one Typography field at call time, several names share a field, and bold is the
 * one style that is built rather than read.
 */
package app.scope

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight

/**
 * The text styles of the current material3 theme under the names the screens read:
 * `TypographyLocal.current.body`, also reached as `TypographyLocal.local.current` and
 * `TypographyLocal.LocalAppTypography.current`.
 */
object TypographyLocal {
    /**
     * Being read-only composable, it can only be read during composition; each read wraps the
     * typography in scope at that call site in a new TextStyles that holds no state of its own.
     */
    val current: TextStyles
        @Composable @ReadOnlyComposable get() = TextStyles(MaterialTheme.typography)

    /**
     * Returns the object itself, so TypographyLocal.local.current is the same read as
     * TypographyLocal.current.
     */
    val local: TypographyLocal get() = this

    val LocalAppTypography: TypographyLocal get() = this
}

/**
 * A material3 [Typography] read by role. The one-letter names are its styles in their declared
 * order (c = displaySmall, e = headlineMedium, h = titleMedium, i = titleSmall, j = bodyLarge,
 * k = bodyMedium, l = bodySmall).
 */
class TextStyles(private val typography: Typography) {
    val displaySmall: TextStyle get() = typography.displaySmall
    val titleLarge: TextStyle get() = typography.titleLarge
    val titleMedium: TextStyle get() = typography.titleMedium
    val titleSmall: TextStyle get() = typography.titleSmall
    val bodyMedium: TextStyle get() = typography.bodyMedium
    val bodySmall: TextStyle get() = typography.bodySmall
    val labelLarge: TextStyle get() = typography.labelLarge

    /**
     * h and titleMedium, like the other letter and role pairs, are two getters over one Typography
     * field, so they never differ.
     */
    val c: TextStyle get() = typography.displaySmall
    val e: TextStyle get() = typography.headlineMedium
    val h: TextStyle get() = typography.titleMedium
    val i: TextStyle get() = typography.titleSmall
    val j: TextStyle get() = typography.bodyLarge
    val k: TextStyle get() = typography.bodyMedium
    val l: TextStyle get() = typography.bodySmall

    val large: TextStyle get() = typography.titleLarge
    /**
     * headline and headlineStyle are headlineSmall, whereas e is headlineMedium; heading and large
     * are titleLarge, not a headline style.
     */
    val headline: TextStyle get() = typography.headlineSmall
    val headlineStyle: TextStyle get() = typography.headlineSmall
    val heading: TextStyle get() = typography.titleLarge
    val title: TextStyle get() = typography.titleMedium
    val titleStyle: TextStyle get() = typography.titleMedium
    val titleText: TextStyle get() = typography.titleMedium
    val subtitle1: TextStyle get() = typography.titleMedium
    val subtitle2: TextStyle get() = typography.titleSmall
    val sectionTitle: TextStyle get() = typography.titleSmall
    val subtitleStyle: TextStyle get() = typography.titleSmall
    val body: TextStyle get() = typography.bodyMedium
    val bodyStyle: TextStyle get() = typography.bodyMedium
    val bodyText: TextStyle get() = typography.bodyMedium
    /**
     * body1 is bodyLarge, while body, bodyStyle and bodyText are bodyMedium.
     */
    val body1: TextStyle get() = typography.bodyLarge
    val style: TextStyle get() = typography.bodyMedium
    /**
     * Built on each read: bodyMedium copied with its weight set to Bold, with every other
     * attribute kept.
     */
    val bold: TextStyle get() = typography.bodyMedium.copy(fontWeight = FontWeight.Bold)
    val smallText: TextStyle get() = typography.bodySmall
    val caption: TextStyle get() = typography.bodySmall
    val captionText: TextStyle get() = typography.bodySmall
    val captionStyle: TextStyle get() = typography.bodySmall
    val detailStyle: TextStyle get() = typography.bodySmall
    val dateStyle: TextStyle get() = typography.bodySmall
    val valueStyle: TextStyle get() = typography.bodyLarge
    /**
     * label, labelText and labelStyle are labelMedium; labelLarge above, and action, buttonLabel
     * and button, are labelLarge.
     */
    val label: TextStyle get() = typography.labelMedium
    val labelText: TextStyle get() = typography.labelMedium
    val labelStyle: TextStyle get() = typography.labelMedium
    val action: TextStyle get() = typography.labelLarge
    val buttonLabel: TextStyle get() = typography.labelLarge
    val button: TextStyle get() = typography.labelLarge
}

/** The theme's typography type as the shrunk build named it: `(t5_2.a.current as s5_2).h`. */
typealias s5_2 = TextStyles
