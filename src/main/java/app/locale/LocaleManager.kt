package app.locale

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import java.util.Locale

/**
 * The app's locale as snapshot state: the home list (HomeListBuilder) reads it before it picks
 * the English-only tips, so that a change of locale lays the list out again.
 */
class LocaleManager {
    companion object {
        val instance: State<Locale> = mutableStateOf(Locale.getDefault())
    }
}
