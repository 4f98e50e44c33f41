/*
 * Converts between image bytes and Bitmaps: decoding accepts any format BitmapFactory recognises,
 * and encoding always writes JPEG into an in-memory buffer.
 */
package app.collection

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.ByteArrayOutputStream

fun decodeBitmap(bytes: ByteArray): Bitmap =
    BitmapFactory.decodeByteArray(bytes, 0, bytes.size)

fun bitmapToJpegBytes(bitmap: Bitmap, quality: Int): ByteArray {
    val stream = ByteArrayOutputStream()
    // quality is passed straight to Bitmap.compress, which expects 0..100.
    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream)
    return stream.toByteArray()
}
