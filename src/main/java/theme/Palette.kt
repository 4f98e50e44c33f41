@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package theme

import androidx.compose.material3.LocalColorScheme
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color

/**
 * The milestone status colours (RangeStatus.getColor), as Compose colour values: early blue, in
 * range green, late red; NONE reads the theme's outline colour through the composer.
 */
object Palette {
    @JvmField val earlyColor: Long = Color(0xFF1E88E5).value.toLong()
    @JvmField val inRangeColor: Long = Color(0xFF43A047).value.toLong()
    @JvmField val lateColor: Long = Color(0xFFE53935).value.toLong()

    @JvmStatic
    @OptIn(androidx.compose.runtime.InternalComposeApi::class)
    fun outline(composer: Composer): Long = composer.consume(LocalColorScheme).outline.value.toLong()
}
