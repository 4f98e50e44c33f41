/*
 * When lastRecordDao.current() returns non-null, reads the integer preference
 * pref_sleep_timer_behavior and maps it through PermissionPolicyResolver.fromValue. AUTO_TOGGLE
 * calls toggleFoodNames, AUTO_END_SESSION calls endInProgressRecord, and any other result does
 * nothing. A null value skips the preference read.
 */
package feeding

import android.app.Application
import app.backup.PermissionPolicyResolver
import app.profile.PreferenceStore

class SleepTimerBehaviorHandler(private val viewModel: FeedingViewModel) {
    suspend fun handle() {
        val mScreenSize = viewModel.lastRecordDao
        val mScreenHeight = mScreenSize.current()
        if (mScreenHeight != null) {
            val preferenceStore = PreferenceStore.currentPreferenceStore()
            val appContext = viewModel.getApplication<Application>()
            val behaviorValue = preferenceStore.getIntPreference(appContext, "pref_sleep_timer_behavior")
            when (PermissionPolicyResolver.fromValue(behaviorValue)) {
                PermissionPolicyResolver.AUTO_TOGGLE -> viewModel.toggleFoodNames()
                PermissionPolicyResolver.AUTO_END_SESSION -> viewModel.endInProgressRecord()
                else -> {}
            }
        }
    }
}
