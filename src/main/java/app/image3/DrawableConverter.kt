/*
 * Turns any Drawable into a Bitmap sized for a target Size2 and ScaleMode. A BitmapDrawable whose
 * bitmap already has the wanted non-hardware config is returned unchanged when inexact sizes are
 * allowed or its scale multiplier is exactly 1.0. Every other case renders the drawable into a
 * freshly created bitmap.
 */
package app.image3

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import G1.i_2
import app.mapping.RecordMapper
import imagesize.ScaleMode
import imagesize.Size2
import kotlin.math.roundToInt

internal object DrawableConverter {
    var bitmapCache: i_2? = null
    fun drawableToBitmap(
        drawable: Drawable,
        bitmapConfig: Bitmap.Config?,
        size: Size2,
        scale: ScaleMode,
        allowInexactSize: Boolean,
    ): Bitmap {
        val bitmapDrawable = drawable as? BitmapDrawable
        if (bitmapDrawable != null) {
            val bitmap = bitmapDrawable.bitmap
            // A requested HARDWARE config, or no config, is treated as ARGB_8888, so a hardware
            // bitmap never matches here and is always redrawn.
            val safeConfig =
                bitmapConfig?.takeUnless { it == ImageUtils.hardwareConfig } ?: Bitmap.Config.ARGB_8888
            if (bitmap.config == safeConfig) {
                if (allowInexactSize) {
                    return bitmap
                }
                // Size2.ZERO means there is no target, so the bitmap's own dimensions stand in as
                // the target width and height.
                val bitmapSize = RecordMapper.sizeMultiplier(
                    bitmap.width,
                    bitmap.height,
                    if (size == Size2.ZERO) bitmap.width else ImageUtils.getDimension(size.width, scale),
                    if (size == Size2.ZERO) bitmap.height else ImageUtils.getDimension(size.height, scale),
                    scale,
                )
                if (bitmapSize == 1.0) {
                    return bitmap
                }
            }
        }

        // mutate() is called before setBounds so that the temporary bounds change is made on this
        // drawable rather than on state it may share.
        val wrapped = drawable.mutate()
        val safeBitmapConfig =
            bitmapConfig?.takeUnless { it == Bitmap.Config.HARDWARE } ?: Bitmap.Config.ARGB_8888
        // Fall back to 512 px when the drawable reports no usable size.
        val srcWidth = ((wrapped as? BitmapDrawable)?.bitmap?.width ?: wrapped.intrinsicWidth)
            .let { if (it > 0) it else 512 }
        val srcHeight = ((wrapped as? BitmapDrawable)?.bitmap?.height ?: wrapped.intrinsicHeight)
            .let { if (it > 0) it else 512 }
        val multiplier = RecordMapper.sizeMultiplier(
            srcWidth,
            srcHeight,
            if (size == Size2.ZERO) srcWidth else ImageUtils.getDimension(size.width, scale),
            if (size == Size2.ZERO) srcHeight else ImageUtils.getDimension(size.height, scale),
            scale,
        )
        // Example: a 512×512 fallback source with a multiplier of 0.5 gives a 256×256 output
        // bitmap.
        val outWidth = (srcWidth * multiplier).roundToInt()
        val outHeight = (multiplier * srcHeight).roundToInt()
        val output = Bitmap.createBitmap(outWidth, outHeight, safeBitmapConfig)
        // The original bounds are saved and restored after drawing, because the setBounds call
        // below changes how the drawable is laid out for its other users.
        val oldBounds = wrapped.bounds
        val oldLeft = oldBounds.left
        val oldTop = oldBounds.top
        val oldRight = oldBounds.right
        val oldBottom = oldBounds.bottom
        wrapped.setBounds(0, 0, outWidth, outHeight)
        wrapped.draw(Canvas(output))
        wrapped.setBounds(oldLeft, oldTop, oldRight, oldBottom)
        return output
    }

}
