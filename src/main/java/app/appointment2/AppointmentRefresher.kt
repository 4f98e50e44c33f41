/*
 * Suspends until the AppointmentQuestionViewModel's refresh call returns.
 */
package app.appointment2

import app.appointment.AppointmentQuestionViewModel

class AppointmentRefresher(
    private val repository: AppointmentQuestionViewModel,
) {
    suspend operator fun invoke() {
        repository.refresh()
    }
}
