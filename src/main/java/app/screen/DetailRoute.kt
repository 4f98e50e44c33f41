package app.screen

/**
 * An editor or detail route that takes its arguments in the query (edit_child?guid=...): no
 * account chip and no settings button in the bar.
 */
class DetailRoute(override val endpoint: String, override val title: Int) : QueryBuilderBase() {
    override fun getHasAccount(): Boolean = false

    override fun getIsSignedIn(): Boolean = false
}
