package app.navigation

/** Add-record routes that take query arguments, as NavGraphLambda registers them. */
object Routes {
    /** "diaper_tracker_add_record?typeId={typeId}": the diaper editor for a new record of a type. */
    val addDiaperRecord = QueryRoute("diaper_tracker_add_record")
}

/** A route with optional query arguments: [build] gives "base?key=value&key=value". */
class QueryRoute(val base: String) {
    fun build(arguments: Map<String, String>): String =
        if (arguments.isEmpty()) base else base + arguments.entries.joinToString("&", "?") { "${it.key}=${it.value}" }
}
