package app.backup

import com.obreno.apps.baby.ActivityScreenTest
import androidx.activity.compose.setContent
import com.obreno.apps.baby.Screen
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The restore help page (route restore_help, which nothing in the app navigates to; SettingsJobsTest opens the backup help). */
@RunWith(RobolectricTestRunner::class)
class HelpScreensTest : ActivityScreenTest() {
    @Test
    fun restoreHelpShowsItsText() {
        activity.setContent { SettingsListContent() }
        Screen(activity).waitFor(activity.getString(R.string.card_how_it_works_title))
            .waitFor(activity.getString(R.string.card_how_it_works_privacy))
    }
}
