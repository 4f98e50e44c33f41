package app.collection

import android.graphics.Bitmap

/** The shrunk build's name for the photo decoding that the symptom editor calls. */
object m_2 {
    /** The image that [bytes] (a stored JPEG) encode: [decodeBitmap]. */
    fun B(bytes: ByteArray?): Bitmap = decodeBitmap(bytes!!)
}
