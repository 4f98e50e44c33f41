package app.scheduler

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.State
import androidx.navigation.NavController
import app.baby.ui.DisplayOptions
import app.compose.content.InsertCallable
import app.compose.content.OpenSharedLinkAction
import app.growth.GrowthRecordUIState

/**
 * The growth tracker's record list (kind 4): one row per measurement, newest first, each opening
 * its editor. The states are read when the list is laid out, so new records show without a new
 * builder.
 */
fun ScrollLambdaHolder(
    records: State<List<GrowthRecordUIState>>,
    options: State<DisplayOptions>,
    navController: NavController,
    kind: Int,
): LazyListScope.() -> Unit = {
    items(records.value) { record ->
        InsertCallable.GrowthRecordRow(record, options.value.showDeviceName, OpenSharedLinkAction(navController, record, 0))
    }
}
