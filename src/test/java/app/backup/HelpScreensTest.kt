package app.backup

import com.obreno.apps.baby.ActivityScreenTest
import androidx.activity.compose.setContent
import com.obreno.apps.baby.Screen
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The backup help and restore help pages (routes backup_help and restore_help). */
@RunWith(RobolectricTestRunner::class)
class HelpScreensTest : ActivityScreenTest() {
    @Test
    fun backupHelpAndRestoreHelpShowTheirTexts() {
        activity.setContent { SettingsContent.Content() }
        Screen(activity).waitFor(activity.getString(R.string.backup_restore_title))
            .waitFor(activity.getString(R.string.backup_restore_info_2))
        activity.setContent { SettingsListContent() }
        Screen(activity).waitFor(activity.getString(R.string.card_how_it_works_title))
            .waitFor(activity.getString(R.string.card_how_it_works_privacy))
    }
}
