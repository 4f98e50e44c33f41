package app.lists

/**
 * The content type of a lowered `items(list)`: no type for any row (null, the default), so the
 * lazy list may reuse any row's composition for any other. [slot] names the call site that built
 * it; [items] is the list the rows show.
 */
class ContentTypeLambda(val slot: Int, val items: List<*>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = null
}
