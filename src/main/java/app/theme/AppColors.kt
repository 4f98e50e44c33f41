package app.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color

/**
 * The app's own colours: fixed colours for charts, legends, badges and record kinds, and the
 * secondary text and tint colours, which follow the current material3 theme (light or dark).
 */
object AppColors {
    // Secondary and muted text follows the theme so it stays readable on light and dark surfaces.
    @Composable @ReadOnlyComposable
    fun secondaryText(): Color = MaterialTheme.colorScheme.onSurfaceVariant

    @Composable @ReadOnlyComposable
    fun secondaryTextColor(): Color = MaterialTheme.colorScheme.onSurfaceVariant

    @Composable @ReadOnlyComposable
    fun getTextSecondary(): Color = MaterialTheme.colorScheme.onSurfaceVariant

    @Composable @ReadOnlyComposable
    fun mutedText(): Color = MaterialTheme.colorScheme.outline

    @Composable @ReadOnlyComposable
    fun mutedTextColor(): Color = MaterialTheme.colorScheme.outline

    @Composable @ReadOnlyComposable
    fun textColor(): Color = MaterialTheme.colorScheme.onSurface

    @Composable @ReadOnlyComposable
    fun bodyTextColor(): Color = MaterialTheme.colorScheme.onSurface

    @Composable @ReadOnlyComposable
    fun b(): Color = MaterialTheme.colorScheme.onSurfaceVariant

    @Composable @ReadOnlyComposable
    fun tint(): Color = MaterialTheme.colorScheme.primary

    @Composable @ReadOnlyComposable
    fun noteColor(): Color = MaterialTheme.colorScheme.tertiary

    /** The theme's colour for stool colours that have no fixed swatch of their own. */
    @Composable @ReadOnlyComposable
    fun getThemeColor(): Color = MaterialTheme.colorScheme.onSurfaceVariant

    // Fixed mid grey for secondary text outside the theme's reach.
    val secondaryText = Color(0xFF757575)
    val textSecondary = Color(0xFF757575)
    val secondary = Color(0xFF757575)

    val cardBackground = Color(0xFFF3EEF7)
    val iconTintLight = Color(0xFF49454F)
    val iconTintDark = Color(0xFFCAC4D0)
    val AvatarTintLight = Color(0xFF6750A4)
    val AvatarTintDark = Color(0xFFD0BCFF)

    // Backup state.
    val backedUp = Color(0xFF2E7D32)
    val pending = Color(0xFFF9A825)

    // Record kinds, shared by the time chart's legend and its bars.
    val feedingColor = Color(0xFF1E88E5)
    val sleepColor = Color(0xFF5E35B1)
    val nappyChangeColor = Color(0xFF8D6E63)
    val annotationColor = Color(0xFF43A047)
    val x0 = feedingColor
    val y0 = sleepColor
    val t0 = nappyChangeColor
    val s0 = annotationColor
    val legendColor = Color(0xFF1E88E5)
    val legendDot = Color(0xFF1E88E5)

    // Badges.
    val badgeBlue = Color(0xFF42A5F5)
    val badgeGreen = Color(0xFF66BB6A)
    val badgeYellow = Color(0xFFFFCA28)
    val half = Color(0xFFFFA726)

    // Chart series.
    val ChartPrimary = Color(0xFF1E88E5)
    val ChartSecondary = Color(0xFFE53935)
    val ChartTertiary = Color(0xFF43A047)
    val ChartQuaternary = Color(0xFFFDD835)
    val ChartQuinary = Color(0xFF8E24AA)
    val CHART_BLUE = Color(0xFF1E88E5)
    val CHART_GREEN = Color(0xFF43A047)
    val CHART_RED = Color(0xFFE53935)
    val CHART_YELLOW = Color(0xFFFDD835)

    // Stool colour swatches.
    val stoolColor2 = Color(0xFFC8A165)
    val stoolColor3 = Color(0xFF8B5A2B)
    val stoolColor4 = Color(0xFF5D3A1A)
    val stoolColor5 = Color(0xFF6B8E23)
    val stoolColor6 = Color(0xFF2F4F2F)
    val stoolColor7 = Color(0xFFB22222)
    val stoolColor8 = Color(0xFF1C1C1C)
}

/** Secondary text colour of the current theme. */
@Composable @ReadOnlyComposable
fun secondaryTextColor(): Color = MaterialTheme.colorScheme.onSurfaceVariant
