package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import app.database.Gender
import java.time.LocalDate
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * The steps of the welcome flow, in the order TermsNavHost shows them: intro, pending, form.
 */
enum class Mode {
    INTRO,
    PENDING,
    CREATE_CHILD,
}

/**
 * Where the welcome flow stands and whether the disclaimer was accepted.
 */
data class AppState(
    val mode: Mode = Mode.INTRO,
    val didAcceptDisclaimer: Boolean = false,
)

/**
 * The first child as the welcome form edits it.
 */
data class ChildFormState(
    val name: String = "",
    val birthday: LocalDate? = LocalDate.now(),
    val gender: Gender = Gender.MALE,
    val photo: ByteArray? = null,
)

/**
 * The welcome flow's view model: its step and disclaimer acceptance, restored from
 * [savedStateHandle] under the keys the actions write, and the first child's form.
 */
class AppViewModel(application: Application, val savedStateHandle: SavedStateHandle) :
    AndroidViewModel(application) {
    val state = MutableStateFlow(
        AppState(
            savedStateHandle.get<Mode>("mode") ?: Mode.INTRO,
            savedStateHandle.get<Boolean>("didAcceptDisclaimer") ?: false,
        )
    )
    val termsState = state.asStateFlow()

    val childState = MutableStateFlow(ChildFormState())

    /** Replaces the form fields that are given; the others keep their values. */
    fun updateState(
        name: String? = null,
        birthDate: LocalDate? = null,
        gender: Gender? = null,
        photo: ByteArray? = null,
    ) {
        childState.update {
            it.copy(
                name = name ?: it.name,
                birthday = birthDate ?: it.birthday,
                gender = gender ?: it.gender,
                photo = photo ?: it.photo,
            )
        }
    }
}
