/*
 * Immutable settings screen state: optional pin, sleep-timer behaviour, dialog flag and export
 * URIs.
 */
package app.backup

import app.backup.PermissionPolicy as StopSleepTimerBehavior

data class SettingsViewState(
    val pin: String?,
    val stopSleepTimerBehavior: StopSleepTimerBehavior,
    val showLeaveAppDialog: Boolean,
    val exportUris: List<Any>
)
