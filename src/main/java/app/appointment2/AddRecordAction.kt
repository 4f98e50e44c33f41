/*
 * Passes one of two fixed keys to the n call on analytics, then calls onAdded.
 */
package app.appointment2

import androidx.navigation.NavHostController as J_2
import app.common.OnAddRecord

class AddRecordAction(
    private val kind: Int,
    private val analytics: J_2,
    private val onAdded: OnAddRecord,
) {

    operator fun invoke() {
        // A kind of 0 picks the appointment key, and any other value picks the question key.
        when (kind) {
            0 -> {
                analytics.n("appointment_add_record")
                onAdded()
            }
            else -> {
                analytics.n("appointment_question_add_record")
                onAdded()
            }
        }
    }
}
