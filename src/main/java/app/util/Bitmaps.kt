package app.util

import android.graphics.Bitmap
import app.collection.decodeBitmap

/** Decodes stored photo bytes (a child's thumbnail) into a bitmap. */
object Bitmaps {
    fun decode(bytes: ByteArray): Bitmap = decodeBitmap(bytes)
}
