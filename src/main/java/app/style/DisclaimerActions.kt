/*
 * Routes one untyped callback value to a profile update on the shared view model, choosing the
 * handler by the mode fixed at construction. Modes 0 to 3 write the name, birth date, gender or
 * JPEG bytes of a photo into the view model state. Any other mode marks the disclaimer accepted in
 * preferences, in the state flow and in the saved state handle.
 */
package app.style

import android.app.Application
import android.graphics.Bitmap
import app.collection.bitmapToJpegBytes
import app.database.Gender
import app.profile.PreferenceStore
import app.viewmodel.AppViewModel
import java.time.LocalDate
import kotlinx.coroutines.flow.update

// mode picks the handled event: 0 name, 1 birth date, 2 gender, 3 photo, else disclaimer accepted
class DisclaimerActions(val viewModel: AppViewModel, val mode: Int) :
    Function1<Any?, Unit> {
    private fun onChangeName(name: String) {
        viewModel.updateState(name = name)
    }

    private fun onChangePhoto(photo: Bitmap) {
        viewModel.updateState(photo = bitmapToJpegBytes(photo, 100))
    }

    private fun onChangeBirthDate(birthDate: LocalDate) {
        viewModel.updateState(birthDate = birthDate)
    }

    private fun onChangeGender(gender: Gender) {
        viewModel.updateState(gender = gender)
    }

    private fun onAcceptDisclaimer() {
        // Creates the shared store on first use so that the preference write below never
        // dereferences null.
        if (PreferenceStore.instance == null) {
            PreferenceStore.instance = PreferenceStore(28)
        }
        PreferenceStore.instance!!.putBooleanPreference(
            viewModel.getApplication<Application>().applicationContext,
            "pref_did_accept_disclaimer",
            true
        )
        // The state flow drives the current UI, and the saved state handle keeps the flag across
        // process recreation.
        viewModel.state.update { it.copy(didAcceptDisclaimer = true) }
        viewModel.savedStateHandle.set("didAcceptDisclaimer", true)
    }

    override fun invoke(event: Any?) {
        when (mode) {
            // Each cast throws a ClassCastException if the event type does not match the mode.
            0 -> onChangeName(event as String)
            1 -> onChangeBirthDate(event as LocalDate)
            2 -> onChangeGender(event as Gender)
            3 -> onChangePhoto(event as Bitmap)
            else -> {
                // This cast only checks that the event is a Boolean; acceptance is recorded as
                // true whether the event is true or false.
                event as Boolean
                onAcceptDisclaimer()
            }
        }
    }
}
