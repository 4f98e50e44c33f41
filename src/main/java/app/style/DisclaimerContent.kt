package app.style

import app.core.Composer
import app.core.updateChangedFlags
import androidx.navigation.NavController
import app.viewmodel.AppViewModel

// Re-runs one of the two screens with the same arguments when its scope recomposes
class DisclaimerContent(
    val navController: NavController,
    val viewModel: AppViewModel,
    changed: Int,
    val mode: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        when (mode) {
            // Both branches ignore the incoming changed value and pass flags derived from 73.
            0 -> app.style.TermsContent(navController, viewModel, composer, updateChangedFlags(73))
            else -> DisclaimerScreen(navController, viewModel, composer, updateChangedFlags(73))
        }
    }
}
