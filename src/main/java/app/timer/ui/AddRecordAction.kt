/*
 * Navigates to one of three add-record routes chosen by kind, then runs the onAdded callback.
 */
package app.timer.ui

import androidx.navigation.NavController
import app.compose.OnAddRecord

class AddRecordAction(
    private val analytics: NavController,
    private val onAdded: OnAddRecord,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        // Any kind other than 0 or 1 opens the solid route.
        when (kind) {
            0 -> analytics.navigate("breast_feeding_add_record")
            1 -> analytics.navigate("bottle_feeding_add_record")
            else -> analytics.navigate("solid_feeding_add_record")
        }
        onAdded.invoke()
    }
}
