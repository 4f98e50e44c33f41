package app.navigation2

import app.R
import app.destinations.Destination

/** The tools tab: the trackers of the day, in order (the health tab's are QuestionDao.questions). */
object Destinations : List<Destination> by listOf(
    Destination("feeding_tracker", R.string.destination_feeding, R.drawable.icon_breast_feeding, R.string.destination_feeding_description),
    Destination("sleep_tracker", R.string.destination_sleep, R.drawable.icon_sleep, R.string.destination_sleep_description),
    Destination("diaper_tracker", R.string.destination_diaper, R.drawable.icon_diaper, R.string.destination_diaper_description),
    Destination("pumping_tracker", R.string.destination_pumping, R.drawable.icon_breast_pump, R.string.destination_pumping_description),
    Destination("activity_tracker", R.string.destination_activity, R.drawable.icon_activity, R.string.destination_activity_description),
    Destination("mood_tracker", R.string.destination_mood, R.drawable.spotlight_leaf, R.string.destination_mood_description),
)
