/*
 * A click callback that opens the record route for one pumping record, passing its guid as a query
 * parameter. Both kind branches build the same route and navigate the same way, so the kind does
 * not change the result.
 */
package app.ui.screens3

import androidx.navigation.NavController
import app.navigation2.AppConfig
import app.pumping.PumpingRecordUIState

class ShareLinkAction(private val kind: Int, private val navigator: NavController, private val item: PumpingRecordUIState) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                AppConfig.recordRoute.buildQueryString(mapOf("guid" to item.guid)).also {
                    navigator.navigate(it)
                }
            }
            else -> {
                AppConfig.recordRoute.buildQueryString(mapOf("guid" to item.guid)).also {
                    navigator.navigate(it)
                }
            }
        }
    }
}
