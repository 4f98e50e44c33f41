package imagesize

import android.content.Context
import kotlin.math.max

/**
 * Resolves to a square whose sides equal the longest side of the screen.
 */
internal class ScreenSizeSource(private val context: Context) : EntityType {
override suspend fun compute(): Size2 {
 val metrics = context.resources.displayMetrics
 // The larger side gives the same square in portrait and landscape: 1080x2400 becomes 2400 by
 // 2400.
 val maxDimension = max(metrics.widthPixels, metrics.heightPixels)
 val dimension = PixelDimension(maxDimension)
 return Size2(dimension, dimension)
}

override fun equals(other: Any?): Boolean {
 if (this === other) return true
 return other is ScreenSizeSource && context == other.context
}

override fun hashCode(): Int = context.hashCode()
}
