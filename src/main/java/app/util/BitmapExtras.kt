package app.util

import android.graphics.Bitmap

/** A stored photo's bytes as a bitmap (app.collection.decodeBitmap). */
fun decodeBitmap(bytes: ByteArray): Bitmap = app.collection.decodeBitmap(bytes)
