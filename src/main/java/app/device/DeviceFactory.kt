package app.device

import android.content.Context
import android.os.Build
import app.database.Device

/** Makes the Device row of this install: the current device, with its model and screen. */
object DeviceFactory {
    @JvmStatic
    fun create(context: Context): Device {
        val metrics = context.resources.displayMetrics
        return Device(
            Build.MODEL,
            null,
            true,
            metrics.density.toString(),
            "${metrics.widthPixels}x${metrics.heightPixels}"
        )
    }

    /** The same device, under the name the sync payload calls. */
    @JvmStatic
    fun createCurrent(context: Context): Device = create(context)
}
