package app.compose.content

import app.growth.GrowthViewModel
import kotlinx.coroutines.CoroutineScope

// Suspend block that runs the growth view model's load.
class ResumeCallLambda(@JvmField val growthViewModel: GrowthViewModel) : suspend (CoroutineScope) -> Unit {
	override suspend fun invoke(scope: CoroutineScope) {
		// The scope is unused; this suspends until load returns.
		growthViewModel.load()
	}
}
