/*
 * Base for screen routes that are unlocked by default and never allow back press, with a helper
 * that joins parameters onto the endpoint.
 */
package app.screen

abstract class QueryBuilderBase : AccountData {

    override fun isLocked(): Boolean = false

    final override fun allowsBackPress(): Boolean = false

    fun buildQueryString(params: Map<String, String>): String =
        buildString {
            append(endpoint)
            params.entries.forEach { (key, value) ->
                if (params.keys.indexOf(key) == 0) {
                    append("?$key=$value")
                } else {
                    append("&$key=$value")
                }
            }
        }

    companion object {
        /** The child editor, opened with the child's guid. */
        val childDetail: QueryBuilderBase = DetailRoute("edit_child", app.R.string.edit)
    }
}
