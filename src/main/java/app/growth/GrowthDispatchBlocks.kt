package app.growth

import kotlinx.coroutines.CoroutineScope

/** The growth editor's delete in the form of a coroutine block, as DispatchLambda launches it. */
fun DeleteGrowthRecord(
    viewModel: GrowthRecordEditViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
): suspend CoroutineScope.() -> Unit = { deleteGrowthRecord(viewModel) }
