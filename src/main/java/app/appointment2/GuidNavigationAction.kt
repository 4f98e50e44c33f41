/*
 * Navigates to the appointment editor for one history record: invoking it builds the editor route
 * with that record's guid as the only query parameter and hands the route to the NavController.
 * Each variant value takes the same path.
 */
package app.appointment2

import androidx.navigation.NavController
import app.appointment.AppointmentRecordUiState

@Suppress("ArrayInDataClass")
internal class GuidNavigationAction(
    private val navController: NavController,
    private val item: AppointmentRecordUiState,
    private val variant: Int,
) : Function0<Unit> {
    override operator fun invoke(): Unit =
        when (variant) {

            0 -> {
                navController.navigate(
                    route = NavigationRoutes.queryBuilder.buildQueryString(
                        params = mapOf("guid" to item.guid)
                    )
                )
            }

            1 -> {
                navController.navigate(
                    route = NavigationRoutes.queryBuilder.buildQueryString(
                        params = mapOf("guid" to item.guid)
                    )
                )
            }

            else -> {
                navController.navigate(
                    route = NavigationRoutes.queryBuilder.buildQueryString(
                        params = mapOf("guid" to item.guid)
                    )
                )
            }
        }
}

/** The appointment editor's route with a query, in QueryBuilderBase's form: route?key=value&... */
private object NavigationRoutes {
    object queryBuilder {
        /**
         * Prefixes the pairs with "?" and joins them with "&". For guid "g1" the result is
         * appointment_edit_record?guid=g1, and an empty map still yields a trailing "?".
         */
        fun buildQueryString(params: Map<String, String>) =
            "appointment_edit_record" + params.entries.joinToString("&", "?") { "${it.key}=${it.value}" }
    }
}
