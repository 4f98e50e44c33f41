package app.navigation2

import app.R
import app.destinations.Destination
import app.screen.DetailRoute
import app.screen.QueryBuilderBase

/** The trackers a home item opens, by the item's kind (ActionDispatchLambda kinds 26 and 28). */
object Accounts {
    val firstRoute: Destination get() = Destinations[0]
    val secondRoute: Destination get() = Destinations[1]
    val fourthRoute: Destination get() = Destinations[2]
    val fifthRoute: Destination get() = Destinations[3]

    /** The activity tracker, which the remaining kinds share. */
    val sharedRoute: Destination get() = Destinations[4]
}

/** The diary entry editor, opened with the entry's guid. */
object Routes {
    val entryDetail: QueryBuilderBase = DetailRoute("diary_entry_edit", R.string.edit)
}

/** The sleep record editor, opened with the record's guid. */
object Config {
    val detailDestination: QueryBuilderBase = DetailRoute("sleep_tracker_edit_record", R.string.edit)
}

/** The pumping record editor, opened with the record's guid (ShareLinkAction). */
object AppConfig {
    val recordRoute: QueryBuilderBase = DetailRoute("pumping_tracker_edit_record", R.string.edit)
}

/** The mood record editor, opened with the entry's guid (GuidNavigationAction). */
object Screen {
    val entryRoute: QueryBuilderBase = DetailRoute("mood_tracker_edit_record", R.string.edit)
}
