package app.ui.detail

import app.baby.feeding.ItemInfo
import app.screens3.ChartView

/**
 * DispatchLambda's case 11 as the mood editor's list calls it (DispatchLambda.kt is not built yet):
 * a tap on a mood hands it to the editor's EventHandler, which selects it or clears the selection.
 */
@Suppress("UNUSED_PARAMETER")
fun DispatchLambda(caseIndex: Int, receiver: ChartView, payload: ItemInfo): () -> Unit = { receiver(payload) }
