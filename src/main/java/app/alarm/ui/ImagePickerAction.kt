package app.alarm.ui

import c.j_2

class ImagePickerAction(
    private val launcher: j_2,
    val variant: Int,
) : Function0<Unit> {

    override fun invoke() {
        // The picker is limited to any image MIME type.
        launcher.a("image/*")
    }
}
