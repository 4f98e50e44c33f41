/*
 * Holds small helpers for image loading: the accepted bitmap configs, quiet closing, MIME lookup
 * from a URL's extension, asset URI detection and resolving a dimension to pixels.
 */
package app.image3

import android.graphics.Bitmap
import android.net.Uri
import android.webkit.MimeTypeMap
import app.db.DbQueryUtil
import app.core2.p_2
import imagesize.PixelDimension
import imagesize.ScaleMode
import java.io.Closeable

internal object ImageUtils {
    val validConfigs = arrayOf(
        Bitmap.Config.ARGB_8888,
        Bitmap.Config.RGBA_F16,
    )
    val hardwareConfig = Bitmap.Config.HARDWARE
    val headers = p_2(ArrayList<String>(20).toTypedArray())

    /**
     * Swallows checked exceptions from close() but lets RuntimeExceptions propagate.
     */
    fun Closeable.closeQuietly() {
        try {
            close()
        } catch (rethrown: RuntimeException) {
            throw rethrown
        } catch (_: Exception) {
        }
    }

    /**
     * Example: "photos/cat.png?size=2#top" reduces to "png". A last segment with no dot yields an
     * empty extension for the lookup, and a null or blank url gives null.
     */
    fun MimeTypeMap.getMimeType(url: String?): String? {
        // Strip fragment and query, then look up the extension of the last path segment.
        return url?.takeUnless { it.isBlank() }
            ?.substringBefore('#')
            ?.substringBefore('?')
            ?.substringAfterLast('/')
            ?.substringAfterLast('.', "")
            ?.let { getMimeTypeFromExtension(it) }
    }

    fun Uri.isAssetUri(): Boolean {
        return scheme == "file" && pathSegments.firstOrNull() == "android_asset"
    }

    /**
     * A PixelDimension gives its px directly. Any other dimension becomes Int.MIN_VALUE for scale
     * ordinal 0 or Int.MAX_VALUE for ordinal 1, and other ordinals throw.
     */
    fun getDimension(
        dimension: DbQueryUtil,
        scale: ScaleMode,
    ): Int {
        return when (dimension) {
            is PixelDimension -> dimension.px
            // Undefined dimensions resolve to the extreme that suits the scale mode.
            else -> when (scale.ordinal) {
                0 -> Int.MIN_VALUE
                1 -> Int.MAX_VALUE
                else -> throw NoWhenBranchMatchedException()
            }
        }
    }
}
