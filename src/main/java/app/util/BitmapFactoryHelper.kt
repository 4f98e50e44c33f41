package app.util

import android.graphics.Bitmap

/** Decodes stored photo bytes (a JPEG) into a bitmap. */
object BitmapFactoryHelper {
    fun decodeBitmap(bytes: ByteArray): Bitmap = app.collection.decodeBitmap(bytes)
}
