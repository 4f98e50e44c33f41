/*
 * Loads children from the app database into `ChildEditViewModel` and reads its `uiStateFlow`. Each
 * read waits up to 5 s for a state that matches, because the flow first emits before loading has
 * finished. The tests cover the preterm cut-off, when delete is offered, and how `update` treats
 * the due date. Every test starts from empty tables.
 */
package app.baby.ui

import app.database.Child
import app.database.Gender
import com.obreno.apps.baby.model.BabyDatabase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.time.LocalDate

/** The edit_child form as ChildEditViewModel loads it from the app's database. */
@RunWith(RobolectricTestRunner::class)
class ChildEditViewModelTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * The database is one instance per process, so rows would otherwise carry over from earlier
     * tests, and a leftover child would change `canDelete`.
     */
    @org.junit.Before
    fun emptyDatabase() {
        // The app database is one instance per process: start each test from empty tables.
        kotlinx.coroutines.runBlocking(kotlinx.coroutines.Dispatchers.IO) { BabyDatabase.getInstance(app).clearAllTables() }
    }

    @Test
    fun editingAChildShowsItsProfileThePretermRuleAndDeleteOnceThereAreTwo() = runBlocking {
        // Ada is born on Jan 4 against a Jan 25 due date, 21 days early; Bo is born on Jan 5, 20
        // days early. The two ages sit either side of the preterm cut-off.
        val dao = BabyDatabase.getInstance(app).babyDao()
        // Born 21 days before the due date: preterm (the rule is inclusive).
        val ada = Child(true, "Ada", Gender.FEMALE.value, LocalDate.of(2024, 1, 4).atStartOfDay(), null, null,
            LocalDate.of(2024, 1, 25).atStartOfDay())
        // Born 20 days early: not preterm.
        val bo = Child(false, "Bo", Gender.MALE.value, LocalDate.of(2024, 1, 5).atStartOfDay(), null, null,
            LocalDate.of(2024, 1, 25).atStartOfDay())
        dao.saveChild(ada)

        val single = ChildEditViewModel(ada.guid, app)
        val state = withTimeout(5000) { single.uiStateFlow.first { it.name == "Ada" } }
        assertEquals(Gender.FEMALE, state.gender)
        assertEquals(LocalDate.of(2024, 1, 4), state.birthday)
        assertTrue(state.isPreterm)
        assertFalse(state.isNew)

        // Delete is only expected once a second child exists, so the test waits for a state that
        // has both Bo's name and `canDelete`.
        dao.saveChild(bo)
        val other = ChildEditViewModel(bo.guid, app)
        val second = withTimeout(5000) { other.uiStateFlow.first { it.name == "Bo" && it.canDelete } }
        assertFalse(second.isPreterm)
        // Editing a field keeps the delete button.
        other.update(name = "Bob")
        assertTrue(other.uiStateFlow.value.canDelete)
    }

    @Test
    fun aNewChildStartsEmptyAndClearsTheDueDateWhenNotPreterm() = runBlocking {
        val vm = ChildEditViewModel(null, app)
        withTimeout(5000) { vm.uiStateFlow.first { it.isNew } }
        vm.update(name = "Cy", isPreterm = true, dueDate = LocalDate.of(2024, 2, 1))
        assertEquals(LocalDate.of(2024, 2, 1), vm.uiStateFlow.value.dueDate)
        // Turning preterm off clears a due date that was already set, and leaves the other fields
        // as they were.
        vm.update(isPreterm = false)
        assertEquals(null, vm.uiStateFlow.value.dueDate)
        assertEquals("Cy", vm.uiStateFlow.value.name)
    }
}
