package app.destinations

/**
 * One row of a destination list (the health and tools tabs): the route it opens, its title, icon and
 * optional description (string and drawable ids).
 */
class Destination(
    private val route: String,
    val title: Int,
    private val icon: Int,
    private val description: Int? = null,
) {
    fun route(): String = route

    fun iconRes(): Int = icon

    fun descriptionRes(): Int? = description
}
