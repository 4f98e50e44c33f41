package app.ui.home

import app.baby.viewmodel.BabyViewModel
import app.baby.viewmodel.app
import app.profile.PreferenceStore
import kotlinx.coroutines.flow.update
import kotlin.jvm.internal.Lambda

/**
 * Runs one of three view-model actions chosen by caseIndex: 0 for the primary action (in
 * ActionLambdaCases.kt, not built), 1 for the secondary (the card of an expired membership,
 * ListItemContent's CardAction), and any other value to mark the pin alert as seen.
 */
internal class ActionLambda(
    private val viewModel: BabyViewModel,
    private val caseIndex: Int,
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        when (this.caseIndex) {
            1 -> {
                this.viewModel.onSecondaryAction()
            }
            else -> {
                val file = this.viewModel
                // Creates the shared store first, so it is non-null before the preference is
                // written.
                if (PreferenceStore.instance == null) {
                    PreferenceStore.instance = PreferenceStore(28)
                }
                PreferenceStore.putBooleanPreference(file.app, "pref_did_see_pin_alert", true)
                // Sets the live flag as well as the stored one. HomeListBuilder drops the error
                // card once didSeePinAlert is true.
                file._state.update { state ->
                    state.copy(didSeePinAlert = true)
                }
            }
        }
    }
}
