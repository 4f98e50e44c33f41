/*
 * Shows the backup list screen, turns its first toggleable node off through its click action, and
 * checks that the Off state reaches four places: the switch's semantics, the stored preference, a
 * newly built view model's settings and the batch payload a sync task builds.
 */
package app.settings.backup

import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.state.ToggleableState
import androidx.navigation.NavHostController
import app.backup.BackupViewModel
import app.profile.PreferenceStore
import app.sync3.SyncTask
import com.obreno.apps.baby.ActivityScreenTest
import com.obreno.apps.baby.Screen
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The backup screen's batch-sync switch: on until turned off, and stored for the next time. */
// tall enough for the list to lay out the switch below the two cards
@Config(qualifiers = "w411dp-h1400dp")
@RunWith(RobolectricTestRunner::class)
class BatchSyncSwitchTest : ActivityScreenTest() {

    @Test
    fun theSwitchTurnsBatchSyncOffAndTheSettingStays() {
        val app = activity.application
        activity.setContent { LazyListScreen(BackupViewModel(app), NavHostController(activity)) }
        val screen = Screen(activity).waitFor("Batch sync")
        // A lambda rather than a value, so each call searches the tree as it stands, including
        // after the click.
        val switch = { screen.nodes().first { SemanticsProperties.ToggleableState in it.config } }
        assertEquals(ToggleableState.On, switch().config[SemanticsProperties.ToggleableState])

        switch().config[SemanticsActions.OnClick].action!!.invoke()
        screen.idle()

        assertEquals(ToggleableState.Off, switch().config[SemanticsProperties.ToggleableState])
        // The default passed is true, so reading false shows that a value was stored.
        assertEquals(false, PreferenceStore.getInstance().getBooleanPreferenceOrDefault(app, "pref_batch_sync_on", true))
        assertEquals(false, BackupViewModel(app).settings.value.isBatchSyncOn)
        // The payload is read as a map, and the key checked must hold false.
        assertEquals(false, (runBlocking { SyncTask(1).buildBatchSyncPayload(app) } as Map<*, *>)["m70"])
    }
}
