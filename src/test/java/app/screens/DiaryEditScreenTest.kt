package app.screens

import com.obreno.apps.baby.ActivityScreenTest
import androidx.activity.compose.setContent
import androidx.compose.material3.Text
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.baby.ui.ChildEditViewModel
import app.baby.ui.runChildSave
import app.diary.DiaryState
import app.navigation2.ComposableRouteContent
import com.obreno.apps.baby.Screen
import com.obreno.apps.baby.model.BabyDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The memories tab (route memories): the current child's diary entries, each opening its editor. */
@RunWith(RobolectricTestRunner::class)
class DiaryEditScreenTest : ActivityScreenTest() {
    @Test
    fun theCurrentChildsEntriesAreListedAndOneOpensItsEditor() {
        DiaryState.instances.clear()
        DiaryState.instances.add(DiaryState().apply { id = 1; entry = "{name} was born" })
        // A new child gets its diary and first entry, as the welcome screen's Accept does.
        val child = ChildEditViewModel(null, activity.application)
        runBlocking(Dispatchers.IO) {
            child.uiState.first { it.isNew }
            child.runChildSave("Mia")
            child.childRepo.allChildren.single().let { it.isCurrent = true; child.childRepo.saveChild(it) }
        }
        val entry = runBlocking(Dispatchers.IO) {
            BabyDatabase.getInstance(activity.application).diaryEntryDao().observeEntries().first().single().record
        }

        activity.setContent {
            val nav = rememberNavController()
            NavHost(nav, "memories") {
                composable("memories") { ComposableRouteContent(nav)(this, it) }
                composable("diary_entry_edit?guid={guid}") { Text("editing " + it.arguments?.getString("guid")) }
            }
        }
        Screen(activity).waitFor("Mia was born").click("Mia was born").waitFor("editing " + entry.guid)
    }
}
