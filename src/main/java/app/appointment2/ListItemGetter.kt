/*
 * Reads an entry of an untyped list by position, branching on variant. Variants 0 through 11 and
 * every other value read items[index] the same way.
 */
package app.appointment2

@Suppress("ArrayInDataClass")
internal class ListItemGetter(
    private val items: List<*>,
    private val variant: Int,
) : (Int) -> Any? {
    override operator fun invoke(index: Int): Any? {
        when (variant) {

             0,  1,  2,  3,  4,  5,
             6,  7,  8,  9, 10, 11, -> {
                items[index]
            }

            else -> {
                items[index]
            }
        }
        return null
    }
}
