package app.immunization

import android.app.Application
import app.baby.ui2.BabyRecordViewModel
import app.sync.SyncManager2
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The immunization editor's delete as DispatchLambda's case 18 launches it: the loaded entry's
 * records are marked removed (updateImmunizations), then the sync starts.
 */
class ImmunizationUpdateSuspend(
    private val viewModel: BabyRecordViewModel,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.updateImmunizations()
        SyncManager2.ioContext.runSync(viewModel.getApplication<Application>().applicationContext)
    }
}
