package app.navigation2

/**
 * Routes that screens build with query arguments, each as the graph registers it
 * (app/navigation/NavGraphLambda.kt).
 */
object NavRoutes {
    /** The milestones of one age group or category: development_tracker_group?isAgeGroup=&groupId=. */
    @JvmField
    val groupRoute = QueryRoute("development_tracker_group")

    /** The growth measurement editor: growth_edit_record?guid=. */
    @JvmField
    val growthEditRoute = QueryRoute("growth_edit_record")

    /** A route name to which a query is appended, in QueryBuilderBase's form: route?key=value&... */
    class QueryRoute(val endpoint: String) {
        fun buildQueryString(params: Map<String, String>): String =
            endpoint + params.entries.joinToString("&", "?") { "${it.key}=${it.value}" }
    }
}
