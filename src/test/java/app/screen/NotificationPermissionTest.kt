package app.screen

import androidx.lifecycle.ViewModelProvider
import app.billing2.ComposeAppState
import app.billing2.SubscriptionViewModel
import app.profile.PreferenceStore
import com.obreno.apps.baby.ActivityScreenTest
import com.obreno.apps.baby.MainActivity
import com.obreno.apps.baby.Screen
import kotlinx.coroutines.flow.update
import app.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** MainContentLambda asks for the notification permission (the reminders' notifications) on the main screen after five launches, once. */
@RunWith(RobolectricTestRunner::class)
class NotificationPermissionTest : ActivityScreenTest(MainActivity::class.java) {
    private val store = PreferenceStore.getInstance()

    private val welcome get() = activity.getString(R.string.splash_hero_title)

    /** The launch state of an existing account (unpaid, no store here: set by hand) shows the main screen instead of the welcome graph. */
    private fun showMainScreen() {
        ViewModelProvider(activity)[SubscriptionViewModel::class.java].mutableState.update { it.copy(state = ComposeAppState.EXISTING) }
        assertFalse(Screen(activity).idle().texts().any { welcome in it })
    }

    @Test fun theFifthLaunchAsksForTheNotificationPermissionOnce() {
        // this start is the first launch; a fresh install falls back to the welcome graph first
        Screen(activity).waitFor(welcome)
        showMainScreen()
        assertNull(shadowOf(activity).lastRequestedPermission)

        PreferenceStore.putIntPreference(5, activity, "pref_launch_count")
        ViewModelProvider(activity)[SubscriptionViewModel::class.java].mutableState.update { it.copy(state = ComposeAppState.NEW) }
        Screen(activity).waitFor(welcome)
        showMainScreen()
        assertArrayEquals(arrayOf("android.permission.POST_NOTIFICATIONS"), shadowOf(activity).lastRequestedPermission.requestedPermissions)
        assertTrue(store.getBooleanPreferenceOrDefault(activity, "pref_request_notifications_permission", false))
    }
}
