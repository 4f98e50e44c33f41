package app.navigation2

import app.R
import app.destinations.Destination

/** The destination lists of the main graph's list tabs. */
object QuestionDao {
    /** The health tab: health records, appointments, immunizations, growth and milestones. */
    val questions: List<Destination> = listOf(
        Destination("health_tracker", R.string.health_hub_health, R.drawable.ic_baseline_medical_services_24, R.string.health_hub_health_description),
        Destination("appointment_tracker", R.string.health_hub_appointments, R.drawable.ic_calander, R.string.health_hub_appointments_description),
        Destination("immunization_tracker", R.string.health_hub_immunizations, R.drawable.ic_check_circle_24px, R.string.health_hub_immunizations_description),
        Destination("growth_tracker", R.string.health_hub_growth, R.drawable.ic_growth, R.string.health_hub_growth_description),
        Destination("development_tracker", R.string.health_hub_development, R.drawable.ic_star_rate_24dp, R.string.health_hub_development_description),
    )
}
