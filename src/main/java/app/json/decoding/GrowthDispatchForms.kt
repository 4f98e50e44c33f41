package app.json.decoding

import access.RecordAction
import androidx.navigation.NavController
import app.growth.GrowthViewModel

/**
 * DispatchLambda's case 7 in the form the growth tracker's card hands it on: adding a measurement
 * opens the add route only when canAccess grants ADD_RECORD; otherwise the paywall is shown and
 * the route is never opened.
 */
fun DispatchLambda(caseIndex: Int, target: GrowthViewModel, argument: NavController): () -> Unit = {
    if (!target.canAccess(RecordAction.ADD_RECORD)) {
        target.triggerPaywall()
    } else {
        argument.navigate("growth_add_record")
    }
}
