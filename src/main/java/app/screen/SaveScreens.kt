/*
 * Draws the top bar for the record editors, where the only action is a Save button. SaveScreen
 * keeps everything else from Screen: the title text, the back arrow and the AccountData answers.
 * It replaces only the action slot. The Save click is an ActionDispatchLambda built from the
 * context and the back callback, so saving and leaving the editor both go through that one object.
 * SaveScreens.items lists the editor routes, each an add and edit pair that share a title
 * resource. None of them has a tab icon.
 */
package app.screen

import android.content.Context
import androidx.compose.material3.TextButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.R
import app.ui.ActionDispatchLambda

/**
 * A record editor as the top bar shows it: its title and Save, which sends "top-bar-save" to the
 * open editor and goes back half a second later (ActionDispatchLambda's save broadcast).
 */
class SaveScreen(route: String, titleRes: Int) : Screen(route, titleRes, 0) {
    /**
     * Overrides Screen's Actions, which draws TopAppBarContent with the child chip and the
     * settings button; here the slot holds just the Save button.
     */
    @Composable
    override fun Actions(onAccountClick: () -> Unit, modifier: Modifier, context: Context, onNavigateBack: () -> Unit) {
        // The ActionDispatchLambda is itself the click handler and is built again on each
        // composition, so it always holds the current context and back callback. The caller's
        // modifier goes to the button.
        TextButton(onClick = ActionDispatchLambda(context, onNavigateBack), modifier) { Text(stringResource(R.string.button_save)) }
    }
}

/** The main graph's routes (less their arguments) whose screens save through the top bar. */
object SaveScreens {
    /**
     * Routes are stored without arguments, as endpoint is, so an edit route such as
     * edit_child?guid=... must be matched on its path alone. Icon 0 is passed because these
     * screens never appear in the bottom bar.
     */
    val items = listOf(
        SaveScreen("activity_tracker_add_record", R.string.destination_activity),
        SaveScreen("activity_tracker_edit_record", R.string.destination_activity),
        SaveScreen("mood_tracker_add_record", R.string.destination_mood),
        SaveScreen("mood_tracker_edit_record", R.string.destination_mood),
        SaveScreen("breast_feeding_add_record", R.string.destination_feeding),
        SaveScreen("breast_feeding_edit_record", R.string.destination_feeding),
        SaveScreen("bottle_feeding_add_record", R.string.destination_feeding),
        SaveScreen("bottle_feeding_edit_record", R.string.destination_feeding),
        SaveScreen("solid_feeding_add_record", R.string.destination_feeding),
        SaveScreen("solid_feeding_edit_record", R.string.destination_feeding),
        SaveScreen("add_child", R.string.menu_profile),
        SaveScreen("edit_child", R.string.menu_profile),
        SaveScreen("diary_entry_add", R.string.tab_memories),
        SaveScreen("diary_entry_edit", R.string.tab_memories),
        SaveScreen("diaper_tracker_add_record", R.string.destination_diaper),
        SaveScreen("diaper_tracker_edit_record", R.string.destination_diaper),
        SaveScreen("pumping_tracker_add_record", R.string.destination_pumping),
        SaveScreen("pumping_tracker_edit_record", R.string.destination_pumping),
        SaveScreen("sleep_tracker_add_record", R.string.destination_sleep),
        SaveScreen("sleep_tracker_edit_record", R.string.destination_sleep),
        SaveScreen("temperature_add_record", R.string.temperature),
        SaveScreen("temperature_edit_record", R.string.temperature),
        SaveScreen("medication_add_record", R.string.medication),
        SaveScreen("medication_edit_record", R.string.medication),
        SaveScreen("symptom_add_record", R.string.symptoms),
        SaveScreen("symptom_edit_record", R.string.symptoms),
        SaveScreen("diagnosis_add_record", R.string.diagnosis),
        SaveScreen("diagnosis_edit_record", R.string.diagnosis),
        SaveScreen("growth_add_record", R.string.health_hub_growth),
        SaveScreen("growth_edit_record", R.string.health_hub_growth),
        SaveScreen("appointment_add_record", R.string.health_hub_appointments),
        SaveScreen("appointment_edit_record", R.string.health_hub_appointments),
        SaveScreen("appointment_question_add_record", R.string.health_hub_appointments),
        SaveScreen("appointment_question_edit_record", R.string.health_hub_appointments),
        SaveScreen("immunization_add_record", R.string.health_hub_immunizations),
        SaveScreen("immunization_edit_record", R.string.health_hub_immunizations),
    )
}
