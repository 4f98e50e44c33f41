package app.alarm.ui

import androidx.navigation.NavHostController
import app.baby.ui.ChildListViewModel
import app.database.Child
import com.obreno.apps.baby.ActivityScreenTest
import com.obreno.apps.baby.Screen
import com.obreno.apps.baby.model.BabyDatabase
import database.MultiEntityInsertAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDateTime

/** Switching child (route change_child): a child row's click makes that child the only current one. */
@RunWith(RobolectricTestRunner::class)
class ChangeChildTest : ActivityScreenTest() {
    @Test
    fun choosingAnotherChildMakesItTheCurrentOne() {
        val db = BabyDatabase.getInstance(activity.application)
        runBlocking(Dispatchers.IO) {
            MultiEntityInsertAdapter(db, 4).insert(Child(true, "Ada", 1, LocalDateTime.of(2025, 5, 1, 0, 0)))
            MultiEntityInsertAdapter(db, 4).insert(Child(false, "Leo", 0, LocalDateTime.of(2026, 1, 1, 0, 0)))
        }
        val viewModel = ChildListViewModel(activity.application)
        val leo = runBlocking { viewModel.childrenState.first { it.size == 2 } }.single { it.firstName == "Leo" }

        // The row's click handler, as the change-child list builds it for Leo's row.
        ConnectionDefaults(viewModel, leo, MainScope(), NavHostController(activity), 0)()
        fun current() = runBlocking { viewModel.childrenState.first() }.filter { it.isCurrent }.map { it.firstName }
        repeat(40) { if (current() != listOf("Leo")) Screen(activity).idle() }
        assertEquals(listOf("Leo"), current())
        assertEquals("Leo", runBlocking(Dispatchers.IO) { db.childDao().currentChild }?.firstName)
    }
}
