/*
 * Picks a photo picker by kind: 0 uses FormSections.photoPicker and any other value uses
 * PageScreens.ImagePicker, each getting the same bytes and callback.
 */
package app.alarm.ui

import android.graphics.Bitmap
import androidx.compose.runtime.Composable
import app.screens.PageScreens

@Composable
fun DispatchContent(kind: Int, bytes: ByteArray?, content: (Bitmap) -> Unit) {
    when (kind) {
        0 -> FormSections.photoPicker(bytes, content)
        else -> PageScreens.ImagePicker(bytes, content)
    }
}
