package app.alarm.ui

import androidx.activity.result.ActivityResultLauncher

class ImagePickerAction(
    private val launcher: ActivityResultLauncher<String>,
    val variant: Int,
) : Function0<Unit> {

    override fun invoke() {
        // The picker is limited to any image MIME type.
        launcher.launch("image/*")
    }
}
