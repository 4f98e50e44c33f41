package app.backup

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.obreno.apps.baby.Screen
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit.SECONDS

/** The backup help and restore help pages (routes backup_help and restore_help). */
@RunWith(RobolectricTestRunner::class)
class HelpScreensTest {
    private val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
    private val activity = controller.get()

    @After
    fun close() {
        controller.destroy()
        ShadowLooper.idleMainLooper(1, SECONDS)
    }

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
