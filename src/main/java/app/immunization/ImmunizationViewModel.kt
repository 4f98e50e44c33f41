package app.immunization

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import kotlinx.coroutines.flow.Flow
import app.billing2.DeviceCountFlow

/** The immunization history: the current child's immunizations by month, newest first. */
class ImmunizationViewModel(application: Application) : AndroidViewModel(application) {
    val sections: Flow<List<ImmunizationSectionState>> = DeviceCountFlow(immunizationRecords(application), 23)
}
