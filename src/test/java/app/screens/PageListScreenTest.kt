package app.screens

import android.content.Intent
import androidx.activity.compose.setContent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.NavHostController
import app.baby.ui.ChildEditViewModel
import app.baby.ui.RecordViewModel
import app.baby.ui.runChildSave
import app.diary.DiaryState
import app.diary.edit.DiaryEntryEditState
import com.obreno.apps.baby.ActivityScreenTest
import com.obreno.apps.baby.Screen
import com.obreno.apps.baby.model.BabyDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDateTime

/** The diary entry screen (routes diary_entry_add, diary_entry_edit): the top bar's save stores the entry. */
@RunWith(RobolectricTestRunner::class)
class PageListScreenTest : ActivityScreenTest() {
    @Test
    fun theTopBarsSaveStoresTheNewEntryWithItsDateAndText() {
        DiaryState.instances.clear()
        DiaryState.instances.add(DiaryState().apply { id = 1; entry = "{name} was born" })
        val child = ChildEditViewModel(null, activity.application)
        runBlocking(Dispatchers.IO) {
            child.uiState.first { it.isNew }
            child.runChildSave("Mia")
            child.childRepo.allChildren.single().let { it.isCurrent = true; child.childRepo.saveChild(it) }
        }
        // As the route diary_entry_add builds it.
        val editor = RecordViewModel(activity.application, null, 1)
        activity.setContent { PageScreens.PageListScreen(editor, NavHostController(activity)) }
        @Suppress("UNCHECKED_CAST") val state = editor.uiState as MutableStateFlow<DiaryEntryEditState>
        repeat(200) { if (state.value.suggestions.isEmpty()) Thread.sleep(25) }
        val at = LocalDateTime.of(2026, 3, 2, 18, 30)
        ProfileEditCallback(editor, 2)("Rolled over")
        ProfileEditCallback(editor, 3)("On the play mat")
        ProfileEditCallback(editor, 1)(at)
        Screen(activity).idle()

        LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent("top-bar-save"))
        val dao = BabyDatabase.getInstance(activity.application).diaryEntryDao()
        fun saved() = runBlocking(Dispatchers.IO) { dao.observeEntries().first() }.map { it.record }.firstOrNull { it.title == "Rolled over" }
        repeat(40) { if (saved() == null) Screen(activity).idle() }
        assertEquals("On the play mat", saved()!!.content)
        assertEquals(at, saved()!!.date)
    }
}
