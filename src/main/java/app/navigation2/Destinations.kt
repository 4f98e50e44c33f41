package app.navigation2

import app.destinations.Destination

/** The trackers the tools tab lists, in order; the health trackers are on the health tab. */
object Destinations : List<Destination> by listOf(
    Destination.FEEDING,
    Destination.SLEEP,
    Destination.DIAPER,
    Destination.PUMPING,
    Destination.ACTIVITY,
    Destination.MOOD,
    Destination.GROWTH,
    Destination.DEVELOPMENT,
)
