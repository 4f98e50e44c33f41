package app.immunization

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** The immunization history: the current child's immunizations by month, newest first. */
class ImmunizationViewModel(application: Application) : AndroidViewModel(application) {
    val sections: Flow<List<ImmunizationSectionState>> = immunizationEntries(application).map(::immunizationSections)
}
