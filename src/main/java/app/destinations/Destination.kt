package app.destinations

import app.R

/**
 * A tracker that the tools and health tabs list: its route, title, icon and the line under the
 * title ("{his|her}" picks the child's gender; see AppUtils.applyGenderVariants).
 */
enum class Destination(val route: String, val title: Int, private val icon: Int, private val description: Int?) {
    FEEDING("feeding_tracker", R.string.destination_feeding, R.drawable.icon_breast_feeding, R.string.destination_feeding_description),
    SLEEP("sleep_tracker", R.string.destination_sleep, R.drawable.icon_sleep, R.string.destination_sleep_description),
    DIAPER("diaper_tracker", R.string.destination_diaper, R.drawable.icon_diaper, R.string.destination_diaper_description),
    PUMPING("pumping_tracker", R.string.destination_pumping, R.drawable.icon_breast_pump, R.string.destination_pumping_description),
    ACTIVITY("activity_tracker", R.string.destination_activity, R.drawable.icon_activity, R.string.destination_activity_description),
    MOOD("mood_tracker", R.string.destination_mood, R.drawable.spotlight_leaf, R.string.destination_mood_description),
    GROWTH("growth_tracker", R.string.destination_growth, R.drawable.ic_growth, R.string.destination_growth_description),
    DEVELOPMENT("development_tracker", R.string.destination_development, R.drawable.atom, R.string.destination_development_description),
    HEALTH("health_tracker", R.string.destination_health, R.drawable.ic_baseline_medical_services_24, R.string.destination_health_description),
    APPOINTMENTS("appointment_tracker", R.string.destination_appointments, R.drawable.baseline_event_24, R.string.destination_appointments_description),
    IMMUNIZATIONS("immunization_tracker", R.string.destination_immunizations, R.drawable.icon_care, R.string.destination_immunizations_description);

    fun iconRes(): Int = icon

    fun descriptionRes(): Int? = description
}
