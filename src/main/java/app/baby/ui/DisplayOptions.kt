package app.baby.ui

/**
 * How a tracker's record list is drawn: each row names the device that wrote it only when the
 * records come from more than one device.
 */
data class DisplayOptions(val showDeviceName: Boolean = false)
