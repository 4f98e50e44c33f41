/*
 * Wraps the single sleep-timer behaviour selected on its screen.
 */
package app.backup

import app.backup.PermissionPolicy as StopSleepTimerBehavior

data class StopSleepTimerBehaviorUIState(val behavior: StopSleepTimerBehavior)
