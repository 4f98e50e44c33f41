package app.settings.backup

import com.obreno.apps.baby.ActivityScreenTest
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import app.backup.AppMembersViewModel
import app.database.Device
import app.database.TagWriteCallable
import com.obreno.apps.baby.Screen
import com.obreno.apps.baby.model.BabyDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app members: the other devices of the account are listed, and this device's name is saved. */
@RunWith(RobolectricTestRunner::class)
class AppMembersScreenTest : ActivityScreenTest() {
    private val dao = BabyDatabase.getInstance(activity).babyDao()

    private fun device(guid: String, name: String, current: Boolean) = Device(name, null, current, null, null).also {
        it.guid = guid
        runBlocking(Dispatchers.IO) { TagWriteCallable(dao, it, 0).call() }
    }

    @Test
    fun otherDevicesAreListedAndDoneSavesThisDevicesName() {
        device("this", "Pixel 8", true)
        device("other", "Partner's phone", false)
        activity.setContent { AppMembersScreen(AppMembersViewModel(activity.application)) }
        val screen = Screen(activity).waitFor("Partner's phone")
        screen.type(0, "Kitchen tablet")
        screen.nodes().first { SemanticsActions.OnImeAction in it.config }.config[SemanticsActions.OnImeAction].action!!()
        repeat(100) {
            if (runBlocking(Dispatchers.IO) { dao.getCurrentDevice() }?.nickname == null) screen.idle()
        }
        assertEquals("Kitchen tablet", runBlocking(Dispatchers.IO) { dao.getCurrentDevice() }!!.nickname)
    }
}
