/*
 * Immutable snapshot that pairs a device list with the current device's editable name.
 */
package app.backup

import app.database.Device

data class AppMembersUIState(val devices: List<Device>, val currentDeviceName: String)
