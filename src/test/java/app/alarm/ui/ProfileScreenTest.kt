package app.alarm.ui

import com.obreno.apps.baby.ActivityScreenTest
import android.content.Intent
import androidx.activity.compose.setContent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.compose.rememberNavController
import app.baby.ui.ChildEditViewModel
import app.database.Child
import app.database.Gender
import app.diary.DiaryState
import com.obreno.apps.baby.Screen
import com.obreno.apps.baby.model.BabyDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** add_child and edit_child: the screen as the routes call it, with the app's database. */
@RunWith(RobolectricTestRunner::class)
class ProfileScreenTest : ActivityScreenTest() {
    private val screen = Screen(activity)
    private val dao = BabyDatabase.getInstance(activity.application).babyDao()

    @Before
    fun start() {
        // What the app's start does: the diary hints from raw diary_hints.
        DiaryState.instances.clear()
        DiaryState.instances.add(DiaryState().apply { id = 1; entry = "{name} was born" })
    }

    private fun names() = runBlocking(Dispatchers.IO) { dao.allChildren.map { it.firstName } }

    private fun show(guid: String?, welcome: Boolean) = activity.setContent {
        ProfileScreen(ChildEditViewModel(guid, activity.application), rememberNavController(), welcome)
    }

    @Test
    fun enteringANameAndSavingStoresTheChild() {
        show(null, true)
        // The birthday row shows once the view model has loaded the new child (today's date).
        screen.waitFor("Date").type(0, "Ada").waitFor("Ada")

        // The top bar's save button sends this broadcast.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent("top-bar-save"))
        repeat(20) { if (names().isEmpty()) screen.idle() }
        assertEquals(listOf("Ada"), names())
    }

    @Test
    fun editingShowsTheChildAndDeleteRemovesItOnceThereAreTwo() {
        val ada = Child(true, "Ada", Gender.FEMALE.value, null)
        runBlocking(Dispatchers.IO) {
            dao.saveChild(ada)
            dao.saveChild(Child(false, "Bo", Gender.MALE.value, null))
        }
        show(ada.guid, false)
        screen.waitFor("Ada").waitFor("Delete").click("Delete")

        // Removed children leave the list of children.
        repeat(20) { if (names().size > 1) screen.idle() }
        assertEquals(listOf("Bo"), names())
        // The current child was removed, so the one left becomes current.
        assertEquals("Bo", runBlocking(Dispatchers.IO) { dao.currentChild }?.firstName)
    }
}
