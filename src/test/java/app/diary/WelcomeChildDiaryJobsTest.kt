package app.diary

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.database.Child
import app.database.Gender
import app.profile.PreferenceStore
import com.obreno.apps.baby.MainScreenTest
import com.obreno.apps.baby.Screen
import database.MultiEntityInsertAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.time.LocalDateTime
import java.util.concurrent.TimeUnit

/**
 * The welcome, child and diary jobs as a person does them: the welcome graph from a fresh start of
 * MainActivity; the children and the memories from the main screen, through its top bar's child
 * chip and its Memories tab.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class WelcomeChildDiaryJobsTest : MainScreenTest() {
    /** A fresh install's start: MainActivity shows the welcome graph once the store has not answered. */
    private fun welcome(): Screen = Screen(activity).waitFor("Get started")

    @Before
    fun hints() {
        // What the app's start does: the diary hints from raw diary_hints.
        DiaryState.instances.clear()
        DiaryState.instances.add(DiaryState().apply { id = 1; entry = "{name} was born" })
        DiaryState.instances.add(DiaryState().apply { id = 2; entry = "{name} smiled" })
    }

    private fun <T> io(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }

    /** Waits for [done], which the app's background work brings about; [frames] also lets the main looper run. */
    private fun until(what: String, frames: Boolean = false, done: () -> Boolean) {
        repeat(100) { if (!done()) { Thread.sleep(100); if (frames) ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS) } }
        assertTrue(what, done())
    }

    /** Waits until the screen shows [text] as a whole text of its own (a list row's, not a field's). */
    private fun Screen.shows(text: String): Screen = also { until("'$text' shown", frames = true) { text in texts() && text !in editableTexts() } }

    private fun Screen.editableTexts() = nodes().mapNotNull { it.config.getOrNull(SemanticsProperties.EditableText)?.text }

    /** Clicks the clickable node described by [description] (an icon button). */
    private fun Screen.clickDescribed(description: String): Screen {
        nodes().first { n -> n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().any { it == description } && SemanticsActions.OnClick in n.config }
            .config[SemanticsActions.OnClick].action!!.invoke()
        return this
    }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun children() = io { db.babyDao().allChildren }

    private fun leo() = io { MultiEntityInsertAdapter(db, 4).insert(Child(false, "Leo", 0, LocalDateTime.of(2026, 1, 1, 0, 0))) }

    // ── Welcome ──

    @Test
    fun welcomeFormAndAcceptingTheDisclaimerCreateTheFirstChild() {
        val screen = welcome().click("Get started").waitFor("Accept")
        // The accept button is enabled once the disclaimer is ticked; the next step shows a spinner,
        // so the main looper is left alone after the tap.
        screen.type(0, "Mia").clickButton("Female").clickBefore("I agree to the").idle().click("Accept")

        until("the first child is stored") { io { db.babyDao().currentChild } != null }
        val mia = io { db.babyDao().currentChild }!!
        assertEquals("Mia", mia.firstName)
        assertEquals(Gender.FEMALE.value, mia.gender)
        // Its diary begins with the first entry.
        assertEquals(1, io { db.diaryEntryDao().observeEntries().first() }.size)
        assertTrue(PreferenceStore.getInstance().getBooleanPreferenceOrDefault(activity, "pref_did_accept_disclaimer", false))
        // The launch gate then opens the main screen once the store answers: FirstRunTest follows it there.
    }

    @Test
    fun theTermsLinkShowsTheBundledDisclaimer() {
        welcome().click("Get started").waitFor("Accept").click("Terms of Use and Privacy Policy")
        lateinit var page: WebView
        until("the disclaimer's web view shows", frames = true) {
            views(activity.window.decorView).filterIsInstance<WebView>().firstOrNull()?.also { page = it } != null
        }
        assertEquals("file:///android_res/raw/disclaimer.html", shadowOf(page).lastLoadedUrl)
    }

    @Test
    fun continueOpensTheJoinScreen() {
        val screen = welcome().click("Continue").waitFor("Sign in")
        screen.type(0, "123456").clickButton("Sign in").waitFor("Joining")
    }

    // ── Children ──

    @Test
    fun theChildChipSwitchesTheCurrentChild() {
        val screen = start()
        leo()
        screen.click("Ada").waitFor("Leo").click("Leo")
        // The switcher closes and the chip names the new current child.
        screen.waitFor("Recent activity").waitFor("Leo")
        assertEquals("Leo", io { db.babyDao().currentChild }?.firstName)
    }

    @Test
    fun addingAChildFromTheSwitcherStoresAndListsIt() {
        val screen = start().click("Ada").waitFor("Add child").click("Add child").waitFor("Gender")
        screen.type(0, "Bo").clickButton("Male").clickButton("Save")
        // Back on the switcher, which lists the new child.
        screen.waitFor("Add child").shows("Bo")
        until("Bo is stored") { children().any { it.firstName == "Bo" } }
        val bo = children().single { it.firstName == "Bo" }
        assertEquals(Gender.MALE.value, bo.gender)
        // A new child gets its diary.
        assertTrue(io { db.diaryDao().findDiaryByChild(bo.guid) } != null)
    }

    @Test @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aPhotoPickedInTheChildFormIsStoredWithTheChild() {
        val screen = start().click("Ada").waitFor("Add child").click("Add child").waitFor("Photo")
        // The picker's button follows the row's label.
        val label = screen.nodes().first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Photo" } }
        val row = label.parent!!.children
        row.drop(row.indexOfFirst { it.id == label.id }).first { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!()
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(listOf(Intent.ACTION_GET_CONTENT, "image/*"), listOf(pick.intent.action, pick.intent.type))
        // The system picker's answer: a picture the person chose.
        val picture = File(activity.cacheDir, "bo.png")
        picture.outputStream().use { Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        until("the picked photo shows", frames = true) { screen.nodes().any { "Profile picture" in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() } }
        screen.type(0, "Bo").clickButton("Save")
        // Saved, the child holds the picture, and a photo row waits for the upload.
        until("Bo is stored with the photo", frames = true) { children().any { it.firstName == "Bo" && it.imageData != null } }
        assertTrue(io { db.babyDao().getPhotoImageBy(children().single { it.firstName == "Bo" }.guid) } != null)
    }

    @Test
    fun editingAChildRenamesItAndDeleteRemovesIt() {
        val screen = start()
        leo()
        // Ada's row comes first.
        screen.click("Ada").waitFor("Leo").clickButton("Edit").waitFor("Delete")
        screen.type(0, "Adele").clickButton("Save").waitFor("Add child").shows("Adele")
        until("Adele is stored") { children().map { it.firstName }.sorted() == listOf("Adele", "Leo") }

        screen.clickButton("Edit").waitFor("Delete").clickButton("Delete")
        until("Adele is removed") { children().map { it.firstName } == listOf("Leo") }
        assertEquals("Leo", io { db.babyDao().currentChild }?.firstName)
    }

    // ── Diary ──

    /** Ada's diary and its first entry, as the app stores them with a new child. */
    private fun diary(): String = io {
        val ada = db.babyDao().currentChild!!
        val diary = Diary(ada.guid)
        db.diaryDao().insertionAdapterOfDiary.insert(diary)
        db.diaryDao().insertNewEntries(DiaryEntry(diaryGUID = diary.guid, sourceId = 1, title = "Ada was born",
            deviceGUID = db.babyDao().currentDevice!!.guid))
        diary.guid
    }

    @Test
    fun theMemoriesTabListsTheDiary() {
        val screen = start()
        diary()
        screen.click("Memories").shows("Ada was born")
    }

    @Test
    fun addingADiaryEntryStoresAndListsIt() {
        val screen = start()
        val diary = diary()
        screen.click("Memories").waitFor("Ada was born").clickDescribed("Add").waitFor("Ada smiled")
        screen.type(0, "First smile").type(1, "At breakfast").clickButton("Save")
        // Back on the memories tab, which lists the new entry.
        screen.shows("First smile")
        val entry = io { db.diaryEntryDao().observeEntries().first() }.map { it.record }.single { it.title == "First smile" }
        assertEquals("At breakfast", entry.content)
        assertEquals(diary, entry.diaryGUID)
    }

    @Test
    fun editingADiaryEntryRetitlesIt() {
        val screen = start()
        diary()
        screen.click("Memories").waitFor("Ada was born").click("Ada was born").waitFor("Ada smiled")
        screen.type(0, "Ada is born").clickButton("Save").shows("Ada is born")
        until("the entry is retitled") { io { db.diaryEntryDao().observeEntries().first() }.map { it.record.title } == listOf("Ada is born") }
    }
}
